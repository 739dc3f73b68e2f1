/*
 * Builds the WeChat refresh_token URL from the app id and refresh token, fetches it synchronously
 * with RequestParams.CLIENT, and returns the raw body text.
 */
package app.main.webview.txgame

import com.dradenix.requestcore.HostSetting
import g.a.u0.RequestParams
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException

/** Asks WeChat for a new access token for a refresh token. */
class WxTokenRequest(private val appId: String, private val refreshToken: String) {

    /** The answer's body; throws when the call fails. */
    fun executeSync(): String {
        // The builder percent-encodes each query value, so a token that contains reserved
        // characters still reaches the server intact.
        val url = URL.toHttpUrl().newBuilder()
            .addQueryParameter("appid", appId)
            .addQueryParameter("grant_type", "refresh_token")
            .addQueryParameter("refresh_token", refreshToken)
            .build()
        // execute blocks the calling thread, so this must run off the main thread. use closes the
        // response even when this throws. A non-2xx status such as 500 throws IOException("HTTP
        // 500").
        RequestParams.CLIENT.newCall(Request.Builder().url(HostSetting.apply(url.toString())).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            return it.body!!.string()
        }
    }

    private companion object {
        const val URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"
    }
}

/*
 * Drives TxGameViewModel.refreshAccessToken against the WeChat token handler that ApiStub mounts
 * at /sns/. A real refresh token is first issued by calling the access_token endpoint directly.
 * Each round then seeds the tx_game preferences, runs the refresh on a worker thread and idles the
 * main looper so that posted LiveData values reach the observer. The rounds check a valid token,
 * an unknown token and an unreachable server, in that order.
 */
package com.dradenix.webview.txgame

import android.os.Looper
import app.main.share.config.ShareConfig
import app.main.webview.txgame.TxGameViewModel
import com.dradenix.share.entity.ThirdLoginInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ApiStub
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TxGameViewModelRefreshAccessTokenTest {
    @After
    fun tearDown() {
        System.clearProperty("mj.api.host")
    }

    @Test
    fun refreshAccessToken() {
        val stub = ApiStub.start(0)
        val host = stub.url()
        System.setProperty("mj.api.host", host)
        // The appid must be ShareConfig.appId(), because WxStub refreshes a token only for the
        // appid it was issued to.
        val issued = JSONObject(URL("$host/sns/oauth2/access_token?appid=${ShareConfig.appId()}&code=c1").readText())
        val good = issued.getString("refresh_token")

        val vm = TxGameViewModel()
        val posted = mutableListOf<ThirdLoginInfo?>()
        vm.accessTokenLiveData.observeForever { posted.add(it) }
        fun refresh(token: String): String? {
            RuntimeEnvironment.getApplication().getSharedPreferences("tx_game", 0).edit().putString("REFRESH_TOKEN", token).apply()
            // join waits for the blocking call, and idle then delivers whatever it posted to the
            // main thread.
            thread { vm.refreshAccessToken() }.join()
            shadowOf(Looper.getMainLooper()).idle()
            return vm.prefs.getString(TxGamePreferences.Key.REFRESH_TOKEN, null)
        }

        assertEquals(good, refresh(good))
        val info = posted.single()!!
        assertEquals(issued.getString("openid"), info.openid)
        assertEquals(ShareConfig.appId(), info.app_id)
        assertEquals(6, info.user_type)
        // WxStub issues a new random access token on each refresh, so this one differs from the
        // token first issued.
        assertNotEquals(issued.getString("access_token"), info.access_token)

        // WxStub rejects an unknown token with errcode 40030, and after that round the stored
        // token is gone.
        assertNull(refresh("unknown"))
        stub.stop()
        // With the server stopped, the request fails to connect; unlike a rejection, this keeps
        // the stored token.
        assertEquals(good, refresh(good))
        // Both failed rounds post null after the one good result.
        assertEquals(listOf(null, null), posted.drop(1))
    }
}

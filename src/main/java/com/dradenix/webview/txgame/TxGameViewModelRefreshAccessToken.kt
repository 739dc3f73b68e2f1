/*
 * Blocks on a token request built from ShareConfig.appId() and the stored refresh token. It then
 * posts a ThirdLoginInfo with user_type 6 on success, or null on any failure.
 */
package com.dradenix.webview.txgame

import lib.core.util.log.AppLog
import app.main.share.config.ShareConfig
import app.main.webview.txgame.TxGameViewModel
import app.main.webview.txgame.WxTokenRequest
import com.google.gson.Gson
import com.dradenix.share.entity.ThirdLoginInfo

internal fun TxGameViewModel.refreshAccessToken() {
    // A missing refresh token is sent as an empty string.
    val refreshToken = prefs.getString(TxGamePreferences.Key.REFRESH_TOKEN,"") as String
    try {
        val json = WxTokenRequest(ShareConfig.appId(), refreshToken).executeSync()
        val wxResult = Gson().fromJson(json, WxResult::class.java)
        // A non-zero errcode or an empty access_token clears the stored token, whereas an
        // exception only posts null and leaves the stored token in place.
        if (wxResult.errcode == 0) {
            if (wxResult.access_token.isNotEmpty()) {
                val info = ThirdLoginInfo()
                info.access_token = wxResult.access_token
                info.app_id = ShareConfig.appId()
                info.user_type = 6
                info.openid = wxResult.openid

                accessTokenLiveData.postValue(info)
            } else {
                clearAccessToken()
                accessTokenLiveData.postValue(null)
            }
        } else {
            clearAccessToken()
            accessTokenLiveData.postValue(null)
        }
    } catch (e: Exception) {
        AppLog.d("TxGameViewModel", e)
        accessTokenLiveData.postValue(null)
    }
}

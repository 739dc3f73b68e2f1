/*
 * Holds TxGamePreferences, built on the application context so it can outlive any activity, and a
 * LiveData that carries the result of a refreshed sign-in.
 */
package app.main.webview.txgame

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.share.entity.ThirdLoginInfo
import com.dradenix.tool.AppDelegate
import com.dradenix.webview.txgame.TxGamePreferences

class TxGameViewModel : ViewModel() {
    val prefs = TxGamePreferences(AppDelegate.getAppContext())

    /** The refreshed sign-in, or null when it failed. */
    val accessTokenLiveData = MutableLiveData<ThirdLoginInfo?>()

    /** Drops the stored token: the user has to sign in with WeChat again. */
    fun clearAccessToken() = prefs.remove(TxGamePreferences.Key.REFRESH_TOKEN)
}

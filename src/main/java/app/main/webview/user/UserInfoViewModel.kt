/*
 * Reads the saved partner grant list again on every call, through a new PartnerGrantStore.
 */
package app.main.webview.user

import androidx.lifecycle.ViewModel
import com.dradenix.tool.AppDelegate

class UserInfoViewModel : ViewModel() {
    fun getGrantList(): MutableList<String> = PartnerGrantStore(AppDelegate.getAppContext()).getGrantList()
}

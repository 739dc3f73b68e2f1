/*
 * Any answer, null included, triggers the tent refresh; the answer's own fields are not read.
 */
package lib.core.main

import androidx.lifecycle.Observer
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjsleep.MainFragment

/**
 * The user's own tent was fetched: show it, and a signed-in user's nick name.
 */
class EmMainStatusObserver(private val fragment: MainFragment) : Observer<HxUserInfo?> {
    override fun onChanged(value: HxUserInfo?) {
        fragment.refreshAndLocateTent()
        val nickName = AccountProvider.INSTANCE.getNickName()
        // A signed-out user or an empty nick name leaves the text as it was.
        if (AccountProvider.INSTANCE.isLoggedIn() && nickName.isNotEmpty()) fragment.binding.tvMainNickName.text = nickName
    }
}

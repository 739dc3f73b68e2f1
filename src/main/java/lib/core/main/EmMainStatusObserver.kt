package lib.core.main

import androidx.lifecycle.Observer
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjsleep.MainFragment

/**
 * The user's own tent was fetched: show it.
 */
class EmMainStatusObserver(private val fragment: MainFragment) : Observer<HxUserInfo?> {
    override fun onChanged(value: HxUserInfo?) {
        fragment.refreshAndLocateTent()
    }
}

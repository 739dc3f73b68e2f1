/*
 * Logs the online status answer's code, or "not sent" for null, for example "online status 0", and
 * changes nothing else.
 */
package lib.core.main

import androidx.lifecycle.Observer
import com.dradenix.mjsleep.MainFragment
import com.dradenix.requestcore.entity.MJBaseRespRc
import lib.core.util.log.AppLog

@Suppress("UNUSED_PARAMETER")
class OnlineStatusObserver(fragment: MainFragment) : Observer<MJBaseRespRc?> {
    override fun onChanged(value: MJBaseRespRc?) {
        // null means the status could not be sent
        AppLog.d("OnlineStatus", "online status ${value?.code ?: "not sent"}")
    }
}

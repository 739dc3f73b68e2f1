/*
 * Applies a message poll answer to the main fragment. A null answer, one that is not OK, or one
 * without data changes nothing.
 */
package lib.core.main

import androidx.lifecycle.Observer
import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.mjsleep.MainFragment

/**
 * New interaction messages open the message bar; unread ones light the red point.
 */
class EmMainEventObserver(private val fragment: MainFragment) : Observer<MsgResp?> {
    override fun onChanged(value: MsgResp?) {
        val data = value?.takeIf { it.OK() }?.data ?: return
        if (!data.ums.isNullOrEmpty()) {
            fragment.binding.messageBarView.showMessages(data.ums)
            fragment.isMessageBarShown = true
        }
        // Runs even when there are no new messages, so a count of zero hides the red point.
        fragment.setRedPointVisible(data.urcount > 0)
    }
}

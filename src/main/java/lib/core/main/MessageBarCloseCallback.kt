/*
 * MessageBarView calls onClose from its close icon; it hides the bar and clears the shown flag
 * that EmMainEventObserver sets.
 */
package lib.core.main

import com.dradenix.mjsleep.MainFragment

class MessageBarCloseCallback(private val fragment: MainFragment) {
    fun onClose() {
        fragment.hideMessageBar()
        fragment.isMessageBarShown = false
    }
}

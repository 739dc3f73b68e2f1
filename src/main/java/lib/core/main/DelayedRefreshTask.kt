/*
 * Wraps fragment.refreshAndLocateTent in a Runnable that can be posted, for example with a delay.
 */
package lib.core.main

import com.dradenix.mjsleep.MainFragment

class DelayedRefreshTask(private val fragment: MainFragment) : Runnable {
    override fun run() {
        fragment.refreshAndLocateTent()
    }
}

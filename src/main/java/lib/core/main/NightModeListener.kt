/*
 * The counterpart of DayModeListener: when the night icon's animation ends, including after a
 * cancel, the day icon is shown.
 */
package lib.core.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.dradenix.mjsleep.MainFragment

class NightModeListener(private val fragment: MainFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.showDayModeIcon()
    }
}

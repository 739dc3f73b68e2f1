/*
 * The switch happens only in onAnimationEnd. A standard Animator also calls onAnimationEnd after
 * onAnimationCancel, so a cancelled animation switches the icon too.
 */
package lib.core.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.dradenix.mjsleep.MainFragment

/**
 * After the day icon's animation the scene is in day mode, so the night icon is offered.
 */
class DayModeListener(private val fragment: MainFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.showNightModeIcon()
    }
}

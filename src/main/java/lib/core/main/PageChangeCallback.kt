/*
 * Keeps the fragment's current page in step with the pager and refreshes the matching views.
 */
package lib.core.main

import androidx.viewpager2.widget.ViewPager2
import com.dradenix.mjsleep.MainFragment

class PageChangeCallback(private val fragment: MainFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // the first selection names the page that has just loaded its seats
        val moved = fragment.currentTentPage != position
        fragment.currentTentPage = position
        fragment.refreshBackToCampText()
        // Selecting the page that is already current, for example position 0 while currentTentPage
        // is 0, updates the back-to-camp text but skips the scene refresh.
        if (moved) fragment.refreshCurrentScene()
    }
}

package lib.core.main

import androidx.viewpager2.widget.ViewPager2
import com.dradenix.mjsleep.MainFragment

class PageChangeCallback(private val fragment: MainFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.currentTentPage = position
        fragment.refreshBackToCampText()
        fragment.refreshCurrentScene()
    }
}

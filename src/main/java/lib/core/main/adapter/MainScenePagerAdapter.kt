/*
 * Supplies the main pager with a fixed number of pages, each a MainSceneFragment built for its
 * position. FragmentStateAdapter keeps these fragments in the given manager and ties them to the
 * activity's lifecycle.
 */
package lib.core.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dradenix.mainmodule.MainSceneFragment

/**
 * One camp scene a page, three tents each. Pages are added to fragmentManager tagged "f<page>".
 */
class MainScenePagerAdapter(activity: FragmentActivity, fragmentManager: FragmentManager) :
    FragmentStateAdapter(fragmentManager, activity.lifecycle) {

    override fun getItemCount() = PAGE_COUNT

    override fun createFragment(position: Int): Fragment = MainSceneFragment.newInstance(position)

    companion object {
        // Positions run from 0 to PAGE_COUNT - 1, and each is passed to
        // MainSceneFragment.newInstance.
        const val PAGE_COUNT = 3
    }
}

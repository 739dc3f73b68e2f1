/*
 * Tab listener that moves the fragment's view pager to the tapped tab's index. Reselecting a tab
 * does nothing.
 */
package app.mainmodule.tent.dialog

import app.mainmodule.tab.listener.OnTabSelectListener
import com.dradenix.mainmodule.dialog.MyTentDialogFragment

class TentPageListener(
    private val fragment: MyTentDialogFragment
) : OnTabSelectListener {
    override fun onTabSelect(index: Int) {
        fragment.binding.viewpager.setCurrentItem(index)
    }

    override fun onTabReselect(index: Int) {
        //do nothing
    }
}

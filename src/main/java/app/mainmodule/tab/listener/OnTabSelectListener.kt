/*
 * TabRow calls this with the index of a tab that was newly selected or clicked again.
 */
package app.mainmodule.tab.listener

interface OnTabSelectListener {
    fun onTabSelect(index: Int)

    fun onTabReselect(index: Int)
}

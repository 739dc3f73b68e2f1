/*
 * Adds one TextView per title, each taking an equal share of the row's width, and colours the
 * selected one. A click updates the selection and then notifies the listener.
 */
package app.mainmodule.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.mainmodule.tab.listener.OnTabSelectListener
import com.dradenix.mainmodule.R

/**
 * A row of equally wide text tabs; a click on another tab selects it, a click on the current one
 * reselects it.
 */
class TabRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var listener: OnTabSelectListener? = null

    /**
     * Every assignment recolours all children, so each child must be a TextView; a value outside 0
     * until childCount leaves no tab coloured as selected.
     */
    var currentTab = 0
        set(value) {
            field = value
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).setTextColor(context.getColor(if (i == value) R.color.color_41acf2 else R.color.moji_black_01))
            }
        }

    fun setTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { i, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            // currentTab changes before onTabSelect is called, so the listener already sees the
            // new index.
            tab.setOnClickListener {
                if (i == currentTab) {
                    listener?.onTabReselect(i)
                } else {
                    currentTab = i
                    listener?.onTabSelect(i)
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // This is set after the tabs exist so that the first tab gets the selected colour; it
        // resets the selection without calling the listener.
        currentTab = 0
    }
}

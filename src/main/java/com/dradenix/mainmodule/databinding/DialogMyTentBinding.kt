/*
 * Wraps the my-tent dialog layout: its root, a close icon, a tab row and pager indicator above a
 * style pager, and a use button. Views are looked up by id once, when bind runs, and are then held
 * as fields.
 */
package com.dradenix.mainmodule.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.mainmodule.tab.TabRow
import com.dradenix.PagerIndicatorView
import com.dradenix.mainmodule.R

/** View binding of dialog_my_tent. */
class DialogMyTentBinding private constructor(
    val root: LinearLayout,
    val ivClose: ImageView,
    val tabs: TabRow,
    val indicator: PagerIndicatorView,
    val viewpager: ViewPager2,
    val tvUse: TextView,
) {
    companion object {
        /**
         * Inflates the layout and hands the result straight to bind.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.dialog_my_tent, parent, attachToParent))

        /**
         * The view must be a LinearLayout holding all five ids; the cast throws for any other
         * view.
         */
        @JvmStatic
        fun bind(view: View) = DialogMyTentBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_close),
            view.findViewById(R.id.tabs),
            view.findViewById(R.id.indicator),
            view.findViewById(R.id.viewpager),
            view.findViewById(R.id.tv_use),
        )
    }
}

/*
 * Holds typed references to a list row's views: an action icon, a content block holding a title
 * and a time, and an action label.
 */
package app.mainmodule.tent.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenix.mainmodule.R

/** View binding of rv_item. */
class RvItemBinding private constructor(
    val root: LinearLayout,
    val ivAction: ImageView,
    val layContent: LinearLayout,
    val tvTitle: TextView,
    val tvTime: TextView,
    val tvAction: TextView,
) {
    companion object {
        /**
         * The view must be the row's root LinearLayout, or the cast throws; each child is found by
         * its id under that root.
         */
        @JvmStatic
        fun bind(view: View) = RvItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_action),
            view.findViewById(R.id.lay_content),
            view.findViewById(R.id.tv_title),
            view.findViewById(R.id.tv_time),
            view.findViewById(R.id.tv_action),
        )
    }
}

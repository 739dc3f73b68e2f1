/*
 * Holds typed references to the views of the user info screen, each looked up once by id in an
 * inflated layout.
 */
package app.main.webview.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenix.imageview.RoundCornerImageView
import com.dradenix.webview.R

/** View binding of activity_user_info. */
class ActivityUserInfoBinding private constructor(
    val root: LinearLayout,
    val ivPartnerIcon: RoundCornerImageView,
    val mInstructionView: TextView,
    val btnCancel: Button,
    val btnGrant: Button,
) {
    companion object {
        /**
         * The view must be the layout's root LinearLayout, or the cast throws ClassCastException;
         * each child is then found by its id under that root.
         */
        @JvmStatic
        fun bind(view: View) = ActivityUserInfoBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_partner_icon),
            view.findViewById(R.id.mInstructionView),
            view.findViewById(R.id.btn_cancel),
            view.findViewById(R.id.btn_grant),
        )
    }
}

/*
 * Click handler whose only effect is dismissing the dialog passed to its constructor.
 */
package app.tent

import android.view.View
import com.dradenix.dialog.MJDialog

internal class DialogDismissListener(private val dialog: MJDialog<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

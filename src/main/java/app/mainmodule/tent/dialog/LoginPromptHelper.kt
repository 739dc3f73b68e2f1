/*
 * Builds a login prompt the first time it is needed and keeps it for every later call on this
 * helper. Its positive button opens the account login page with the helper's context.
 */
package app.mainmodule.tent.dialog

import android.app.Dialog
import android.content.Context
import app.mainmodule.dialog.control.builder.TentDialogActionListener
import app.mainmodule.dialog.control.builder.TentDialogData
import com.dradenix.account.data.AccountProvider
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mainmodule.R

class LoginPromptHelper(
    private val context: Context
    ) {
    private var dialog: Dialog? = null
    fun showLoginDialog() {
        // A cached dialog skips this block, so title, texts and listener are set only on the first
        // call.
        if (dialog == null) {
            val data = TentDialogData(context)
            data.cancelable = true
            data.title(R.string.login_tip)
            data.content(R.string.login_tip_content)
            data.positiveText(R.string.login_btn_positive)
            data.negativeText(R.string.login_btn_negative)
            data.onPositive = object : TentDialogActionListener {
                    override fun onAction(dialog: MJDialog<TentDialogData>, action: ETypeAction) {
                        AccountProvider.INSTANCE.openLoginPage(context)
                    }
                }
            dialog = data.build()
        }
        // An already showing dialog is dismissed and then shown again, so each call ends with the
        // one cached dialog on screen.
        if (dialog!!.isShowing) dialog!!.dismiss()
        dialog!!.show()
    }
}

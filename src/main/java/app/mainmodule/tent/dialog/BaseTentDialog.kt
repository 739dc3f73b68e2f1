/*
 * Base for dialog fragments that back press and outside touches cannot close: cancellation is
 * turned off both on the fragment and on the dialog it creates.
 */
package app.mainmodule.tent.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

abstract class BaseTentDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        isCancelable = false
    }
}

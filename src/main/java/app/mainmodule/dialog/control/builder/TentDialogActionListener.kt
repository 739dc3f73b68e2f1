/*
 * Receives a click on a tent dialog button, with the dialog and which button was clicked; MJDialog
 * dismisses the dialog afterwards.
 */
package app.mainmodule.dialog.control.builder

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction

fun interface TentDialogActionListener {
    fun onAction(dialog: MJDialog<TentDialogData>, action: ETypeAction)
}

/*
 * Wheel listener that copies the minute label at the chosen index from the dialog's shared minute
 * list into the dialog.
 */
package app.mainmodule.tent.dialog

import app.mainmodule.wheel.listener.OnItemSelectedListener
import com.dradenix.mainmodule.dialog.MinutePickerDialog

class MinutePickerListener(
    private val dialog: MinutePickerDialog
) : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        dialog.selectedMinuteText = MinutePickerDialog.LIST_MINUTES[index]
    }
}

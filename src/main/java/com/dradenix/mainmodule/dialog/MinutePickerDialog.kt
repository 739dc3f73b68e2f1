/*
 * Shows a wheel of minute choices with confirm and cancel buttons. On confirm, selectedMinuteText
 * goes to onTimeSelectedListener and the dialog closes. The dialog watches its owner's lifecycle
 * and closes itself when the owner is destroyed.
 */
package com.dradenix.mainmodule.dialog

import android.app.Dialog
import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.mainmodule.tent.dialog.MinutePickerListener
import com.dradenix.mainmodule.R

/**
 * Picks how many minutes the music plays on; it closes with its owner.
 */
class MinutePickerDialog(owner: LifecycleOwner, context: Context) : Dialog(context, R.style.MJ_Dialog_Transparent) {
    var onTimeSelectedListener: OnTimeSelectedListener? = null
    /**
     * Starts at the first choice, so confirming without moving the wheel sends "10".
     */
    var selectedMinuteText = LIST_MINUTES[0]

    init {
        setContentView(R.layout.dialog_minute_picker)
        val listener = MinutePickerListener(this)
        findViewById<NumberPicker>(R.id.minute_wheel).apply {
            // The wheel runs over indexes 0 to 5, one per entry of LIST_MINUTES, each shown
            // through the minutes string.
            minValue = 0
            maxValue = LIST_MINUTES.size - 1
            displayedValues = LIST_MINUTES.map { context.getString(R.string.minutes, it) }.toTypedArray()
            // The new index, not the minute text, goes to the listener.
            setOnValueChangedListener { _, _, index -> listener.onItemSelected(index) }
        }
        findViewById<TextView>(R.id.btn_positive).setOnClickListener {
            onTimeSelectedListener?.onTimeSelected(selectedMinuteText)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_negative).setOnClickListener { dismiss() }
        // Without this the dialog could stay showing after its owner's destroy event.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismiss()
        })
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(time: String)
    }

    companion object {
        val LIST_MINUTES = listOf("10", "20", "30", "45", "60", "90")
    }
}

/*
 * Builds its content once, in the constructor, from a TentDialogData. The content is either the
 * custom view alone or the common layout with a title, content, two buttons and a close icon. A
 * text left null hides its view. A themeResId of 0 gives the context's default dialog theme.
 */
package com.dradenix.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.mainmodule.dialog.control.builder.TentDialogActionListener
import app.mainmodule.dialog.control.builder.TentDialogData
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mainmodule.R

/**
 * A dialog built from its data. A button calls its listener, then closes the dialog.
 */
class MJDialog<out T : TentDialogData>(val data: T) : Dialog(data.context, data.themeResId) {
    init {
        setCancelable(data.cancelable)
        val custom = data.customView
        // A custom view replaces the whole layout, so the title, content, buttons and close flag
        // are then ignored.
        if (custom != null) {
            setContentView(custom)
        } else {
            setContentView(R.layout.dialog_tent_common)
            showText(R.id.tv_title, data.title)
            showText(R.id.tv_content, data.content)
            bindButton(R.id.btn_positive, data.positiveText, data.onPositive, ETypeAction.POSITIVE)
            bindButton(R.id.btn_negative, data.negativeText, data.onNegative, ETypeAction.NEGATIVE)
            val close = findViewById<View>(R.id.iv_close)
            close.visibility = if (data.isCloseBtnShown) View.VISIBLE else View.GONE
            // The close icon dismisses the dialog without calling either listener.
            close.setOnClickListener { dismiss() }
        }
    }

    private fun showText(id: Int, text: CharSequence?) {
        val view = findViewById<TextView>(id)
        view.text = text
        view.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun bindButton(id: Int, text: CharSequence?, listener: TentDialogActionListener?, action: ETypeAction) {
        showText(id, text)
        findViewById<View>(id).setOnClickListener {
            // A null listener still dismisses the dialog; a hidden button can't be clicked.
            listener?.onAction(this, action)
            dismiss()
        }
    }
}

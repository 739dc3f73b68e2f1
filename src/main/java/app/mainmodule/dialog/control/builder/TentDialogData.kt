/*
 * Collects a tent dialog's settings through fields and chainable setters, and MJDialog reads them
 * once, in its constructor. Set everything before build or show, because a change made afterwards
 * doesn't reach a dialog that is already built.
 */
package app.mainmodule.dialog.control.builder

import android.content.Context
import android.view.View
import com.dradenix.dialog.MJDialog

/**
 * What a tent dialog shows: a custom view, or a title, content and up to two buttons.
 */
class TentDialogData(val context: Context) {
    var cancelable = false
    var themeResId = 0
    var isCloseBtnShown = false
    var title: CharSequence? = null
    var content: CharSequence? = null
    var positiveText: CharSequence? = null
    var negativeText: CharSequence? = null
    var onPositive: TentDialogActionListener? = null
    var onNegative: TentDialogActionListener? = null
    var customView: View? = null

    fun customView(view: View) = apply { customView = view }

    /**
     * The resource setters resolve the string when called and return this, so calls chain, as in
     * positiveText(id).show().
     */
    fun title(resId: Int) = apply { title = context.getString(resId) }

    fun content(resId: Int) = apply { content = context.getString(resId) }

    fun positiveText(resId: Int) = apply { positiveText = context.getString(resId) }

    fun negativeText(resId: Int) = apply { negativeText = context.getString(resId) }

    fun build() = MJDialog(this)

    /**
     * Each call builds a new MJDialog, shows it and returns it.
     */
    fun show() = build().also { it.show() }
}

/*
 * A horizontal LinearLayout holding a text that fills the free width and a close icon at the end.
 * showMessages fills and shows the bar, collapse swaps the text for the count, and the close icon
 * reports to a MessageBarCloseCallback.
 */
package lib.core.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.mainmodule.R
import lib.core.main.MessageBarCloseCallback

/**
 * The bar of new interaction messages: the newest one in full, or collapsed to their count.
 */
class MessageBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tvMessage = TextView(context)
    private val ivClose = ImageView(context)
    /**
     * The number of messages last shown, kept so collapse can still show it after the text has
     * changed.
     */
    private var count = 0

    init {
        tvMessage.setTextColor(context.getColor(R.color.moji_black_01))
        // Width 0 with weight 1 gives the text all the space the close icon leaves.
        addView(tvMessage, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        ivClose.setImageResource(R.drawable.icon_dialog_close)
        addView(ivClose)
    }

    fun showMessages(ums: List<MsgResp.DataDTO.UmsDTO>) {
        count = ums.size
        // Needs a non-empty list, because ums[0] is read; EmMainEventObserver checks isNullOrEmpty
        // before calling.
        tvMessage.text = context.getString(R.string.message_bar_newest, ums[0].title)
        visibility = VISIBLE
    }

    fun collapse(animate: Boolean) {
        tvMessage.text = context.getString(R.string.message_bar_count, count)
        // Fades from half to full opacity over 300 ms.
        if (animate) startAnimation(AlphaAnimation(0.5f, 1f).apply { duration = 300 })
    }

    fun clearMessages() {
        count = 0
        // Visibility is left as it is; only the count and the text are reset.
        tvMessage.text = ""
    }

    fun cancelAnimation() {
        clearAnimation()
    }

    fun setCloseCallback(callback: MessageBarCloseCallback) {
        // Replaces any earlier listener, so only the last callback set is called.
        ivClose.setOnClickListener { callback.onClose() }
    }
}

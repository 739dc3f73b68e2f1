/*
 * Wraps one drawable in a layer so it can react to the pressed state. `onStateChange` records
 * whether the pressed state is present, and for type 0 lowers the inner drawable's alpha. `draw`
 * paints the layer and then, for type 1, fills the bounds with the mask colour. The `pressed`
 * field is the state these two methods share.
 */
package lib.core.util.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.dradenix.tool.DeviceTool

/**
 * Shows a drawable that reacts to being pressed: type 0 fades it to maskAlpha, type 1 lays
 * maskColor over it at maskAlpha.
 */
class PressedAlphaDrawable(
    private val drawable: Drawable,
    private val maskAlpha: Float,
    private val type: Int,
    private val maskColor: Int
) : LayerDrawable(arrayOf(drawable)) {
    /**
     * Last pressed state seen, so repeated state changes without a press change are ignored.
     */
    private var pressed = false

    /**
     * Uses half alpha and a black mask. For example, type 1 gives a black overlay at alpha 127.
     */
    constructor(resId: Int, type: Int) : this(DeviceTool.getDrawableById(resId), 0.5f, type, Color.BLACK)

    /**
     * Without this the view system would not pass state changes to `onStateChange`.
     */
    override fun isStateful() = true

    override fun onStateChange(state: IntArray): Boolean {
        val isPressed = state.contains(android.R.attr.state_pressed)
        // Returning false tells the caller nothing needs redrawing.
        if (isPressed == pressed) return false
        pressed = isPressed
        // With maskAlpha 0.5, `255 * 0.5` gives alpha 127. Any other case restores full opacity,
        // so releasing always undoes the fade.
        drawable.alpha = if (pressed && type == 0) (255 * maskAlpha).toInt() else 255
        invalidateSelf()
        return true
    }

    /**
     * The layer is drawn first, so the type 1 overlay sits on top of it.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (pressed && type == 1) {
            canvas.save()
            // Clipping to bounds keeps `drawColor` from filling the whole canvas, and save/restore
            // undoes the clip afterwards.
            canvas.clipRect(bounds)
            // Only maskColor's RGB is kept, and its own alpha is replaced by maskAlpha.
            canvas.drawColor(Color.argb((255 * maskAlpha).toInt(), Color.red(maskColor), Color.green(maskColor), Color.blue(maskColor)))
            canvas.restore()
        }
    }
}

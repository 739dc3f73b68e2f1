/*
 * Clips the image to an 8 dp corner radius by drawing through a rounded path that is sized to the
 * view on every draw.
 */
package com.dradenix.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView whose content is clipped to rounded corners. */
class RoundCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * 8 dp in pixels: a density of 3 gives 24.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
        // The clip must be set before super.onDraw, or the image draws unclipped.
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}

/*
 * Draws a stroked circle on top of the image after the image itself is drawn.
 */
package lib.core.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with a round border drawn over its edge.
 */
class BorderImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Stroke only, so the circle is an outline. Until the setters run it uses Paint's defaults:
     * black, with width 0, which Android draws as a hairline.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setBorderThickness(thickness: Int) {
        borderPaint.strokeWidth = thickness.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so taking off the width keeps it inside the view. A
        // 100×80 view with width 4 gives radius 38 around (50, 40), with the stroke's outer edge
        // at 40.
        val radius = (minOf(width, height) - borderPaint.strokeWidth) / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, borderPaint)
    }
}

/*
 * Draws a horizontal tab indicator: a full-size background rectangle, plus one filled segment that
 * is one tab wide and sits in the selected tab's slot. Callers set the tab count and colors, then
 * move the selection with setCurrentSelectPosition, the only setter that asks for a redraw. Both
 * constructors load the default colors into the two paints.
 */
package com.dradenix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class PagerIndicatorView : View {
    private val mCornerSize by lazy {
        resources.getDimension(R.dimen.pager_indicator_corner_radius_size)
    }

    private val mDefaultIndicatorColor by lazy {
        resources.getColor(R.color.color_41acf2)
    }

    private val mDefaultBackgroundColor by lazy {
        resources.getColor(R.color.bg_indicator)
    }

    private val mPath by lazy { Path() }

    private val mBackgroundPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val mIndicatorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     *  ================ indicator parameters =====================
     */
    private var indicatorTabCount = 1

    private var currentSelectPosition = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        resetColors()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        resetColors()
    }

    /**
     * Puts the default resource colors back into both paints; the lazy color fields are first read
     * from resources here.
     */
    fun resetColors() {
        mIndicatorPaint.color = mDefaultIndicatorColor
        mBackgroundPaint.color = mDefaultBackgroundColor
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // With a count of zero or less, nothing is drawn beyond the base view.
        if (indicatorTabCount > 0) {
            // Integer division drops the remainder: a width of 1000 with 3 tabs gives tabWidth
            // 333, so position 2 spans 666 to 999 and the last pixel stays background.
            val tabWidth = measuredWidth / indicatorTabCount

            val indicatorWidth = tabWidth.toFloat()
            val indicatorLeft = indicatorWidth * currentSelectPosition
            //draw background
            canvas?.drawRect(
                0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), mBackgroundPaint
            )
            //draw indicator
            canvas?.drawRect(
                indicatorLeft, 0f, (indicatorWidth + indicatorLeft), measuredHeight.toFloat(), mIndicatorPaint
            )
        }
    }

    fun setBgColor(bgColor: Int) {
        mBackgroundPaint.color = bgColor
    }

    fun setCurrentSelectPosition(position: Int) {
        // Out-of-range positions are ignored, so the tab count should be set before selecting.
        if (position < 0 || position >= indicatorTabCount) return
        currentSelectPosition = position
        invalidate()
    }

    fun setIndicatorColor(bgColor: Int) {
        mIndicatorPaint.color = bgColor
    }

    fun setIndicatorTabCount(count: Int) {
        indicatorTabCount = count
    }
}

/*
 * Renders the pager indicator into a 300×6 bitmap with native graphics and reads the middle pixel
 * of each of three equal slots. This checks that only the selected slot is drawn highlighted, that
 * an out-of-range position leaves the last drawn slot highlighted, and that zero tabs draw
 * nothing.
 */
package com.dradenix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagerIndicatorViewTest {
    /**
     * A view built from an empty attribute set, so it uses its default colours.
     */
    private val view = PagerIndicatorView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())

    // the middle pixel of each of three 100-pixel slots
    private fun slots(): List<Int> {
        // Exact specs fix the size, so three tabs split the width into 100-pixel slots. Row 3 is
        // the vertical middle.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6, MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 6)
        val bitmap = Bitmap.createBitmap(300, 6, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // For example, x = 150 is the centre of the slot from 100 to 199.
        return listOf(50, 150, 250).map { bitmap.getPixel(it, 3) }
    }

    @Test
    fun drawsTheSelectedSlotAndIgnoresOthers() {
        // Opaque ARGB colours written as hex need `toInt()` to fit in an Int.
        val blue = 0xFF41ACF2.toInt()
        val grey = 0xFFDDDDDD.toInt()
        view.setIndicatorTabCount(3)
        view.setCurrentSelectPosition(0)
        assertEquals(listOf(blue, grey, grey), slots())
        view.setCurrentSelectPosition(1)
        assertEquals(listOf(grey, blue, grey), slots())
        view.setCurrentSelectPosition(2)
        assertEquals(listOf(grey, grey, blue), slots())
        // Position 3 is past the last of three tabs, and the drawing still shows slot 2 selected.
        view.setCurrentSelectPosition(3)
        assertEquals(listOf(grey, grey, blue), slots())
    }

    @Test
    fun drawsNothingWithoutTabs() {
        view.setIndicatorTabCount(0)
        // 0 is a fully transparent pixel, so nothing was painted.
        assertEquals(listOf(0, 0, 0), slots())
    }
}

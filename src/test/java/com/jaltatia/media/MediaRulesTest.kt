/*
 * Builds rectangular detection boxes from corner coordinates and checks which ones
 * removeOverlappingBoxes keeps.
 */
package com.jaltatia.media

import com.jaltatia.media.common.GLPoint
import com.jaltatia.media.common.PlayerGLBoxInfo
import com.jaltatia.media.common.RGBA
import com.jaltatia.media.util.removeOverlappingBoxes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaRulesTest {
    /**
     * The four corners go round the rectangle starting at (x0, y0).
     */
    private fun box(x0: Float, y0: Float, x1: Float, y1: Float, color: RGBA) = PlayerGLBoxInfo(
        arrayListOf(GLPoint(x0, y0), GLPoint(x1, y0), GLPoint(x1, y1), GLPoint(x0, y1)), color)

    @Test
    fun overlappingDetectionBoxesKeepTheLargestAndSeparateOnesStay() {
        val red = RGBA(1f, 0f, 0f)
        val small = box(0f, 0f, 0.45f, 0.45f, red)
        val large = box(0f, 0f, 0.5f, 0.5f, RGBA(0f, 1f, 0f))
        val apart = box(0.8f, 0.8f, 0.9f, 0.9f, RGBA(0f, 0f, 1f))

        // small lies inside large (0.45 against 0.5 on each side), so only large remains of the
        // two; apart shares no area and stays, after large, as in the input order.
        val kept = removeOverlappingBoxes(arrayListOf(small, large, apart))

        assertEquals(2, kept.size)
        assertSame(large, kept[0])
        assertSame(apart, kept[1])
    }
}

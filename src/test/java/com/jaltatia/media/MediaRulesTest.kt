package com.jaltatia.media

import com.jaltatia.media.common.GLPoint
import com.jaltatia.media.common.PlayerGLBoxInfo
import com.jaltatia.media.common.RGBA
import com.jaltatia.media.common.Sonic
import com.jaltatia.media.util.removeOverlappingBoxes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class MediaRulesTest {
    private fun box(x0: Float, y0: Float, x1: Float, y1: Float, color: RGBA) = PlayerGLBoxInfo(
        arrayListOf(GLPoint(x0, y0), GLPoint(x1, y0), GLPoint(x1, y1), GLPoint(x0, y1)), color)

    @Test
    fun overlappingDetectionBoxesKeepTheLargestAndSeparateOnesStay() {
        val red = RGBA(1f, 0f, 0f)
        val small = box(0f, 0f, 0.45f, 0.45f, red)
        val large = box(0f, 0f, 0.5f, 0.5f, RGBA(0f, 1f, 0f))
        val apart = box(0.8f, 0.8f, 0.9f, 0.9f, RGBA(0f, 0f, 1f))

        val kept = removeOverlappingBoxes(arrayListOf(small, large, apart))

        assertEquals(2, kept.size)
        assertSame(large, kept[0])
        assertSame(apart, kept[1])
    }

    private fun tone(samples: Int, rate: Int): ByteArray {
        val out = ByteArray(samples * 2)
        for (i in 0 until samples) {
            val v = (8000 * sin(2 * PI * 440 * i / rate)).toInt()
            out[2 * i] = v.toByte()
            out[2 * i + 1] = (v shr 8).toByte()
        }
        return out
    }

    private fun drain(sonic: Sonic): ByteArray {
        val out = ByteArray(sonic.samplesAvailable() * 2)
        assertEquals(out.size, sonic.readBytesFromStream(out, out.size))
        return out
    }

    @Test
    fun sonicChangesTheLengthBySpeedAndPassesNormalSpeedThrough() {
        val rate = 16000
        val input = tone(rate, rate)

        val same = Sonic(rate, 1)
        same.writeBytesToStream(input, input.size)
        assertArrayEquals(input, drain(same))

        val fast = Sonic(rate, 1)
        fast.setSpeed(2.0f)
        fast.writeBytesToStream(input, input.size)
        fast.flushStream()
        val out = drain(fast)
        assertTrue("${out.size / 2} samples", abs(out.size / 2 - rate / 2) <= rate / 50)
        // The tone keeps its loudness: the windows add up to one.
        var peak = 0
        for (i in 1000 until out.size / 2 - 1000) {
            peak = maxOf(peak, abs((out[2 * i].toInt() and 0xff) or (out[2 * i + 1].toInt() shl 8)))
        }
        assertTrue("peak $peak", peak in 7000..9000)
    }
}

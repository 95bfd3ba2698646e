package com.jaltatia.media.common

import android.graphics.Color
import android.graphics.Paint
import com.jaltatia.media.RobotMapView
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RobotMapDecodeTest {
    /** A map frame as the robot sends it: 19-byte header, then itemSize bytes a cell (point type, area, brightness). */
    private fun mapFrame(width: Int, height: Int, cells: ShortArray): ByteArray {
        val itemSize = 4
        val buf = ByteBuffer.allocate(19 + width * height * itemSize)
        buf.put(0x10).put(19).put(0).putInt(width * height * itemSize)
        // item size, offset x, offset y, width, height, reserved
        buf.putShort(itemSize.toShort()).putShort(3).putShort(5).putShort(width.toShort()).putShort(height.toShort()).putShort(0)
        cells.forEach { buf.putShort(it).put(0).put(0) }
        return buf.array()
    }

    @Test
    fun parsedMapFrameDecodesIntoABitmapWithTheRobotPoint() {
        // 3x2 map: known, edge, unknown / known, known+robot, nothing
        val bytes = mapFrame(3, 2, shortArrayOf(0x02, 0x04, 0x01, 0x02, 0x12, 0x00))
        val (frame, end) = RobotProtocolParser.parseMap(bytes)!!
        assertEquals(bytes.size, end)
        assertEquals(1, frame.majorVersion)
        assertEquals(listOf(4, 3, 2, 3, 5), listOf(frame.itemSize, frame.width, frame.height, frame.offsetX, frame.offsetY))
        assertTrue(frame.isKeyFrame)

        val view = RobotMapView(RuntimeEnvironment.getApplication())
        val decodeIn = MapFrameDecodeIn(
            MapHeadDecodeIn(frame, 300, 200), MapHeadDecodeOut(0f, 0f, 1f), false, false,
            Color.RED, Color.BLUE, Color.GREEN, Color.BLACK, Paint(), IntArray(21), true
        )
        val out = MapDecoder.decodeMapFrame(false, false, decodeIn, view)!!
        val bitmap = out.bitmap.second!!
        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)
        // known and edge cells are drawn; an unknown cell that is neither filled nor bordered is not
        assertEquals(255, Color.alpha(bitmap.getPixel(0, 0)))
        assertEquals(255, Color.alpha(bitmap.getPixel(1, 0)))
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 0)))
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 1)))
        assertTrue(out.hasRobotPoint)
        assertFalse(out.hasChargePoint)
        assertArrayEquals(floatArrayOf(1f, 1f), decodeIn.robotPoint, 0f)
    }

    @Test
    fun truncatedOrShortHeaderedFramesAreRejected() {
        val bytes = mapFrame(2, 2, shortArrayOf(2, 2, 2, 2))
        assertNull(RobotProtocolParser.parseMap(bytes.copyOf(bytes.size - 1)))
        assertNull(RobotProtocolParser.parseMap(bytes.copyOf().also { it[1] = 18 }))
        // a frame size with the top bit set reads as negative
        assertNull(RobotProtocolParser.parseMap(bytes.copyOf().also { it[3] = 0x80.toByte() }))
    }
}

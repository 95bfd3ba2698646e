/*
 * Parses binary robot frames from a byte array starting at a given offset. parseMap and parsePath
 * each read a big-endian header: a flag byte, a header-size byte, a reserved byte, a 32-bit
 * payload size, then 16-bit fields. They check that both the header and the payload fit in the
 * array, copy the payload into a new ByteBuffer and wrap it in a frame bean. Each method returns
 * the bean with the index just past the payload, or null if any bounds check fails. Neither method
 * keeps state between calls.
 */
package com.jaltatia.media.common

import com.jaltatia.log.TPLog
import java.nio.Buffer
import java.nio.ByteBuffer
import tracelog.MethodTrace

object RobotProtocolParser {
    private val TAG = RobotProtocolParser::class.java.simpleName

    private const val HEADER_SIZE_INDEX = 2
    /**
     * Smallest header accepted for map frames: the 7-byte prefix (flag, size, reserved, 32-bit
     * payload size) plus six 16-bit fields, so 19 bytes, matching what is read below.
     */
    private const val MAP_HEADER_SIZE = 19
    /**
     * Path frames read five 16-bit fields after the same 7-byte prefix, giving 17 bytes.
     */
    private const val PATH_HEADER_SIZE = 17


    fun parseMap(byteArray: ByteArray, offset: Int = 0): Pair<MapFrameBean, Int>? {
        MethodTrace.enter(51145)

        val frameEndIndex: Int
        val byteSize = offset + 2


        // Only the flag and header-size bytes are guaranteed at this point; the remaining header
        // fields are covered by the header-size check further down.
        if (byteArray.size < byteSize) {
            TPLog.d(TAG, "pareseMap failed, byteArray is too smalle")
            MethodTrace.exit(51145)
            return null
        }
        val byteBuffer = ByteBuffer.wrap(byteArray)

        (byteBuffer as Buffer).rewind()

        var index = 0 + offset
        val frameFlag = byteBuffer.get(index)
        index += 1

        val headerSize = byteBuffer.get(index)
        index += 1

        // headerSize is counted from offset, so the header spans offset up to headEndIndex; e.g.
        // offset 5 with headerSize 19 gives 24.
        val headEndIndex: Int = headerSize + offset
        // Requiring at least MAP_HEADER_SIZE keeps every getShort below inside the declared
        // header.
        if (byteArray.size < headEndIndex || headerSize < MAP_HEADER_SIZE) {
            TPLog.d(
                TAG,
                "pareseMap failed, byteArray is smaller than header size or header size is invalid"
            )
            MethodTrace.exit(51145)
            return null
        }

        val reserved0 = byteBuffer.get(index)
        index += 1

        val frameSize = byteBuffer.getInt(index)
        index += 4

        val frameWidth = byteBuffer.getShort(index)
        index += 2

        val frameHeight = byteBuffer.getShort(index)
        index += 2

        val mapSize = byteBuffer.getShort(index)
        index += 2

        val gridSize = byteBuffer.getShort(index)
        index += 2

        val mapTopPos = byteBuffer.getShort(index)
        index += 2

        val mapLeftPos = byteBuffer.getShort(index)

        // e.g. headEndIndex 24 and frameSize 100 give 124, so the array needs at least 124 bytes
        // and the payload is bytes 24 to 123.
        frameEndIndex = headEndIndex + frameSize

        // A negative frameSize, or one large enough to overflow Int, puts the end below
        // headEndIndex and is rejected here.
        if (frameEndIndex < headEndIndex || byteArray.size < frameEndIndex) {
            TPLog.d(TAG, "pareseMap failed, byteArray is smaller than frame size")
            MethodTrace.exit(51145)
            return null
        }
        val nowTime = System.currentTimeMillis()
        // Copying the range means the returned buffer does not share the input array.
        val mapImage = ByteBuffer.wrap(byteArray.copyOfRange(headEndIndex, frameEndIndex))
        val frameBean = MapFrameBean(
            frameFlag.toInt(),
            nowTime,
            0,
            frameWidth.toInt(),
            mapImage,
            gridSize.toInt(),
            mapTopPos.toInt(),
            frameHeight.toInt(),
            mapSize.toInt(),
            true
        )
        MethodTrace.exit(51145)
        // The end index can be passed back as offset to parse a frame that follows in the same
        // array.
        return frameBean to frameEndIndex
    }


    /**
     * Uses the same prefix and bounds checks as parseMap, but validates against PATH_HEADER_SIZE
     * and reads five 16-bit fields instead of six.
     */
    fun parsePath(byteArray: ByteArray, offset: Int = 0): Pair<PathFrameBean, Int>? {
        MethodTrace.enter(51182)

        val frameEndIndex: Int
        val byteSize = offset + 2
        if (byteArray.size < byteSize) {
            TPLog.d(TAG, "paresePath failed, byteArray is smaller than header size")
            MethodTrace.exit(51182)
            return null
        }
        val byteBuffer = ByteBuffer.wrap(byteArray)

        (byteBuffer as Buffer).rewind()

        var index = 0 + offset
        val frameFlag = byteBuffer.get(index)
        index += 1

        val headerSize = byteBuffer.get(index)
        index += 1

        val headEndIndex: Int = headerSize + offset
        if (byteArray.size < headEndIndex || headerSize < PATH_HEADER_SIZE) {
            TPLog.d(
                TAG,
                "paresePath failed, byteArray is smaller than header size or header size is invalid"
            )
            MethodTrace.exit(51182)
            return null
        }

        val reserved0 = byteBuffer.get(index)
        index += 1

        val frameSize = byteBuffer.getInt(index)
        index += 4

        val startX = byteBuffer.getShort(index)
        index += 2

        val startY = byteBuffer.getShort(index)
        index += 2

        val mapSize = byteBuffer.getShort(index)
        index += 2

        val gridSize = byteBuffer.getShort(index)
        index += 2

        val scale = byteBuffer.getShort(index)

        frameEndIndex = headEndIndex + frameSize

        if (frameEndIndex < headEndIndex || byteArray.size < frameEndIndex) {
            TPLog.d(TAG, "paresePath failed, byteArray is smaller than frame size")
            MethodTrace.exit(51182)
            return null
        }

        val mapImage = ByteBuffer.wrap(byteArray.copyOfRange(headEndIndex, frameEndIndex))
        val frameBean = PathFrameBean(
            frameFlag.toInt(), startX.toInt(), startY.toFloat(), mapSize.toFloat(), gridSize.toFloat(), mapImage,
            isKeyFrame = true
        )

        MethodTrace.exit(51182)
        return frameBean to frameEndIndex
    }
}

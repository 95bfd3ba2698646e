/*
 * Presents a rectangular window of a luminance plane to ZXing. The first dataWidth*dataHeight
 * bytes of yuvData are read as rows of dataWidth bytes. getRow and getMatrix copy out the window
 * at (left, top), and crop returns a new window over the same array. Mirroring applies in getRow
 * and crop, where x counts from the window's right edge.
 */
package com.jaltatia.scancode.decoding

import com.google.zxing.LuminanceSource
import tracelog.MethodTrace

class PlanarYUVLuminanceSource(
    private val yuvData: ByteArray,
    private val dataWidth: Int,
    private val dataHeight: Int,
    private val left: Int,
    private val top: Int,
    width: Int,
    height: Int,
    private val reverseHorizontal: Boolean
) :
    LuminanceSource(width, height) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            yuvData: ByteArray, dataWidth: Int, dataHeight: Int, left: Int, top: Int,
            width: Int, height: Int, reverseHorizontal: Boolean = false
        ): PlanarYUVLuminanceSource {
            MethodTrace.enter(2312)
            val yuvLuminanceSource = PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, reverseHorizontal)
            MethodTrace.exit(2312)
            return yuvLuminanceSource
        }
    }

    init {
        MethodTrace.enter(2324)
        // Only the far edges are checked against the data size. For example, left 304 plus width
        // 672 is 976, which fits within a 1280 data width.
        if (left + width > dataWidth || top + height > dataHeight) {
            val exception = IllegalArgumentException("Crop rectangle does not fit within image data.")
            MethodTrace.exit(2324)
            throw exception
        }
        MethodTrace.exit(2324)
    }

    override fun getRow(y: Int, row: ByteArray?): ByteArray? {
        MethodTrace.enter(2330)
        if (y < 0 || y >= this.height) {
            val exception = IllegalArgumentException("Requested row is outside the image: $y")
            MethodTrace.exit(2330)
            throw exception
        }
        val width: Int = width
        // The caller's array is reused when one is given, avoiding an allocation per row.
        val array = row ?: ByteArray(width)
        // Row y of the window starts this many bytes into the data: with dataWidth 1280, top 24
        // and left 304, row 0 begins at 24 * 1280 + 304 = 31024.
        val offset = (y + top) * dataWidth + left
        if (reverseHorizontal) {
            // Mirrored rows are filled backwards, so the window's leftmost data byte lands at the
            // last index.
            for (x in 0 until width) {
                array[width - x - 1] = yuvData[offset + x]
            }
        } else {
            System.arraycopy(yuvData, offset, array, 0, width)
        }
        MethodTrace.exit(2330)
        return array
    }

    override fun getMatrix(): ByteArray? {
        MethodTrace.enter(2331)
        val width: Int = getWidth()
        val height: Int = this.height

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            MethodTrace.exit(2331)
            return yuvData
        }
        val area = width * height
        val matrix = ByteArray(area)
        var inputOffset = top * dataWidth + left

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            System.arraycopy(yuvData, inputOffset, matrix, 0, area)
            MethodTrace.exit(2331)
            return matrix
        }

        // Otherwise copy one cropped row at a time.
        for (y in 0 until height) {
            val outputOffset = y * width
            System.arraycopy(yuvData, inputOffset, matrix, outputOffset, width)
            // Source rows lie dataWidth apart, while output rows are packed width apart.
            inputOffset += dataWidth
        }
        MethodTrace.exit(2331)
        return matrix
    }

    override fun isCropSupported(): Boolean {
        return true
    }

    override fun crop(left: Int, top: Int, width: Int, height: Int): LuminanceSource {
        // A mirrored source counts left from its right edge in the data.
        val dataLeft = if (reverseHorizontal) this.width - left - width else left
        // The new window shares the same array and adds this window's offsets to its own; its init
        // rejects a result that overruns the data.
        return PlanarYUVLuminanceSource(
            yuvData, dataWidth, dataHeight, this.left + dataLeft, this.top + top,
            width, height, reverseHorizontal
        )
    }
}

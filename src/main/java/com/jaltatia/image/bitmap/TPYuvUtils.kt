/*
 * Converts YUV planes into an ARGB_8888 Bitmap. The planes are joined into one byte array, each
 * pair of interleaved chroma bytes is swapped, and the result goes through RenderScript's
 * YUV-to-RGB intrinsic. yuvByteBuffersToRgbaBitmap runs these steps in that order, and each method
 * can also be called on its own.
 */
package com.jaltatia.image.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import java.nio.ByteBuffer

object TPYuvUtils {
    fun getByteArrayFromByteBufferArray(byteBuffers: Array<ByteBuffer?>): ByteArray {
        // Non-null buffers are appended in order and null planes are skipped, so the result length
        // is the sum of their remaining bytes.
        var mergerArray = byteArrayOf()
        for (plane in byteBuffers){
            val subArray = if(plane != null) transformByteBuffer2ByteArray(plane) else null
            subArray?.let {
                mergerArray = mergerArray + it
            }
        }
        return mergerArray
    }

    fun nv12ToNv21(nv21Array: ByteArray): ByteArray {
        // Treats the first two thirds of the array as the Y plane, as in a 4:2:0 layout. For
        // example, a 4x4 frame is 24 bytes, so swapping starts at index 16.
        val lastOfUvPlane = nv21Array.size * 2 / 3
        (lastOfUvPlane until nv21Array.size step 2).forEach {
            // Swaps each adjacent byte pair in place, so the caller's array itself is changed and
            // then returned.
            val tempV = nv21Array[it]
            nv21Array[it] = nv21Array[it + 1]
            nv21Array[it + 1] = tempV
        }
        return nv21Array
    }

    fun transformByteBuffer2ByteArray(byteBuffer: ByteBuffer): ByteArray {
        // Reads from the buffer's current position to its limit and advances the position, so a
        // second call on the same buffer gives an empty array.
        val byteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(byteArray, 0, byteArray.size)
        return byteArray
    }

    fun yuvByteArrayToRgbaBitmap(context: Context, data: ByteArray, width: Int, height: Int): Bitmap {
        // A fresh RenderScript context is created on every call and is destroyed before returning.
        val renderScript = RenderScript.create(context)
        val yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
        // The input allocation is one-dimensional and sized to the whole byte array. The intrinsic
        // expects NV21 layout, which is why the buffer path swaps chroma bytes before calling
        // this.
        val yuvType = Type.Builder(renderScript, Element.U8(renderScript))
            .setX(data.size)
        val allocationYuv = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT)
        val rgbaType = Type.Builder(renderScript, Element.RGBA_8888(renderScript))
            .setX(width)
            .setY(height)
        val allocationRgba = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT)

        allocationYuv.copyFrom(data)

        yuvToRgbIntrinsic.setInput(allocationYuv)
        yuvToRgbIntrinsic.forEach(allocationRgba)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        allocationRgba.copyTo(bitmap)
        allocationYuv.destroy()
        allocationRgba.destroy()
        yuvToRgbIntrinsic.destroy()
        renderScript.destroy()
        return bitmap
    }

    fun yuvByteBuffersToRgbaBitmap(context: Context, data: Array<ByteBuffer?>, width: Int, height: Int): Bitmap {
        val yuvByteArray = getByteArrayFromByteBufferArray(data)
        return yuvByteArrayToRgbaBitmap(context, nv12ToNv21(yuvByteArray), width, height)
    }

}

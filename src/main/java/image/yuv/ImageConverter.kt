/*
 * Converts camera frames between an Android Image, three separate Y, U and V byte planes,
 * interleaved NV21 data and Bitmap, and edits plane sets by mirroring, 180-degree rotation, and
 * aspect-preserving scaling with a center crop. Plane sets are passed as an ArrayList of three
 * arrays in Y, U, V order, with each chroma plane at half the width and half the height of the
 * luma plane. imageToYuvPlanes and scaleCropImageToYuv read from an Image, the transforms work on
 * plane lists, and yuvPlanesToBitmap chains yuvPlanesToNv21 into nv21ToBitmap. Each method pairs
 * MethodTrace enter and exit with one id on every return path, and the object keeps no state
 * between calls.
 */
package image.yuv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.util.Size
import java.io.ByteArrayOutputStream
import tracelog.MethodTrace

object ImageConverter {

    /**
     * Runs once, when the object is first accessed, and only records trace id 949.
     */
    init {
        MethodTrace.enter(949)
        MethodTrace.exit(949)
    }

    /**
     * Converts an Android camera [Image] object into a list of YUV planes (Y, U, V).
     * The planes are packed into contiguous byte arrays while respecting row strides
     * and pixel strides that may vary between devices.
     */
    fun imageToYuvPlanes(image: Image): ArrayList<ByteArray> {
        // Sizes assume 4:2:0 subsampling: a 640x480 frame gives 307200 luma bytes and 76800 bytes
        // for each chroma plane.
        MethodTrace.enter(978)
        val planes = image.planes
        val width = image.width
        val height = image.height
        val ySize = width * height
        val y = ByteArray(ySize)
        val uvSize = ySize / 4
        val u = ByteArray(uvSize)
        val v = ByteArray(uvSize)
        var uIndex = 0
        var vIndex = 0
        var yIndex = 0

        for (i in planes.indices) {
            val pixelStride = planes[i].pixelStride
            val rowStride = planes[i].rowStride
            val buffer = planes[i].buffer
            // The whole plane buffer is copied so that stride arithmetic can index a plain array,
            // and get advances the buffer's position as it reads.
            val planeBytes = ByteArray(buffer.capacity())
            buffer.get(planeBytes)
            // Plane index 0 fills Y, 1 fills U and 2 fills V, and any further planes are ignored.
            when (i) {
                0 -> {
                    var sourceIndex = 0
                    for (j in 0 until height) {
                        // Only width bytes are copied per row before the source jumps a full
                        // rowStride, so row padding is dropped; with width 640 and rowStride 704,
                        // source row 1 starts at 704 but lands at 640 in y.
                        System.arraycopy(planeBytes, sourceIndex, y, yIndex, width)
                        sourceIndex += rowStride
                        yIndex += width
                    }
                }

                1 -> {
                    var sourceIndex = 0
                    // Each chroma row yields width/2 samples spaced pixelStride apart, and these
                    // are packed tightly into u.
                    for (j in 0 until height / 2) {
                        for (k in 0 until width / 2) {
                            u[uIndex++] = planeBytes[sourceIndex]
                            sourceIndex += pixelStride
                        }
                        // The inner loop has already moved (width/2)*pixelStride bytes, so adding
                        // rowStride minus that amount reaches the next row start; with pixelStride
                        // 2, width 640 and rowStride 640, the index stands at 640 and adds 0. Only
                        // strides 1 and 2 get this correction.
                        if (pixelStride == 1) {
                            sourceIndex += rowStride - width / 2
                        } else if (pixelStride == 2) {
                            sourceIndex += rowStride - width
                        }
                    }
                }

                // The V plane is walked the same way as U, filling v.
                2 -> {
                    var sourceIndex = 0
                    for (j in 0 until height / 2) {
                        for (k in 0 until width / 2) {
                            v[vIndex++] = planeBytes[sourceIndex]
                            sourceIndex += pixelStride
                        }
                        if (pixelStride == 1) {
                            sourceIndex += rowStride - width / 2
                        } else if (pixelStride == 2) {
                            sourceIndex += rowStride - width
                        }
                    }
                }
            }
        }
        // The returned order Y, U, V is the order every other method in this object indexes.
        val result = arrayListOf(y, u, v)
        MethodTrace.exit(978)
        return result
    }

    /**
     * Converts YUV planes represented by three byte arrays into an NV21 byte array
     * which is the color space expected by Android [android.graphics.YuvImage].
     * Returns null when dimensions are invalid or plane sizes are inconsistent.
     */
    fun yuvPlanesToNv21(yuvData: ArrayList<ByteArray>, size: Size): ByteArray? {
        MethodTrace.enter(1138)
        val width = size.width
        val height = size.height

        // Non-positive dimensions or a list with fewer than three planes yield null before any
        // plane is read.
        if (width <= 0 || height <= 0 || yuvData.size <= 2) {
            MethodTrace.exit(1138)
            return null
        }

        val y = yuvData[0]
        val u = yuvData[1]
        val v = yuvData[2]
        val ySize = width * height
        // Chroma dimensions are floored, so a 5x3 frame has a 2x1 chroma grid.
        val chromaHeight = height / 2
        val chromaWidth = width / 2
        val chromaSize = chromaWidth * chromaHeight

        // Planes may be longer than needed, and the extra bytes are ignored, but shorter planes
        // yield null.
        if (y.size < ySize || u.size < chromaSize || v.size < chromaSize) {
            MethodTrace.exit(1138)
            return null
        }

        // For 640x480 the buffer holds 307200 luma bytes followed by 2*76800 = 153600 chroma
        // bytes, 460800 in all.
        val nv21 = ByteArray(ySize + 2 * chromaSize)
        var targetIndex = 0

        // Copy Y channel directly
        y.copyInto(
            nv21,
            0,
            0,
            ySize.coerceAtMost(y.size)
        )
        // Chroma pairs begin right after the luma block.
        targetIndex += ySize

        // Interleave V and U samples
        val nv21MaxIndex = nv21.size - 2
        // nv21MaxIndex is two below the end so that both bytes of a pair fit; each row reads
        // planar samples chromaY*chromaWidth onward and writes V then U, as NV21 requires.
        for (chromaY in 0 until chromaHeight) {
            var uvIndex = chromaY * chromaWidth
            val maxUvIndex = (uvIndex + chromaWidth)
                .coerceAtMost(u.size)
                .coerceAtMost(v.size)
            // The loop ends at the row's end or as soon as the output or either chroma array runs
            // out.
            while (uvIndex < maxUvIndex && targetIndex <= nv21MaxIndex && uvIndex < u.size && uvIndex < v.size) {
                nv21[targetIndex++] = v[uvIndex]
                nv21[targetIndex++] = u[uvIndex]
                uvIndex++
            }
        }

        MethodTrace.exit(1138)
        return nv21
    }

    /**
     * Flips YUV planes horizontally (mirror).
     */
    fun flipPlanesHorizontally(yuvList: ArrayList<ByteArray>, size: Size): ArrayList<ByteArray> {
        MethodTrace.enter(1067)
        // The list must hold at least three planes, otherwise indexing throws.
        val y = yuvList[0]
        val u = yuvList[1]
        val v = yuvList[2]
        val width = size.width
        val height = size.height

        // Mirror Y plane
        val mirroredY = ByteArray(y.size)
        // Each row is copied into place and then reversed by two pointers meeting in the middle,
        // so [a b c d] becomes [d c b a] and an odd width leaves its center byte fixed; any bytes
        // past width*height stay zero.
        for (row in 0 until height) {
            System.arraycopy(y, row * width, mirroredY, row * width, width)
            var left = row * width
            var right = row * width + width - 1
            while (left < right) {
                val temp = mirroredY[left]
                mirroredY[left] = mirroredY[right]
                mirroredY[right] = temp
                left++
                right--
            }
        }

        // Mirror U plane for the chroma subsample (half width)
        val halfWidth = width / 2
        // Chroma rows are half as wide and half as tall, so reversing each chroma row mirrors the
        // samples together with the luma columns they cover.
        val halfHeight = height / 2
        val mirroredU = ByteArray(u.size)
        for (row in 0 until halfHeight) {
            System.arraycopy(u, row * halfWidth, mirroredU, row * halfWidth, halfWidth)
            var left = row * halfWidth
            var right = row * halfWidth + halfWidth - 1
            while (left < right) {
                val temp = mirroredU[left]
                mirroredU[left] = mirroredU[right]
                mirroredU[right] = temp
                left++
                right--
            }
        }

        // Mirror V plane for the chroma subsample (half width)
        val mirroredV = ByteArray(v.size)
        // The V plane is mirrored the same way as U.
        for (row in 0 until halfHeight) {
            System.arraycopy(v, row * halfWidth, mirroredV, row * halfWidth, halfWidth)
            var left = row * halfWidth
            var right = row * halfWidth + halfWidth - 1
            while (left < right) {
                val temp = mirroredV[left]
                mirroredV[left] = mirroredV[right]
                mirroredV[right] = temp
                left++
                right--
            }
        }

        val flippedYuv = arrayListOf(mirroredY, mirroredU, mirroredV)
        MethodTrace.exit(1067)
        return flippedYuv
    }

    /**
     * Rotates YUV planes by 180 degrees by iterating in reverse order.
     */
    fun rotatePlanes180(yuvList: ArrayList<ByteArray>): ArrayList<ByteArray> {
        // Reversing a row-major array flips both the row order and the order within each row,
        // which is a 180-degree rotation that needs no dimensions.
        MethodTrace.enter(1092)
        val y = yuvList[0]
        val u = yuvList[1]
        val v = yuvList[2]

        // Rotate Y plane
        val rotatedY = ByteArray(y.size)
        // Index i moves to size-1-i, so a 2x2 plane [a b / c d] becomes [d c / b a].
        for (i in y.indices) {
            rotatedY[y.size - 1 - i] = y[i]
        }

        // Rotate U plane
        val rotatedU = ByteArray(u.size)
        // U is reversed independently, so each chroma sample stays paired with the luma block it
        // covers.
        for (i in u.indices) {
            rotatedU[u.size - 1 - i] = u[i]
        }

        // Rotate V plane
        val rotatedV = ByteArray(v.size)
        // V is reversed the same way.
        for (i in v.indices) {
            rotatedV[v.size - 1 - i] = v[i]
        }

        val rotatedYuv = arrayListOf(rotatedY, rotatedU, rotatedV)
        MethodTrace.exit(1092)
        return rotatedYuv
    }

    /**
     * Converts three YUV planes (Y, U, V) to an Android [Bitmap].
     * Creates an NV21 buffer from the provided planes and decodes it via [android.graphics.YuvImage].
     */
    fun yuvPlanesToBitmap(yuvData: ArrayList<ByteArray>, size: Size, rotation: Int): Bitmap? {
        MethodTrace.enter(1148)
        // A null from yuvPlanesToNv21, caused by bad dimensions or short planes, is passed on as
        // null.
        val nv21 = yuvPlanesToNv21(yuvData, size) ?: run {
            MethodTrace.exit(1148)
            return null
        }

        // The rotation in degrees is passed on unchanged to nv21ToBitmap.
        val bitmap = nv21ToBitmap(
            nv21,
            size,
            rotation
        )
        MethodTrace.exit(1148)
        return bitmap
    }

    /**
     * Converts an NV21 byte array to an Android [Bitmap], rotated by [rotation] degrees.
     * Uses [android.graphics.YuvImage] to compress to JPEG and then decode to Bitmap.
     */
    fun nv21ToBitmap(nv21: ByteArray, size: Size, rotation: Int): Bitmap? {
        MethodTrace.enter(1144)
        val width = size.width
        val height = size.height

        // Passing null strides makes YuvImage treat the rows as tightly packed at width bytes.
        val yuvImage = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        val outputStream = ByteArrayOutputStream()
        // The frame is encoded as a JPEG at quality 100 and then decoded, so the Bitmap comes from
        // a lossy round trip.
        yuvImage.compressToJpeg(Rect(0, 0, width, height), 100, outputStream)

        val jpegArray = outputStream.toByteArray()
        // If decoding fails, null is returned.
        var bitmap: Bitmap? = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.size)
            ?: run {
                MethodTrace.exit(1144)
                return null
            }

        // The rotation covers the full width x height source, so 90 or 270 degrees produces a
        // height x width bitmap.
        if (rotation != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
            // The decoded bitmap is recycled once the rotated copy exists.
            bitmap?.recycle()
            bitmap = rotated
        }

        MethodTrace.exit(1144)
        return bitmap
    }

    /**
     * Splits interleaved NV21 data into three discrete YUV planes.
     */
    fun nv21ToYuvPlanes(nv21Data: ByteArray, size: Size): ArrayList<ByteArray> {
        MethodTrace.enter(1112)
        val width = size.width
        val height = size.height

        // nv21Data must hold at least width*height bytes, otherwise the luma copy throws.
        val ySize = width * height
        val uvSize = ySize / 4

        val yData = ByteArray(ySize)
        val uData = ByteArray(uvSize)
        val vData = ByteArray(uvSize)

        // Y plane is contiguous Y  Y  Y  Y
        System.arraycopy(nv21Data, 0, yData, 0, ySize)

        // UV interleaved: V  U  V  U  V  U (NV21 format)
        val progression = (ySize until nv21Data.size) step 2
        // The progression runs over every even offset from the end of luma to the end of the data,
        // and each offset starts a V, U pair.
        var i = progression.first
        val last = progression.last
        val step = progression.step
        // This reproduces a for loop over the progression and skips all work when no bytes follow
        // the luma block.
        if (step > 0 && i <= last || step < 0 && last <= i) {
            var uvIndex = 0
            while (true) {
                // A trailing V byte with no U after it is dropped; for a 4x2 frame with 12 bytes,
                // offsets 8 and 10 fill v[0], u[0], v[1] and u[1].
                if (i + 1 < nv21Data.size) {
                    // NV21: V  U
                    vData[uvIndex] = nv21Data[i]
                    uData[uvIndex] = nv21Data[i + 1]
                    uvIndex++
                }
                if (i == last) break
                i += step
            }
        }

        val planes = arrayListOf(yData, uData, vData)
        MethodTrace.exit(1112)
        return planes
    }

    /**
     * Scales the planes of [image] preserving the aspect ratio and center crops them to the target size.
     */
    fun scaleCropImageToYuv(image: Image, targetSize: Size): Pair<ArrayList<ByteArray>, Size> {
        MethodTrace.enter(1033)
        val compressWidth = image.width
        val compressHeight = image.height
        val screenWidth = targetSize.width
        val screenHeight = targetSize.height
        // When the sizes already match or any dimension is non-positive, the planes are returned
        // unscaled but still paired with targetSize.
        if (compressWidth == screenWidth && compressHeight == screenHeight || compressWidth <= 0 || compressHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            val imagePlanes = imageToYuvPlanes(image)
            val result = Pair(imagePlanes, targetSize)
            MethodTrace.exit(1033)
            return result
        }

        // Step 1: Scale preserving aspect ratio
        val scaledWidth: Int
        val scaledHeight: Int

        // Aspect ratios are compared so that one axis matches the target exactly; 1920x1080 into
        // 1080x1920 gives 1.78 > 0.56, so scaledHeight is 1920 and scaledWidth is 1920*1920/1080 =
        // 3413 after integer floor.
        if (compressWidth.toDouble() / compressHeight > screenWidth.toDouble() / screenHeight) {
            // Compressed is wider, scale by height
            scaledHeight = screenHeight
            scaledWidth = compressWidth * screenHeight / compressHeight
        } else {
            // Compressed is taller, scale by width
            scaledWidth = screenWidth
            scaledHeight = compressHeight * screenWidth / compressWidth
        }

        val scaledYSize = scaledWidth * scaledHeight
        val scaledY = ByteArray(scaledYSize)

        val scaledChromaWidth = scaledWidth / 2
        val scaledChromaHeight = scaledHeight / 2
        val scaledChromaSize = scaledChromaWidth * scaledChromaHeight
        val scaledU = ByteArray(scaledChromaSize)
        val scaledV = ByteArray(scaledChromaSize)

        // Process Y, U, V planes
        val planes = image.planes
        // Planes are sampled straight from the Image buffers, so source positions use each plane's
        // own rowStride and pixelStride.
        for (planeIndex in planes.indices) {
            val planeData = planes[planeIndex]
            val rowStride = planeData.rowStride
            val pixelStride = planeData.pixelStride
            val buffer = planeData.buffer
            val planeBytes = ByteArray(buffer.capacity())
            buffer.get(planeBytes)

            val isYPlane = planeIndex == 0
            val srcWidth = if (isYPlane) compressWidth else compressWidth / 2
            val srcHeight = if (isYPlane) compressHeight else compressHeight / 2
            val dstWidth = if (isYPlane) scaledWidth else scaledChromaWidth
            val dstHeight = if (isYPlane) scaledHeight else scaledChromaHeight

            // Nearest neighbor scaling
            for (dy in 0 until dstHeight) {
                // The nearest source row is the floor of the scaled ratio; for srcHeight 1080 and
                // dstHeight 1920, dy 1919 maps to 1079.
                val srcY = dy * srcHeight / dstHeight  // Nearest neighbor
                for (dx in 0 until dstWidth) {
                    val srcX = dx * srcWidth / dstWidth  // Nearest neighbor

                    val srcPos = srcY * rowStride + srcX * pixelStride
                    val dstPos = dy * dstWidth + dx

                    // Positions outside the plane array leave the destination byte zero.
                    if (srcPos >= 0 && srcPos < planeBytes.size) {
                        when (planeIndex) {
                            0 -> scaledY[dstPos] = planeBytes[srcPos]
                            1 -> scaledU[dstPos] = planeBytes[srcPos]
                            2 -> scaledV[dstPos] = planeBytes[srcPos]
                        }
                    }
                }
            }
        }

        // Step 2: Crop center to target size
        val cropWidth = screenWidth.coerceIn(0, scaledWidth)
        val cropHeight =
            screenHeight.coerceIn(0, scaledHeight)
        // The clamped crop is centered on the overflowing axis; in the 3413x1920 example the crop
        // width is 1080 and startX is (3413-1080)/2 = 1166.
        val startX = (scaledWidth - cropWidth) / 2
        val startY = (scaledHeight - cropHeight) / 2

        val cropChromaWidth = cropWidth / 2
        val cropChromaHeight = cropHeight / 2
        val cropChromaSize = cropChromaWidth * cropChromaHeight

        val croppedY = ByteArray(cropWidth * cropHeight)
        val croppedU = ByteArray(cropChromaSize)
        val croppedV = ByteArray(cropChromaSize)

        // Copy Y plane cropped region
        var dstOffset = 0
        for (y in 0 until cropHeight) {
            // Each crop row starts startX bytes into scaled row startY+y.
            val srcOffset = (startY + y) * scaledWidth + startX
            System.arraycopy(scaledY, srcOffset, croppedY, dstOffset, cropWidth)
            dstOffset += cropWidth
        }

        // Chroma offsets are halved with floor, so startX 1166 becomes 583.
        val chromaStartX = startX / 2
        val chromaStartY = startY / 2

        // Copy U plane cropped region
        dstOffset = 0
        for (y in 0 until cropChromaHeight) {
            // U rows are cut from the half-size scaled plane.
            val srcOffset = (chromaStartY + y) * scaledChromaWidth + chromaStartX
            System.arraycopy(scaledU, srcOffset, croppedU, dstOffset, cropChromaWidth)
            dstOffset += cropChromaWidth
        }

        // Copy V plane cropped region
        dstOffset = 0
        for (y in 0 until cropChromaHeight) {
            // V rows are cut the same way as U.
            val srcOffset = (chromaStartY + y) * scaledChromaWidth + chromaStartX
            System.arraycopy(scaledV, srcOffset, croppedV, dstOffset, cropChromaWidth)
            dstOffset += cropChromaWidth
        }

        val convertedPlanes = arrayListOf(croppedY, croppedU, croppedV)
        // The reported size is the crop size, which can differ from targetSize only if the target
        // exceeds the scaled dimensions.
        val result = Pair(convertedPlanes, Size(cropWidth, cropHeight))
        MethodTrace.exit(1033)
        return result
    }

    /**
     * Scales YUV planes (nearest neighbor) preserving the aspect ratio and center crops them to a target size.
     */
    fun cropAndScalePlanes(
        yuvPlanes: ArrayList<ByteArray>,
        originSize: Size,
        targetSize: Size
    ): Pair<ArrayList<ByteArray>, Size> {
        MethodTrace.enter(1172)
        val compressWidth = originSize.width
        val compressHeight = originSize.height
        val screenWidth = targetSize.width
        val screenHeight = targetSize.height

        // Invalid dimensions or fewer than three planes return the input list itself, paired with
        // targetSize.
        if (compressWidth <= 0 || compressHeight <= 0 || screenWidth <= 0 || screenHeight <= 0 || yuvPlanes.size < 3) {
            val result = Pair(yuvPlanes, targetSize)
            MethodTrace.exit(1172)
            return result
        }

        // Matching sizes also return the same list instance, not a copy.
        if (compressWidth == screenWidth && compressHeight == screenHeight) {
            val result = Pair(yuvPlanes, targetSize)
            MethodTrace.exit(1172)
            return result
        }

        val srcY = yuvPlanes[0]
        val srcU = yuvPlanes[1]
        val srcV = yuvPlanes[2]

        // Step 1: Scale preserving aspect ratio
        val scaledWidth: Int
        val scaledHeight: Int

        // The same aspect comparison as scaleCropImageToYuv decides which axis matches the target
        // exactly.
        if (compressWidth.toDouble() / compressHeight > screenWidth.toDouble() / screenHeight) {
            // Compressed is wider, scale by height
            scaledHeight = screenHeight
            scaledWidth = compressWidth * screenHeight / compressHeight
        } else {
            // Compressed is taller, scale by width
            scaledWidth = screenWidth
            scaledHeight = compressHeight * screenWidth / compressWidth
        }

        val scaledYSize = scaledWidth * scaledHeight
        val scaledChromaWidth = scaledWidth / 2
        val scaledChromaHeight = scaledHeight / 2
        val scaledChromaSize = scaledChromaWidth * scaledChromaHeight

        val scaledY = ByteArray(scaledYSize)
        val scaledU = ByteArray(scaledChromaSize)
        val scaledV = ByteArray(scaledChromaSize)

        // Source planes here are read as tightly packed, row sy starting at sy*sW with no stride,
        // unlike the Image path.
        val planesSrc = arrayOf(srcY, srcU, srcV)
        val planesDst = arrayOf(scaledY, scaledU, scaledV)

        // Process each plane
        for (i in 0 until 3) {
            val srcData = planesSrc[i]
            val dstData = planesDst[i]

            val isYPlane = i == 0
            val sW: Int
            val sH: Int
            val dW: Int
            val dH: Int

            if (isYPlane) {
                sW = compressWidth
                sH = compressHeight
                dW = scaledWidth
                dH = scaledHeight
            } else {
                sW = compressWidth / 2
                sH = compressHeight / 2
                dW = scaledChromaWidth
                dH = scaledChromaHeight
            }

            for (dy in 0 until dH) {
                // Coercing keeps the sampled row within the source plane.
                val sy = (dy * sH / dH).coerceIn(0, sH - 1)
                for (dx in 0 until dW) {
                    val sx = (dx * sW / dW).coerceIn(0, sW - 1)

                    val srcIdx = sy * sW + sx
                    val dstIdx = dy * dW + dx

                    // Samples that fall outside either array are skipped and stay zero.
                    if (srcIdx < srcData.size && dstIdx < dstData.size) {
                        dstData[dstIdx] = srcData[srcIdx]
                    }
                }
            }
        }

        // Step 2: Crop center to target size
        val cropWidth = screenWidth.coerceIn(0, scaledWidth)
        val cropHeight =
            screenHeight.coerceIn(0, scaledHeight)
        val startX = (scaledWidth - cropWidth) / 2  // center crop
        val startY = (scaledHeight - cropHeight) / 2  // center crop

        val cropYSize = cropWidth * cropHeight
        val cropChromaWidth = cropWidth / 2
        val cropChromaHeight = cropHeight / 2
        val cropChromaSize = cropChromaWidth * cropChromaHeight

        val croppedY = ByteArray(cropYSize)
        val croppedU = ByteArray(cropChromaSize)
        val croppedV = ByteArray(cropChromaSize)

        // Crop Y plane with bounds checking
        var dstOffset = 0
        // A row past the scaled height ends the loop, and copyLength is cut at the end of the
        // plane.
        for (y in 0 until cropHeight) {
            val srcRow = startY + y
            if (srcRow >= scaledHeight) break

            val rowStart = srcRow * scaledWidth + startX
            val copyLength = cropWidth.coerceAtMost(scaledYSize - rowStart)

            if (rowStart >= 0 && rowStart + copyLength <= scaledYSize && dstOffset + copyLength <= cropYSize) {
                System.arraycopy(scaledY, rowStart, croppedY, dstOffset, copyLength)
            }
            // dstOffset moves a full crop width even after a shortened copy, so later rows stay
            // aligned.
            dstOffset += cropWidth
        }

        // Chroma crop offsets are floored halves of the luma offsets.
        val chromaStartX = startX / 2
        val chromaStartY = startY / 2

        // Crop U plane with bounds checking
        dstOffset = 0
        // U is cropped with the same bounds checks as Y.
        for (y in 0 until cropChromaHeight) {
            val srcRow = chromaStartY + y
            if (srcRow >= scaledChromaHeight) break

            val rowStart = srcRow * scaledChromaWidth + chromaStartX
            val copyLength = cropChromaWidth.coerceAtMost(scaledChromaSize - rowStart)

            if (rowStart >= 0 && rowStart + copyLength <= scaledChromaSize && dstOffset + copyLength <= cropChromaSize) {
                System.arraycopy(scaledU, rowStart, croppedU, dstOffset, copyLength)
            }
            dstOffset += cropChromaWidth
        }

        // Crop V plane with bounds checking
        dstOffset = 0
        // V is cropped with the same bounds checks as U.
        for (y in 0 until cropChromaHeight) {
            val srcRow = chromaStartY + y
            if (srcRow >= scaledChromaHeight) break

            val rowStart = srcRow * scaledChromaWidth + chromaStartX
            val copyLength = cropChromaWidth.coerceAtMost(scaledChromaSize - rowStart)

            if (rowStart >= 0 && rowStart + copyLength <= scaledChromaSize && dstOffset + copyLength <= cropChromaSize) {
                System.arraycopy(scaledV, rowStart, croppedV, dstOffset, copyLength)
            }
            dstOffset += cropChromaWidth
        }

        val resultPlanes = arrayListOf(croppedY, croppedU, croppedV)
        // The size returned is the crop size.
        val result = Pair(resultPlanes, Size(cropWidth, cropHeight))
        MethodTrace.exit(1172)
        return result
    }
}

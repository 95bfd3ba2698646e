/*
 * Gathers the scan module's image helpers into one singleton. Most methods wrap a single
 * ImageConverter call between MethodTrace enter and exit and add no logic of their own.
 * decodeImageCode is the exception: it extracts the Y, U and V planes of a camera Image and
 * concatenates them. It then wraps a centred square of luminance in PlanarYUVLuminanceSource,
 * binarises it with HybridBinarizer and runs ZXing's MultiFormatReader. When the caller gives no
 * formats, the decode uses a list built lazily, once, from the three AutoWakeupAdapter format
 * groups.
 */
package com.jaltatia.scancode.decoding

import android.graphics.Bitmap
import android.media.Image
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.scancode.view.ViewfinderResultPointCallback
import image.yuv.ImageConverter
import java.util.ArrayList
import java.util.Hashtable
import java.util.Vector
import kotlin.Pair
import tracelog.MethodTrace

/**
 * TPScanCode 解码工具类
 *
 * 提供YUV格式转换、条形码/二维码解码等核心功能
 * 支持相机预览帧的YUV到其他格式转换
 */
internal object DecodeUtils {
    private val TAG = DecodeUtils::class.java.simpleName

    /**
     * Builds the default format list on demand. It is invoked only through supportedFormats, so
     * the list is built at most once.
     */
    private object FormatListProvider : Function0<ArrayList<BarcodeFormat>> {

        private fun buildFormatList(): ArrayList<BarcodeFormat> {
            MethodTrace.enter(1430)
            val awPerfectList = ArrayList<BarcodeFormat>()
            // Groups are appended primary, then secondary, then tertiary, with no de-duplication,
            // so a format listed in two groups appears twice.
            awPerfectList.addAll(AutoWakeupAdapter.primaryFormats)
            awPerfectList.addAll(AutoWakeupAdapter.secondaryFormats)
            awPerfectList.addAll(AutoWakeupAdapter.tertiaryFormats)
            MethodTrace.exit(1430)
            return awPerfectList
        }

        override fun invoke(): ArrayList<BarcodeFormat> {
            MethodTrace.enter(1431)
            val awPerfectList = buildFormatList()
            MethodTrace.exit(1431)
            return awPerfectList
        }
    }

    /**
     * 支持的格式
     */
    private val supportedFormats by lazy {
        // Lazy's default synchronized mode builds the list once, on the first decode that needs
        // it, even with concurrent callers.
        FormatListProvider.invoke()
    }

    /**
     * 按照目标尺寸对相机图像进行裁剪缩放
     *
     * @param image 相机捕获的Image帧
     * @param targetSize 目标图像尺寸
     * @return 裁剪缩放后的YUV字节数据列表及其尺寸
     */
    fun checkCropYUVBytes(image: Image, targetSize: Size) : Pair<ArrayList<ByteArray>, Size> {
        MethodTrace.enter(1486)
        val result = ImageConverter.scaleCropImageToYuv(image, targetSize)
        MethodTrace.exit(1486)
        return result
    }

    /**
     * 按照目标尺寸对YUV平面数据进行裁剪缩放
     *
     * @param yuvPlanes YUV平面数据
     * @param originSize 原始图像尺寸
     * @param targetSize 目标图像尺寸
     * @return 裁剪和缩放后的YUV平面数据及其尺寸
     */
    fun checkCropYUVPlanes(
        yuvPlanes: ArrayList<ByteArray>,
        originSize: Size,
        targetSize: Size
    ) : Pair<ArrayList<ByteArray>, Size>
    {
        MethodTrace.enter(1510)
        val result = ImageConverter.cropAndScalePlanes(
            yuvPlanes, originSize, targetSize
        )
        MethodTrace.exit(1510)
        return result
    }

    /**
     * 将NV21格式字节数组转换为Bitmap图像
     *
     * @param nv21 NV21格式的字节数组
     * @param imageSize 图像尺寸
     * @param rotation 旋转角度
     * @return Bitmap图像
     */
    fun convertNV21ToBitmap(nv21: ByteArray, imageSize:Size, rotation: Int): Bitmap? {
        MethodTrace.enter(1503)
        val bitmap = ImageConverter.nv21ToBitmap(nv21, imageSize, rotation)
        MethodTrace.exit(1503)
        return bitmap
    }

    /**
     * 将NV21格式YUV数据转换为YUV420P（planar）格式
     *
     * @param nv21Data NV21格式的字节数组
     * @param imageSize 图像尺寸
     * @return YUV数据列表，格式为[Y平面, U平面, V平面]
     */
    fun convertNV21ToYUV420P(nv21Data: ByteArray, imageSize: Size): ArrayList<ByteArray> {
        MethodTrace.enter(1497)
        val yuv420pData = ImageConverter.nv21ToYuvPlanes(nv21Data, imageSize)
        MethodTrace.exit(1497)
        return yuv420pData
    }

    /**
     * 将YUV420格式数据转换为Bitmap图像
     *
     * @param yuvData YUV平面数据列表，格式为[Y平面, U平面, V平面]
     * @param imageSize 图像尺寸
     * @param rotation 旋转角度
     * @return Bitmap图像
     */
    fun convertYUV420pToBitmap(yuvData: ArrayList<ByteArray>, imageSize: Size, rotation: Int): Bitmap? {
        MethodTrace.enter(1508)
        val bitmap = ImageConverter.yuvPlanesToBitmap(yuvData, imageSize, rotation)
        MethodTrace.exit(1508)
        return bitmap
    }

    /**
     * 将YUV420平面格式转换为NV21格式
     *
     * @param yuvData YUV平面数据列表，格式为[Y平面, U平面, V平面]
     * @param imageSize 图像尺寸
     * @return NV21格式的字节数组
     */
    fun convertYUV420pToNV21(yuvData: ArrayList<ByteArray>, imageSize: Size): ByteArray? {
        MethodTrace.enter(1499)
        val nv21Data = ImageConverter.yuvPlanesToNv21(yuvData, imageSize)
        MethodTrace.exit(1499)
        return nv21Data
    }

    /**
     * 解码Image帧中的条形码/二维码
     *
     * @param image Image帧
     * @param codeFormats 支持的条码格式列表
     * @param resultPointCallback 结果点回调
     * @return Result条码扫描结果，失败时返回null
     */
    fun decodeImageCode(
        image: Image,
        codeFormats: Vector<BarcodeFormat?>?,
        resultPointCallback: ViewfinderResultPointCallback?
    ): Result? {
        MethodTrace.enter(1481)

        // 获取图像尺寸
        val imageWidth = image.width
        val imageHeight = image.height

        // 计算裁剪区域
        val cropSizePx = minOf(TPScreenUtils.dp2px(VIEWFINDER_SIZE_DP).toInt(), imageWidth, imageHeight)
        // 计算取景框左上角坐标
        val left = (image.width - cropSizePx) / 2
        val top = (image.height - cropSizePx) / 2

        // 提取图像的YUV数据
        val yuvPlanes = ImageConverter.imageToYuvPlanes(image)
        // Fewer than three planes cannot be merged as Y, U, V, so the trace is closed and null
        // returned without decoding.
        if (yuvPlanes.size < 3) {
            TPLog.e(TAG, "decodeImageCode： YUV planes size invalid: ${yuvPlanes.size}")
            MethodTrace.exit(1481)
            return null
        }
        // 将多个平面合并为单个byte数组（PlanarYUVLuminanceSource需要单一byte数组）
        val mergedBytes = yuvPlanes[0].plus(yuvPlanes[1]).plus(yuvPlanes[2])

        // 创建ZXing亮度源
        val packedYUVLuminanceSource =PlanarYUVLuminanceSource(
            mergedBytes, imageWidth, imageHeight,
            left, top, cropSizePx, cropSizePx,
            false
        )

        // 构建二值化图像
        val binaryBitmap = BinaryBitmap(HybridBinarizer(packedYUVLuminanceSource))

        // 设置解码参数
        val hints = Hashtable<DecodeHintType,Any?>()
        // UTF-8 guides text decoding, and TRY_HARDER trades speed for a more thorough search of
        // each frame.
        hints.put(DecodeHintType.CHARACTER_SET,"utf-8")
        hints.put(DecodeHintType.TRY_HARDER, true)
        // The callback hint is added only when one is given, since Hashtable rejects null values.
        if(resultPointCallback!=null){
            hints[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = resultPointCallback
        }

        val result = try {
            // 执行解码
            val formats = if (codeFormats.isNullOrEmpty()) supportedFormats else codeFormats
            hints[DecodeHintType.POSSIBLE_FORMATS] = formats
            MultiFormatReader().decode(binaryBitmap, hints)
        } catch (exception: ReaderException) {
            TPLog.e(TAG, exception.toString())

            null
        }
        MethodTrace.exit(1481)
        return result
    }

    /**
     * 翻转YUV数据
     *
     * @param yuvPlanes YUV平面数据
     * @param imageSize 图像尺寸
     * @return 翻转后的YUV数据
     */
    fun flipYUVData(
        yuvPlanes: ArrayList<ByteArray>,
        imageSize:Size
    ) : ArrayList<ByteArray>
    {
        MethodTrace.enter(1490)
        val flippedData = ImageConverter.flipPlanesHorizontally(
            yuvPlanes, imageSize
        )
        MethodTrace.exit(1490)
        return flippedData
    }

    /**
     * 提取Image帧的YUV数据
     *
     * @param image Image帧
     * @return YUV字节数据列表，格式为[Y, U, V]
     */
    fun getYUVBytes(image: Image):ArrayList<ByteArray>{
        MethodTrace.enter(1485)
        val yuvPlanes = ImageConverter.imageToYuvPlanes(image)
        MethodTrace.exit(1485)
        return yuvPlanes
    }

    /**
     * 将YUV数据旋转180度
     *
     * @param yuvPlanes YUV平面数据
     * @return 旋转180度后的YUV数据
     */
    fun rotateYUVData180(yuvPlanes: ArrayList<ByteArray>) : ArrayList<ByteArray> {
        MethodTrace.enter(1495)
        val rotatedData = ImageConverter.rotatePlanes180(yuvPlanes)
        MethodTrace.exit(1495)
        return rotatedData
    }
}

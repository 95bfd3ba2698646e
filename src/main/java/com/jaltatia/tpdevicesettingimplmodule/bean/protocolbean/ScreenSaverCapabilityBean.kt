/*
 * Holds a device's screen saver capabilities and interprets two of them: whether the image format
 * exactly equals "jpeg", and turning a "first*second" resolution string into an integer pair,
 * where any empty, malformed or non-numeric value gives (0, 0).
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import kotlin.Pair
import tracelog.MethodTrace

const val IMAGE_FORMAT_JPEG = "jpeg"
const val RESOLUTION_SIZE = 2

data class ScreenSaverCapabilityBean(
    val resolutions: String = "",
    val imageFormat: String = "",
    val isSupportImageOverride: Boolean = false,
    val isSupportPicMD5: Boolean = false,
    val pixelLimit: Int = 0,
    val sizeLimit: Int = 0,
    val isSupportUploadVerify: Boolean = false
) {
    init {
        MethodTrace.enter(72999)
        MethodTrace.exit(72999)
    }

    /**
     * 保存的格式是否支持jpeg
     * @return true：支持 false：不支持
     */
    fun isImageFormatSupportJpeg(): Boolean {
        MethodTrace.enter(73023)
        // TextUtils.equals compares case-sensitively, so "JPEG" does not count as supported.
        val result = TextUtils.equals(imageFormat, IMAGE_FORMAT_JPEG)
        MethodTrace.exit(73023)
        return result
    }

    /**
     * 解析分辨率参数
     */
    fun parseResolution(): Pair<Int, Int> {
        MethodTrace.enter(73045)
        if (resolutions.isEmpty()) {
            val pair = Pair(0, 0)
            MethodTrace.exit(73045)
            return pair
        }
        // For example, "1280 * 720" splits into "1280 " and " 720", which trim and parse to (1280,
        // 720), while "1280*720*1" has three parts and gives (0, 0).
        val values = resolutions.split("*")
        val formatValues = ArrayList<String>()
        values.forEach { formatValues.add(it.trim()) }
        if (formatValues.size != RESOLUTION_SIZE) {
            val pair = Pair(0, 0)
            MethodTrace.exit(73045)
            return pair
        }
        // A part such as "abc" throws NumberFormatException, which is caught here so the caller
        // gets (0, 0).
        val pair = try {
            Pair(formatValues[0].toInt(), formatValues[1].toInt())
        } catch (e: NumberFormatException) {
            Pair(0, 0)
        }
        MethodTrace.exit(73045)
        return pair
    }
}

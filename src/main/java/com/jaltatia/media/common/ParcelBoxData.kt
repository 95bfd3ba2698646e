/*
 * Carries a timestamped box as x, y, width and height values, tagged ParcelBox, and converts it
 * into GL box info.
 */
package com.jaltatia.media.common

class ParcelBoxData(time: Long,
                    index: Int,
                    val xValue: Int,
                    val yValue: Int,
                    val wValue: Int,
                    val hValue: Int)
    : SmartData(time, index, SmartDataType.ParcelBox) {

    /**
     * The border is the green smart-box color unless another color is passed.
     */
    fun transformGLBoxInfo(borderColor: RGBA = SMART_BOX_COLOR_GREEN): PlayerGLBoxInfo {
        return PlayerGLBoxInfo(trasnformToSquareGLPoints(xValue, yValue, wValue, hValue), borderColor)
    }

}

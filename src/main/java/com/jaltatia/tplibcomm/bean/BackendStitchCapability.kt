/*
 * Stitched-view capability whose resolution string yields a display ratio, defaulting to 32:9.
 */
package com.jaltatia.tplibcomm.bean

data class BackendStitchCapability(
    val version: Int = 0,
    val stitchResolution: String = "",
    val originalResolution: String = "",
    val stitchChnNum: Int = 0,
    val stitchChnIdList: ArrayList<ArrayList<Int>> = arrayListOf()
){
    fun getStitchDisplayRatio(): Float {
        // Expects "width*height": "3840*1080" gives 1080/3840 = 0.28125, while other shapes or
        // non-positive parts fall back to 9/32.
        return stitchResolution.split("*").takeIf { it.size == 2 }?.let { parts ->
            val width = parts[0].toIntOrNull() ?: 0
            val height = parts[1].toIntOrNull() ?: 0
            if (width > 0 && height > 0) {
                height.toFloat() / width.toFloat()
            } else {
                null
            }
        }?: 9f/32f
    }

    /**
     * Only checks for "*", so "1920*1080" becomes "1920:1080" unreduced, and without "*" it gives
     * "32:9".
     */
    fun getStitchDisplayRatioStr(): String {
        return if (stitchResolution.contains("*")) {
            stitchResolution.replace('*', ':')
        }else{
            "32:9"
        }
    }
}

/*
 * Fisheye settings payload for one channel; @SerializedName maps fields to JSON keys such as
 * 180d_angle, which cannot be Kotlin identifiers.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetFishEyeBean(
    val chn: Int,
    val type: Int,
    @SerializedName("180d_angle")
    val angel180d: Int,
    @SerializedName("360d_angle")
    val angel360d: Int,
    @SerializedName("win_alpha")
    val winAlpha: List<Int>,
    @SerializedName("win_beta")
    val winBeta: List<Int>,
    @SerializedName("win_window_size")
    val winWindowSize: List<Int>
)

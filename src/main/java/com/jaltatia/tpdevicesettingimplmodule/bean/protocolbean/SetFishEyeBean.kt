package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fisheye settings for one channel. The window lists are sent as given, with no length check
 * against each other.
 */
data class SetFishEyeBean(
    val chn: Int,
    val type: Int,
    @c_2("180d_angle")
    val angel180d: Int,
    @c_2("360d_angle")
    val angel360d: Int,
    @c_2("win_alpha")
    val winAlpha: List<Int>,
    @c_2("win_beta")
    val winBeta: List<Int>,
    @c_2("win_window_size")
    val winWindowSize: List<Int>
)

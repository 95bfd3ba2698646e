package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 *  @param calibStatus 云台校准状态
 *  @param calibProgressPercent 当前进度百分比
 */
data class BacklashCalibStatusBean(
    @SerializedName("calib_status")
    val calibStatus: String? = null,
    @SerializedName("calib_progress_percent")
    val calibProgressPercent: String? = null
)

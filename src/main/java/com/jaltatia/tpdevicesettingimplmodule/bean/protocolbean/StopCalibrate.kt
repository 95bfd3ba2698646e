package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * stop_calibrating正常响应实体
 */
data class StopCalibrate (
    @SerializedName("stop_calibrating")
    val stopCalibrate: StopCalibrateReqBean? = null
)

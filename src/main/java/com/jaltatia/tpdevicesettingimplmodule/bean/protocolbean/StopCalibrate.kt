package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * stop_calibrating正常响应实体
 */
data class StopCalibrate (
    @JsonKeyName("stop_calibrating")
    val stopCalibrate: StopCalibrateReqBean? = null
)

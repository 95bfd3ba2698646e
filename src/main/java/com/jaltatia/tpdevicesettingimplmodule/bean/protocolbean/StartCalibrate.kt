package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The request body nests the bean under "start_calibrating".
 */
data class StartCalibrate(
    @field:JsonKeyName("start_calibrating")
    val startCalibrate: ReqStartCalibrateBean
)

/*
 * Wraps a ReqStartCalibrateBean under the "start_calibrating" key for Gson serialization.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class StartCalibrate(
    @field:SerializedName("start_calibrating")
    val startCalibrate: ReqStartCalibrateBean
)

package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sent as a "do" request under the "multi_sensor_linkage" key.
 */
data class DeviceCalibrateStart(
        @JsonKeyName("multi_sensor_linkage")
        val linkage: StartCalibrate
):Method("do")

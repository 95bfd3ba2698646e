package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Sent as a "do" request under the "multi_sensor_linkage" key.
 */
data class DeviceCalibrateStart(
        @JsonKeyName("multi_sensor_linkage")
        val linkage: StartCalibrate
):Method("do")

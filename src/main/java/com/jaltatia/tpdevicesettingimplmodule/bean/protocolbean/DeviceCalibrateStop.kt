/*
 * Wraps a required StopCalibrate under multi_sensor_linkage and also passes "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceCalibrateStop(
        @SerializedName("multi_sensor_linkage")
        val linkage: StopCalibrate
):Method("do")

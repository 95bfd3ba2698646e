/*
 * Wraps a required StartCalibrate under multi_sensor_linkage and passes "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceCalibrateStart(
        @SerializedName("multi_sensor_linkage")
        val linkage: StartCalibrate
):Method("do")

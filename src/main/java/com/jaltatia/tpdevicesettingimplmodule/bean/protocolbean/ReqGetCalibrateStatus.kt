package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * method=do multi_sensor_linkage
 */
data class ReqGetCalibrateStatus(@SerializedName("multi_sensor_linkage") val linkage: CheckCalibStatus) :
    Method("do")

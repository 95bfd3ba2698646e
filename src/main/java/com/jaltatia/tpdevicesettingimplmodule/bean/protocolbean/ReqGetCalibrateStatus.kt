package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * method=do multi_sensor_linkage
 */
data class ReqGetCalibrateStatus(@c_2("multi_sensor_linkage") val linkage: CheckCalibStatus) :
    Method("do")

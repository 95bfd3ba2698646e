/*
 * Gson request body for backlash calibration: the action map goes under "ptz", and the method is
 * "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 *  @param backlashCalibMap 空回校准结果
 */
data class BacklashCalib(@SerializedName("ptz") val backlashCalibMap: HashMap<String, BacklashCalibAction>): Method("do") {
    init {
        MethodTrace.enter(37857)
        MethodTrace.exit(37857)
    }
}

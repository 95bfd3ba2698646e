/*
 * Decodes a device response's backlash calibration status and passes it to the callback together
 * with the response's error code.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpplayexport.bean.protocolbean.PTZResBean
import tracelog.MethodTrace

class BacklashCalibStatusResultCoroutine(
    private val response: DevResponse,
    private val callback: (Int, String ) -> Unit,
) {
    fun run() {
        MethodTrace.enter(39585)
        // Stays empty when the error is nonzero, when parsing yields null, or when any step of the
        // ptz chain is null.
        var result = ""
        if (response.error == 0) {
            val backlashCalibStatusRes = TPGson.fromJson(response.data, PTZResBean::class.java)
            val calibStatus  =backlashCalibStatusRes?.ptz?.backlashCalibStatus?.calibStatus
            if (calibStatus != null) {
                result = calibStatus
            }
        }
        callback(response.error, result)
        MethodTrace.exit(39585)
    }
}

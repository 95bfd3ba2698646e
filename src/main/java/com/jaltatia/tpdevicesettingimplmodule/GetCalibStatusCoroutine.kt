/*
 * Fetches a device channel's calibration status and delivers it through a ResultCallback; the
 * reply is parsed with TPGson only when its error is 0, and the raw response travels alongside the
 * status so the receiver sees both.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetCalibrateStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Sends the calibrate-status request synchronously inside a suspend call, then hands the result to
 * CalibStatusCoroutine on the Dispatchers.Main context.
 */
class GetCalibStatusCoroutine(private val devId: String, private val channelId: Int, private val reqDownloadCerts: ReqGetCalibrateStatus, private val callback: ResultCallback<Int?>) {
    suspend operator fun invoke() {
        MethodTrace.begin(6074)
        val res = TPDeviceInfoStorageContext.sendRequest(devId, -1, channelId, reqDownloadCerts, false)
        // The status stays 0 when the request fails or the parsed reply has no status, so a status
        // of 0 alone does not tell failure from success; res is passed on for that.
        var errorCalibStatus = 0
        if (res.error == 0) {
            val calibStatusPackage = TPGson.fromJson(res.data, GetCalibStatusRes::class.java)
            errorCalibStatus = calibStatusPackage?.calibStatus ?: 0
        }
        withContext(Dispatchers.Main) {
            CalibStatusCoroutine(callback, res, Ref.IntRef().also { it.element = errorCalibStatus })()
        }
        MethodTrace.end(6074)
    }
}

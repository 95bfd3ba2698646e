/*
 * Requests per-day playback record sizes for a device channel and hands the outcome to a
 * ResultCallback on the Main dispatcher. When the error code is zero, response.data is parsed with
 * TPGson into RespPlaybackEachDayRecordSizeBean and delivered through RecordSizeSuccessCoroutine.
 * Any other code goes through RecordSizeErrorCoroutine, so each invoke that returns normally fires
 * the callback once.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlaybackEachDayRecordSizeGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqPlaybackEachDayRecordSizeBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespPlaybackEachDayRecordSizeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class RecordSizeOfOneDayCoroutine(
    private val devId: String,
    private val chnId: Int,
    private val callback: ResultCallback<DoubleArray>)
{
    suspend operator fun invoke() {
        MethodTrace.enter(6706)
        val request = PlaybackEachDayRecordSizeGet(ReqPlaybackEachDayRecordSizeBean("null"))
        val response = TPDeviceInfoStorageContext.sendRequest(devId, -1, chnId, request)
        if (response.error == 0) {
            // The parsed result may be null; RecordSizeSuccessCoroutine accepts a nullable bean
            // and sends an empty array in that case.
            val result =
                TPGson.fromJson(response.data, RespPlaybackEachDayRecordSizeBean::class.java)
            withContext(Dispatchers.Main) {
                RecordSizeSuccessCoroutine(callback, response, result).invoke()
            }
        } else {
            withContext(Dispatchers.Main) {
                RecordSizeErrorCoroutine(callback, response).invoke()
            }
        }
        MethodTrace.exit(6706)
    }
}

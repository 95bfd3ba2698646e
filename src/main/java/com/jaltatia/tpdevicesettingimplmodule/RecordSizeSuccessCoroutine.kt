/*
 * Delivers a successful record-size response to a ResultCallback. It passes the bean's DoubleArray
 * conversion, or an empty array when the bean is null, along with the response's error code (zero
 * when called from RecordSizeOfOneDayCoroutine) and an empty string.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespPlaybackEachDayRecordSizeBean
import tracelog.MethodTrace

internal class RecordSizeSuccessCoroutine(
    private val callback: ResultCallback<DoubleArray>,
    private val response: DevResponse,
    private val bean: RespPlaybackEachDayRecordSizeBean?
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6634)
        callback.callback(response.error, bean?.toDoubleArray() ?: doubleArrayOf(), "")
        MethodTrace.exit(6634)
    }
}

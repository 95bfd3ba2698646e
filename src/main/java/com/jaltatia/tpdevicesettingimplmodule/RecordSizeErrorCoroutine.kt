/*
 * Reports a failed record-size request to a ResultCallback with the response's error code, an
 * empty DoubleArray and an empty string.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class RecordSizeErrorCoroutine(
    private val callback: ResultCallback<DoubleArray>,
    private val response: DevResponse
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6662)
        callback.callback(response.error, doubleArrayOf(), "")
        MethodTrace.exit(6662)
    }
}

/*
 * Fires the callback with the response's error code, the IntRef's value as read when invoke runs
 * (not at construction), and an empty message.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

internal class CalibStatusCoroutine(
    private val callback: ResultCallback<Int?>,
    private val response: DevResponse,
    private val ref: Ref.IntRef
) {
    operator fun invoke() {
        MethodTrace.enter(6038)
        callback.callback(response.error, ref.element, "")
        MethodTrace.exit(6038)
    }
}

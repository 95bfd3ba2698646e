/*
 * Passes the error code from the brush request's response to onResult, between trace calls.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

internal suspend fun manualBrushResultCoroutine(onResult: ((Int) -> Unit), response: DevResponse) {
    MethodTrace.enter(39334)
    onResult(response.error)
    MethodTrace.exit(39334)
}

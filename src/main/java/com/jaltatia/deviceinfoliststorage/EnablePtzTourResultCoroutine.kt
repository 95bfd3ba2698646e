/*
 * Passes the code held in the IntRef to onResult, between trace enter and exit calls.
 */
package com.jaltatia.deviceinfoliststorage

import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

internal suspend fun enablePtzTourResultCoroutine(onResult: ((Int) -> Unit), result: IntRef) {
    MethodTrace.enter(39470)
    onResult(result.element)
    MethodTrace.exit(39470)
}

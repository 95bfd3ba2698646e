/*
 * Waits two seconds, then runs the local wake-up retry on Main with the same count;
 * wakeUpLocalRetry decrements it.
 */
package com.jaltatia.tpplayimplement.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

private suspend fun VideoViewModel.wakeUpLocalDevice(
    qsId: Int, wakeUpRetryCount: Int
) {
    MethodTrace.enter(25410)
    delay(2000L)
    withContext(Dispatchers.Main) {
        wakeUpLocalRetry(qsId, wakeUpRetryCount)
    }
    MethodTrace.exit(25410)
}

package com.jaltatia.tpplayimplement.ui

import coroutines.Dispatchers
import coroutines.delay
import coroutines.withContext

import tracelog.MethodTrace

private suspend fun VideoViewModel.wakeUpLocalDevice(
    qsId: Int, wakeUpRetryCount: Int
) {
    MethodTrace.enter(25410)
    // Waits two seconds before the retry, then runs it on Main.
    delay(2000L)
    withContext(Dispatchers.Main) {
        wakeUpLocalRetry(qsId, wakeUpRetryCount)
    }
    MethodTrace.exit(25410)
}

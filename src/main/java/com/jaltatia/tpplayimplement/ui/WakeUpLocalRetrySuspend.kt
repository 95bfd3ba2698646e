/*
 * Re-checks device availability with one fewer retry, so a count of 1 passes 0 onward.
 */
package com.jaltatia.tpplayimplement.ui

import tracelog.MethodTrace

private suspend fun VideoViewModel.wakeUpLocalRetry(
    qsId: Int, wakeUpRetryCount: Int
) {
    MethodTrace.enter(25376)
    checkDeviceAvailability(qsId, wakeUpRetryCount - 1)
    MethodTrace.exit(25376)
}

/*
 * Removes this window's wake-up timer, calls forcePlayIfNeeded and sets the unlock live value to
 * true. This happens only while wakeUpTimers still has an entry for the window; otherwise nothing
 * changes.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tpplayimplement.ui.VideoViewModel.WakeUpTimer

import tracelog.MethodTrace

private suspend fun WakeUpTimer.restore(viewModel: VideoViewModel) {
    MethodTrace.enter(24612)
    viewModel.apply {
        if (wakeUpTimers.indexOfKey(wakeUpWindowIndex) >= 0) {
            removeWakeUpTimer(wakeUpWindowIndex)
            forcePlayIfNeeded(wakeUpWindowIndex)
            unlockLiveOf().value = true
        }
    }
    MethodTrace.exit(24612)
}

/*
 * Removes the wake-up timer for this timer's window, then calls forcePlayIfNeeded for that same
 * window.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tpplayimplement.ui.VideoViewModel.WakeUpTimer

import tracelog.MethodTrace

private suspend fun WakeUpTimer.refresh(viewModel: VideoViewModel) {
    MethodTrace.enter(24670)
    viewModel.apply {
        removeWakeUpTimer(wakeUpWindowIndex)
        forcePlayIfNeeded(wakeUpWindowIndex)
    }
    MethodTrace.exit(24670)
}

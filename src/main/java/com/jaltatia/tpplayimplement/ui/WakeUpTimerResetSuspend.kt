/*
 * Stops the wake-up and sets the wake-up status to 0. It then posts this timer's window index to
 * the device-status live value.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tpplayimplement.ui.VideoViewModel.WakeUpTimer

import tracelog.MethodTrace

private suspend fun WakeUpTimer.reset(viewModel: VideoViewModel) {
    MethodTrace.enter(24637)
    stopWakeUp()
    wakeUpStatus.wakeUpStatus = 0

    viewModel.devStatusLiveOf().value = wakeUpWindowIndex
    MethodTrace.exit(24637)
}

package com.jaltatia.videoplayimplmodule

import app.playback.TorbeTixWakeupStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the wake-up timer's reports (WakeupViewModel.wakeupStatusFlow): the cell of the device
 * (its device id and channel id make the key) gets the wake-up state, and plays once the device
 * woke up.
 */
class WakeupCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val status = value as TorbeTixWakeupStatus
        val viewModel = TorbeTixFragment.fetchCellViewModel(fragment)
        val cellIndex = (0 until viewModel.getCellTotal()).firstOrNull {
            "${viewModel.getDeviceId(it)}${viewModel.getChannelId(it)}" == status.devKey
        } ?: return
        viewModel.handlePlayerStatus(cellIndex, status.wakeupFinished, status.playerStatus4WakeUp)
        if (status.wakeupFinished && status.wakeupFinishCode == 0) {
            viewModel.forcePlay(cellIndex)
        }
    }
}

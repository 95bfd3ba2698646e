package com.jaltatia.devicedetailimplmodule.detail

import app.command.DisplayEvent

class DeviceStateCollector(private val activity: DeviceDetailActivity) : kotlinx.coroutines.flow.FlowCollector<DisplayEvent> {
    override suspend fun emit(value: DisplayEvent) {
        // Only Show, Hide and Toggle events act; any other DisplayEvent is ignored.
        when (value) {


            is DisplayEvent.ShowEvent -> {
                DeviceDetailActivity.showAlbumGuide(activity)

            }

            is DisplayEvent.HideEvent -> {
                DeviceDetailActivity.showServiceGuideCallback(activity)
            }

            is DisplayEvent.ToggleEvent -> {
                // ToggleEvent always turns the player both invisible and disabled, never back on.
                DeviceDetailActivity.getViewModel(activity).setPlayerVisible(false)
                DeviceDetailActivity.getViewModel(activity).setPlayerEnabled(false)
            }

            else -> {}
        }
    }
}

/*
 * Routes UI events to the playback fragment and its view models. Like CorridorModeCollector, it
 * ticks on clicks and applies display-ratio and orientation events depending on corridor support.
 * It also suppresses single touches for strict NVR SD cards, switches the selected device, and
 * maps Dismiss and Empty to a title change and Back to a toggle event sent to the device detail.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.DisplayEvent
import app.command.PlayerEvent
import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackUiEventCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        MethodTrace.enter(39792)
        when (value) {
            is UiEvent.TorbeTixClicked -> DevicePlaybackFragment.onFragmentTick(fragment)
            is UiEvent.TorbeTixSingleTouch -> {
                // For a strict NVR SD card, single touches are dropped, so onPlaybackEvent never
                // receives them.
                if (!DevicePlaybackFragment.viewModelOf(fragment).isStrictNvrSdCard()) {
                    DevicePlaybackFragment.onPlaybackEvent(fragment, value)
                }
            }
            is UiEvent.UpdateVideoDisplayRatio -> if (!DevicePlaybackFragment.detailOf(fragment).isSupportCorridor()) {
                DevicePlaybackFragment.playbackInfoOf(fragment).setAdditionalMargin(value.additionalMargin)
                fragment.onDetailRefresh()
            }
            is UiEvent.NotifyIsStreamVertical -> if (DevicePlaybackFragment.detailOf(fragment).isSupportCorridor()) {
                val current = DevicePlaybackFragment.isFullscreenOf(fragment)
                if (current != value.isVertical) {
                    DevicePlaybackFragment.applyFlag(fragment, value.isVertical)
                    fragment.onDetailRefreshed()
                }
            }
            is UiEvent.UpdateSelectedDevice -> if (value.deviceID.isNotEmpty()) {
                // An offline device only changes the selected channel index. An online device gets
                // its full device info updated and a ShowControlsEvent sent. An empty device ID
                // skips this whole branch, including the binding reset.
                if (DevicePlaybackFragment.viewModelOf(fragment).isDeviceOffline()) {
                    DevicePlaybackFragment.detailVmOf(fragment)?.setSelectedIndex(value.channelID)
                } else {
                    DevicePlaybackFragment.detailVmOf(fragment)?.updateDeviceInfo(value.deviceID, value.channelID, value.listType, true)
                    fragment.getDetailViewModel3()?.sendEventFromPlayback(PlayerEvent.ShowControlsEvent)
                }
                // The view-model binding is reset after either path.
                fragment.resetViewModelBinding()
            }
            is UiEvent.Dismiss -> fragment.onLandscapeTitleChanged()
            UiEvent.Empty -> fragment.onLandscapeTitleChanged()
            is UiEvent.Back -> DevicePlaybackFragment.detailVmOf(fragment)?.sendEventToDeviceDetail(DisplayEvent.ToggleEvent)
        }
        MethodTrace.exit(39792)
    }
}

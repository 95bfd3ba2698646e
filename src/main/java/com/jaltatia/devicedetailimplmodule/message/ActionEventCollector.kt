package com.jaltatia.devicedetailimplmodule.message

import app.command.PlaybackEvent
import app.devicedetail.RouterServices
import app.video.event.PlayerEvent
import app.video.event.StopPlayEvent
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import devicemessage.DeviceMessageAction
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * Dispatches device message actions to the fragment, its player controller and
 * messageEventViewModel. Null controllers or view models turn the matching call into a no-op.
 */
class ActionEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<DeviceMessageAction> {
    override suspend fun emit(value: DeviceMessageAction) {
        MethodTrace.v(32651)
        when (value) {
            is DeviceMessageAction.OpenEventDetail -> {
                // Pause is requested before navigating. Active playback is also stopped locally
                // and in the player, so it does not keep running behind the detail page.
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.PauseRequested)
                val isPlaying = fragment.deviceMessageViewModel.isPlaying()
                if (isPlaying) {
                    fragment.invokeStopPlayback()
                    fragment.playerController?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                }
                // Navigation is skipped when the fragment is not attached to an activity.
                fragment.activity?.let {
                    RouterServices.fileListService.openEventDetail(
                        it,
                        fragment.deviceMessageViewModel.getDeviceId(),
                        fragment.deviceMessageViewModel.getChannelId(),
                        value.eventTime
                    )
                }
            }
            is DeviceMessageAction.FavoriteUpdate -> {
                fragment.deviceMessageViewModel.setSelectedItem(value.item)
                // A null item still clears the selection, but the favorite label is left
                // unchanged.
                value.item?.let { fragment.updateFavoriteLabel(it.isCollected) }
            }
            is DeviceMessageAction.StopPlayRequest -> {
                fragment.playerController?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(value.needClear)))
            }
            is DeviceMessageAction.PlayerStatusChanged -> {
                fragment.playerController?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(value.status))
            }
            is DeviceMessageAction.ExportStateChanged -> {
                fragment.handleExportState(value.state)
            }
            is DeviceMessageAction.ProgressChanged -> {
                fragment.progressButton?.setProgress(value.progress, false)
            }
            is DeviceMessageAction.PlayMessage -> {
                fragment.invokePlayMessage()
            }
            is DeviceMessageAction.PausePlayback -> {
                fragment.invokeStopPlayback()
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.PauseRequested)
            }
            is DeviceMessageAction.RestartPlayback -> {
                // The player is stopped with true before the refresh request, so the refresh
                // begins from a stopped player.
                fragment.playerController?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.RefreshRequested)
            }
            is DeviceMessageAction.PlaybackStopped -> {
                // The message view is re-enabled only in landscape; portrait leaves its enabled
                // state alone.
                if (fragment.isLandscapeOf()) {
                    TPViewUtils.setEnabled(true, fragment.fragmentBinding?.deviceMessageView)
                }
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.StopPlayback)
            }
            is DeviceMessageAction.PlayModeChanged -> {
                fragment.invokePlayModeChanged(value.mode)
            }
            is DeviceMessageAction.MarkMessageClicked -> {
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.MarkMessage(value.messageForPlay))
            }
            is DeviceMessageAction.UpdateControls -> {
                fragment.invokeUpdateControls()
            }
            is DeviceMessageAction.ShowControlsRequested -> {
                fragment.messageEventViewModel?.sendEventFromDeviceMessage(PlaybackEvent.ShowControls)
            }
            is DeviceMessageAction.HidePlayback -> {
                // Marks the video cell as stopped before the playback controls are hidden.
                fragment.playerController?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(PlayerStatus(
                    4
                )))
                fragment.invokeHidePlaybackControls()
            }
        }
        MethodTrace.y(32651)
    }
}

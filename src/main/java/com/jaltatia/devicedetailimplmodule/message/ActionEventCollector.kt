/*
 * Turns each PlayEvent from the player into calls on DeviceMessageFragment, its viewModel, and the
 * message and action view models it hands out. Playback changes go out as PlaybackEvent values to
 * the message view model, or as stop and status notices to the action view model. UI-only events
 * call fragment methods directly. Both view models come from nullable getters, so when one is
 * absent its forward is skipped without error and the rest of the branch still runs.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.command.PlaybackEvent
import app.devicedetail.RouterServices
import app.video.event.PlayerEvent
import app.video.event.StopPlayEvent
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import devicemessage.PlayEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * Keeps only the fragment and reaches every view model through it, so each emit sees whatever the
 * fragment exposes at that moment.
 */
class ActionEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<PlayEvent> {
    override suspend fun emit(value: PlayEvent) {
        MethodTrace.enter(32651)
        when (value) {
            is PlayEvent.SelecteSecurityBulletin -> {
                // Requests a pause first. Only if the view model still reports playing does it
                // stop and send a stop that clears play parameters, before the timeline opens.
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PauseRequested)
                val isPlaying = fragment.viewModel.isPlaying()
                if (isPlaying) {
                    fragment.viewModel.stopPlaying()
                    fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                }
                // The timeline needs a host activity; when the fragment has none, the pause and
                // stop above still happen but nothing opens.
                fragment.activity?.let {
                    RouterServices.getFileListService().openEventTimeline(
                        it,
                        fragment.viewModel.getDeviceId(),
                        fragment.viewModel.getChannelId(),
                        fragment.viewModel.getStreamType(),
                        value.timestamp
                    )
                }
            }
            is PlayEvent.UpdatePlayingEvent -> {
                fragment.viewModel.setSelectedItem(value.event)
                // A null event still sets the selection to null but leaves the favorite label
                // unchanged.
                value.event?.let { fragment.updateFavoriteLabel(it.isCollected) }
            }
            is PlayEvent.StopPlay -> {
                // The event's needClearPlayParam flag is passed through unchanged.
                fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(value.needClearPlayParam)))
            }
            is PlayEvent.PlayStatus -> {
                fragment.getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(value.playerStatus))
            }
            is PlayEvent.DownloadVideoState -> {
                fragment.onExportStateChanged(value.status)
            }
            is PlayEvent.DownloadVideoProgress -> {
                fragment.progressButton?.setProgress(value.progress.toFloat(), false)
            }
            is PlayEvent.Complete -> {
                fragment.playCurrentMessage()
            }
            is PlayEvent.Pause -> {
                // Stops locally before requesting the pause, the reverse of the order used for
                // SelecteSecurityBulletin.
                fragment.viewModel.stopPlaying()
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PauseRequested)
            }
            is PlayEvent.Error -> {
                // Stops with play parameters cleared, then asks for a refresh.
                fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.RefreshRequested)
            }
            is PlayEvent.Ended -> {
                // deviceMessageView is re-enabled only in landscape, but StopPlayback is requested
                // in both orientations.
                if (fragment.isLandscape()) {
                    TPViewUtils.setEnabled(true, fragment.binding?.deviceMessageView)
                }
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.StopPlayback)
            }
            is PlayEvent.UpdateVideoType -> {
                fragment.onPlayModeChanged(value.isCloudVideo)
            }
            is PlayEvent.MarkMessage -> {
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.MarkMessage(value.messageForPlay))
            }
            is PlayEvent.Buffering -> {
                fragment.updateControlsState()
            }
            is PlayEvent.Loading -> {
                fragment.getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.ShowControls)
            }
            is PlayEvent.Close -> {
                // Sends the status built from 4, the same value PlaybackEventCollector and
                // ResultEventCollector send, then hides the download controls.
                fragment.getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(PlayerStatus(
                    4
                )))
                fragment.hideDownloadControls()
            }
        }
        MethodTrace.exit(32651)
    }
}

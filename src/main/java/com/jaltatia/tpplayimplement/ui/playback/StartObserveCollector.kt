package com.jaltatia.tpplayimplement.ui.playback

import app.video.event.PlayPlayback
import app.video.event.PlayerEvent
import app.video.event.StopPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import playback2.PlaybackAction2

/**
 * The playback list's actions (PlaybackEventListViewModel.getPlaybackStateFlow) carried to the
 * page's player: play an event, the playback parameters, seek, pause, stop, a status set by hand,
 * and the result of the card password check. The others are the list's own.
 */
class StartObserveCollector(private val fragment: PlaybackEventListV2Fragment<*>) : FlowCollector<PlaybackAction2> {
    override suspend fun emit(value: PlaybackAction2) {
        val player = fragment.getPlayerViewModel()
        when (value) {
            is PlaybackAction2.DoPlay -> fragment.playEventItem(value.event.startTime, value.event)
            is PlaybackAction2.PlayBackPlayParam ->
                player?.notifyPlayPlayback(SingleConsumeEvent(PlayPlayback(value.playBackPlayParam)))
            is PlaybackAction2.SeekVideo -> player?.sendEventToTorbeTix(PlayerEvent.PlaySeek(value.seekTime))
            is PlaybackAction2.DelaySeekVideo -> player?.sendEventToTorbeTix(PlayerEvent.PlaySeek(value.seekTime))
            is PlaybackAction2.Pause -> player?.sendEventToTorbeTix(PlayerEvent.Pause)
            is PlaybackAction2.Stop -> player?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
            is PlaybackAction2.UpdatePlayStatusManually ->
                player?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(value.status))
            // 0: the password was right; otherwise it was wrong.
            is PlaybackAction2.VideoAuthState ->
                if (value.authState == 0) fragment.onVideoAuthSuccess(true) else fragment.showPasswordErrorDialog()
            else -> {
            }
        }
    }
}

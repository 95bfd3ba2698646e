/*
 * Handles only PlayerEvent.UpdateLayout; all other player events do nothing beyond the trace
 * markers. For SD-card playback it sets up the layout and restarts playback. A corridor-dependent
 * detail refresh then follows for any playback type.
 */
package com.jaltatia.devicedetailimplmodule.playback

import android.view.View
import app.command.PlayerEvent
import app.devicedetail.PlaybackManager2
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackStatusCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        MethodTrace.enter(38962)
        if (value is PlayerEvent.UpdateLayout) {
            if (PlaybackManager2.getPlaybackTypeName() == "sd_card_playback_tag") {
                val isTimelineSdCard = DevicePlaybackFragment.viewModelOf(fragment).isTimelineOnlySdCard()
                // The layout is visible when the timeline is SD-card only or the stream is
                // switchable. Reverse playback is turned on only for an SD-card-only timeline
                // without stream switching.
                DevicePlaybackFragment.getViewBindingOf(fragment)?.torbeTixLayout?.visibility = if (isTimelineSdCard || DevicePlaybackFragment.viewModelOf(fragment).isStreamSwitchable()) View.VISIBLE else View.GONE
                if (isTimelineSdCard && !DevicePlaybackFragment.viewModelOf(fragment).isStreamSwitchable()) {
                    DevicePlaybackFragment.viewModelOf(fragment).setReversePlayback(true)
                }
                DevicePlaybackFragment.refreshPlayback(fragment)
                fragment.onPlayStarted()
            }
            if (DevicePlaybackFragment.detailOf(fragment).isSupportCorridor()) {
                fragment.onDetailRefreshed()
            } else {
                fragment.onDetailRefresh()
            }
        }
        MethodTrace.exit(38962)
    }
}

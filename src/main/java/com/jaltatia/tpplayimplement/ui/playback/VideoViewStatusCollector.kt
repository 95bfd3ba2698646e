package com.jaltatia.tpplayimplement.ui.playback

import app.video.event.TorbeTixExportPlayerStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * The player's status as the playback list follows it: while the device wakes up or sleeps the
 * list's controls are disabled under the mask; the lens button follows the state.
 */
class VideoViewStatusCollector(private val fragment: PlaybackEventListV2Fragment<*>) :
    FlowCollector<TorbeTixExportPlayerStatus> {
    override suspend fun emit(value: TorbeTixExportPlayerStatus) {
        fragment.updateViewsForState(value.isWakingUp, value.isSleep)
        fragment.updateGuideButton()
    }
}

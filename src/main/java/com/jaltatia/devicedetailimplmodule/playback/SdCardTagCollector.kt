/*
 * Seeks the fragment to a target time of day when an unhandled TimeAxisScrollDelayEvent tagged for
 * SD-card playback arrives while the fragment is landscape. Already-handled events, other
 * commands, other tags and portrait all leave the fragment untouched.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.TimeAxisCommand
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class SdCardTagCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<SingleConsumeEvent<*>> {
    override suspend fun emit(value: SingleConsumeEvent<*>) {
        MethodTrace.enter(39277)
        val payload = value.eventIfNotHandled as TimeAxisCommand?
        if (payload != null && payload is TimeAxisCommand.TimeAxisScrollDelayEvent && payload.tag == "sd_card_playback_tag" && DevicePlaybackFragment.isLandscapeOf(fragment)) {
            DevicePlaybackFragment.applySeekIndex(fragment, payload.targetSecondsInDay)
        }
        MethodTrace.exit(39277)
    }
}

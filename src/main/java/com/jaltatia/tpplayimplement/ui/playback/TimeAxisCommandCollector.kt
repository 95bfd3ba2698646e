package com.jaltatia.tpplayimplement.ui.playback

import app.command.TimeAxisCommand
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * The playback tab's time axis commands, each taken once: a settled scroll of this list's tag moves
 * the axis to its second; a reset puts the playback back.
 */
class TimeAxisCommandCollector(private val fragment: PlaybackEventListV2Fragment<*>) :
    FlowCollector<SingleConsumeEvent<TimeAxisCommand>> {
    override suspend fun emit(value: SingleConsumeEvent<TimeAxisCommand>) {
        when (val command = value.getEventIfNotHandled()) {
            is TimeAxisCommand.TimeAxisScrollDelayEvent -> if (command.tag == "sd_card_playback_tag") {
                fragment.getTimeAxisFragment()?.setCurrentTime(command.targetSecondsInDay)
            }
            is TimeAxisCommand.ResetTimeAxis -> fragment.resetPlayback()
            else -> {
            }
        }
    }
}

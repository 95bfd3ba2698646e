/*
 * Routes each SpeakerEvent from a flow into TorbeTixFragment. Status and speech-state changes go
 * to the cell view model, and wrapped UI events go to the player controller when it exists.
 */
package com.jaltatia.videoplayimplmodule

import kotlinx.coroutines.flow.FlowCollector
import app.playback.SpeakerEvent
import tracelog.MethodTrace
import app.torbetix.CellActions

class UiEventCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.enter(6545)
        when (val speakerEvent = value as SpeakerEvent) {
            is SpeakerEvent.Idle -> {
                // An Idle event sets the view model's dialog type to ShowLinkageRemoved.
                TorbeTixFragment.fetchCellViewModel(fragment).setShowDialogType(CellActions.ShowLinkageRemoved)
            }

            is SpeakerEvent.SendEventFromTorbeTix -> {
                TorbeTixFragment.fetchPlayerController(fragment)?.sendEventFromTorbeTix(speakerEvent.event)
            }

            is SpeakerEvent.SpeakerSpeechStateChanged -> {
                TorbeTixFragment.fetchCellViewModel(fragment).updateSpeakerSpeechState(speakerEvent.isPlaying)
            }

            is SpeakerEvent.SpeakerSpeechingStatusUpdate -> {
                // A speaking status is always applied to the current cell, with true as
                // handlePlayerStatus's second argument.
                val cellIndex = TorbeTixFragment.fetchCellViewModel(fragment).getCurrentCellIndex()
                TorbeTixFragment.fetchCellViewModel(fragment).handlePlayerStatus(
                    cellIndex,
                    true,
                    speakerEvent.events
                )
            }

            else -> {

            }
        }
        
        MethodTrace.exit(6545)
    }
}

package com.jaltatia.videoplayimplmodule

import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import app.video.event.PlayerEvent

class PlaybackEventCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.v(6428)
        // The cast throws unless the value is a PlayerEvent, and other events are ignored.
        when(val playerEvent = value as PlayerEvent) {
            is PlayerEvent.Resume -> {
                TorbeTixFragment.fetchCellViewModel(fragment).retryPlayIfNeeded()
            }

            is PlayerEvent.Pause -> {
                // On pause the start time is recorded, and on resume a retry happens only if the
                // view model decides one is needed.
                TorbeTixFragment.fetchCellViewModel(fragment).recordStartTime()
            }

            is PlayerEvent.NotifyPIPModeChanged -> {
                // Only leaving picture-in-picture mode stops it, and entering it does nothing
                // here.
                if (!playerEvent.isPIPMode) {
                    TorbeTixFragment.invokeStopPip(fragment)
                }
            }

            is PlayerEvent.NotifyPIPModeForeground -> {
                // The optimize switch follows foreground state with switch type NONE.
                TorbeTixFragment.fetchCellViewModel(fragment).switchVideoOptimize(
                    playerEvent.isForeground,
                    VideoOptimizeSwitchType.NONE
                )
            }

            else -> {}
        }
        
        MethodTrace.y(6428)
    }

}

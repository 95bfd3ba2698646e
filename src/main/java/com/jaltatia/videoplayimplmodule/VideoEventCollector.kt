/*
 * Applies VideoPlayAction values to one TorbeTixComponent and keeps only actions addressed to that
 * component's cell. A matching player status is dispatched to the component and also sent to the
 * player controller as an UpdateIsPIPVideoPlaying event. A matching video view is set on the
 * component.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction
import app.video.event.UiEvent

class VideoEventCollector(
    val component: TorbeTixComponent,
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.enter(6383)
        when (val videoPlayAction = value as VideoPlayAction) {
            is VideoPlayAction.UpdatePlayerStatus -> {
                val playerStatus = videoPlayAction.playerStatus
                val status = playerStatus.cellIndex
                val cellIndex = component.getCellIndex()
                // A null cellIndex, another cell's status or a microphone status is dropped. For
                // example, a status for cell 1 reaching the component at cell 0 changes nothing.
                if (status != null && status == cellIndex && !playerStatus.isMicrophone) {
                    component.dispatchPlayerStatus(playerStatus)
                    val isPIPVideoPlaying =
                        playerStatus.playerAllStatus.channelStatus == 2
                    TorbeTixFragment.fetchPlayerController(fragment)?.sendEventFromTorbeTix(
                        UiEvent.UpdateIsPIPVideoPlaying(
                            isPIPVideoPlaying
                        )
                    )
                }
            }

            is VideoPlayAction.UpdateVideoView -> {
                // Video views for other cells are ignored.
                if (videoPlayAction.cellIndex == component.getCellIndex()) {
                    component.setVideoView3(videoPlayAction.videoView)
                }
            }

            else -> {}
        }
        MethodTrace.exit(6383)
    }
}

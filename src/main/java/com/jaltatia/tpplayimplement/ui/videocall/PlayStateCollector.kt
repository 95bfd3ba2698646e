/*
 * Watches UI events for microphone status and marks the presenter initialized the first time the
 * microphone reports playing while the screen is visible. The isInitialized check keeps later
 * playing updates from setting it again, and other events are ignored.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import app.video.event.PlayState
import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects play state changes
 */
class PlayStateCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<UiEvent> {
    
    override suspend fun emit(value: UiEvent) {
        MethodTrace.enter(88414)
        
        if (value is UiEvent.UpdateMicrophoneStatus) {
            if (activity.getPresenter().isScreenVisible && !activity.getPresenter().isInitialized && value.microphoneStatus == PlayState.playing) {
                activity.getPresenter().setInitialized(true)
            }
        }
        
        MethodTrace.exit(88414)
    }
}

package com.jaltatia.videoplayimplmodule

import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the cell view model's UI events (getVideoEventFlow) and hands them to the page's
 * player controller, which the player page around the cells listens to.
 */
class VideoPlayerCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        TorbeTixFragment.fetchPlayerController(fragment)?.sendEventFromTorbeTix(value as UiEvent)
    }
}

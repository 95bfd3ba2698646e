/*
 * Wraps an UpdateVideoView action as a function that sets the action's video view as the render
 * view of a given cell on a component.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentUrlAction(
    val cellIndex: Int,
    val action: VideoPlayAction
) : Lambda<Unit>(1),
    Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyUrl(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6685)
        // The cell index comes from the constructor, not from the action's own cellIndex, so the
        // two can differ.
        component.setCellRenderView(cellIndex, (action as VideoPlayAction.UpdateVideoView).videoView)
        MethodTrace.exit(6685)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6690)
        applyUrl(component)
        MethodTrace.exit(6690)
    }
}

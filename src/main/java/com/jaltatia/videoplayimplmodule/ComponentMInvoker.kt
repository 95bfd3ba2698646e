/*
 * Sets a component cell's muted state from a captured UpdateCoverVisible action, passing its
 * cellIndex and visible flag to setCellMuted between MethodTrace enter and exit.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentMInvoker(private val g: VideoPlayAction): Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6925)
        component.apply {
            // The visible flag is passed unchanged as the second argument.
            this.setCellMuted(
                (g as VideoPlayAction.UpdateCoverVisible).cellIndex,
                (g as VideoPlayAction.UpdateCoverVisible).visible
            )
        }
        MethodTrace.exit(6925)
    }
}

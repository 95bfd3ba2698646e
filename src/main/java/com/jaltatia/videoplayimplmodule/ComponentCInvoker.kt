/*
 * Copies a captured ShowMessageEventFinishedStatus action's cell index, replay flag and text into
 * a component's setCellText, and can be used wherever a (BaseTorbeTixVideoComponent) -> Unit
 * function is expected.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentCInvoker(private val g: VideoPlayAction):
    Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6899)
        component.apply {
            // Each argument casts g again, and an action of any other type throws
            // ClassCastException at the first cast.
            this.setCellText(
                (g as VideoPlayAction.ShowMessageEventFinishedStatus).cellIndex,
                (g as VideoPlayAction.ShowMessageEventFinishedStatus).showReplay,
                (g as VideoPlayAction.ShowMessageEventFinishedStatus).text
            )
        }
        MethodTrace.exit(6899)
    }

}

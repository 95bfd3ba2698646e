/*
 * Hides the component cell chosen by the captured ShowOfflineHelp action's cellIndex, with the
 * call traced between MethodTrace enter and exit.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentGInvoker(private val g: VideoPlayAction):
    Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6861)
        component.apply {
            // Only cellIndex is read from the action.
            this.hideCell((g as VideoPlayAction.ShowOfflineHelp).cellIndex)
        }
        MethodTrace.exit(6861)
    }
}

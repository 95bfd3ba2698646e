/*
 * Passes the captured action's offline status to a component's updateFlowCardStatus, between
 * MethodTrace enter and exit calls that share one id.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentBInvoker(private val g: VideoPlayAction): Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6940)
        component.apply {
            // g must be an UpdateFlowCardOfflineStatus; any other action makes this cast throw
            // ClassCastException.
            this.updateFlowCardStatus((g as VideoPlayAction.UpdateFlowCardOfflineStatus).status)
        }
        MethodTrace.exit(6940)
    }
}

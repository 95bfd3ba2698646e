/*
 * Passes a captured SetNoStreamStatus action's cell index and no-stream hint to a component's
 * setCellName, traced under one MethodTrace id.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentFInvoker(private val g: VideoPlayAction): Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6876)
        component.apply {
            // g must be a SetNoStreamStatus, and any other action fails this cast.
            this.setCellName(
                (g as VideoPlayAction.SetNoStreamStatus).cellIndex,
                (g as VideoPlayAction.SetNoStreamStatus).noStreamHint
            )
        }
        MethodTrace.exit(6876)
    }
}

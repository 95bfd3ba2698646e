/*
 * Wraps an Update4gSignal action as a function that calls setCellMode on a component for the
 * action's cell, with false and 0.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentPlayAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyPlay(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6813)
        // Only cellIndex is read from the action; unlike ComponentPlayOptionAction, the action's
        // own show flag and signal level are not passed.
        component.setCellMode(
            (action as VideoPlayAction.Update4gSignal).cellIndex,
            false,
            0
        )
        MethodTrace.exit(6813)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6815)
        applyPlay(component)
        MethodTrace.exit(6815)
    }
}

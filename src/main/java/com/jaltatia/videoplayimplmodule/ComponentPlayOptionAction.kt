/*
 * Wraps an Update4gSignal action as a function that forwards its cell index, show flag and signal
 * strength level to a component's setCellMode.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentPlayOptionAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyPlayOption(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6832)
        (action as VideoPlayAction.Update4gSignal).let {
            component.setCellMode(
                it.cellIndex,
                it.isShow,
                it.signalStrengthLevel
            )
        }
        MethodTrace.exit(6832)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6835)
        applyPlayOption(component)
        MethodTrace.exit(6835)
    }
}

/*
 * Wraps an OnDragCell action as a function that forwards the action's cell index, view and event
 * to a component's onCellDrag.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentUpdateAction(
    val action: VideoPlayAction
): Lambda<Unit>(1),
    Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyUpdate(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6713)
        (action as VideoPlayAction.OnDragCell).let {
            component.onCellDrag(it.cellIndex, it.view, it.event)
        }
        MethodTrace.exit(6713)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6717)
        applyUpdate(component)
        MethodTrace.exit(6717)
    }
}

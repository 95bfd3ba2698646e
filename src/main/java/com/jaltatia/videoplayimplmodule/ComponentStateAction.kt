/*
 * Wraps an OnAreaSelectDoubleClickEvent action as a function that sets a component's cell size
 * from the action's px and py.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentStateAction(
    val fragment: TorbeTixFragment,
    val action: VideoPlayAction
) : Lambda<Unit>(1),
    Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyState(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6800)
        // This cast on its own line throws for any other action type, and lets the next line read
        // px and py through a smart cast.
        action as VideoPlayAction.OnAreaSelectDoubleClickEvent
        // The cell index comes from the view model's current cell at invoke time, not from the
        // action.
        component.setCellSize(TorbeTixFragment.fetchCellViewModel(fragment).getCurrentCellIndex(), action.px, action.py)
        MethodTrace.exit(6800)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6803)
        applyState(component)
        MethodTrace.exit(6803)
    }
}

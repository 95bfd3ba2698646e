/*
 * Wraps an UpdateCellLocatorPosition action as a function that passes the action's cell index to
 * updateCellLocatorPosition on grid-pair components.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.grid.BaseGridPairTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class GridPairModeAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyGridPairMode(component: BaseTorbeTixVideoComponent) {
        // A component that is not a BaseGridPairTorbeTixVideoComponent is skipped silently. The
        // safe call skips its argument in that case, so the action cast runs, and can throw, only
        // for grid-pair components.
        MethodTrace.enter(6772)
        (component as? BaseGridPairTorbeTixVideoComponent)?.updateCellLocatorPosition((action as VideoPlayAction.UpdateCellLocatorPosition).cellIndex)
        MethodTrace.exit(6772)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6774)
        applyGridPairMode(component)
        MethodTrace.exit(6774)
    }
}

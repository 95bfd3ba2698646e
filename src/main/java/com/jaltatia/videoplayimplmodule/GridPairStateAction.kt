/*
 * Wraps a SwitchMultiSensorAmplify action as a function that passes the action's cell index to
 * switchMultiSensorAmplify on grid-pair components.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.grid.BaseGridPairTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class GridPairStateAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyGridPairState(component: BaseTorbeTixVideoComponent) {
        // A component that is not a BaseGridPairTorbeTixVideoComponent is skipped silently. The
        // safe call skips its argument in that case, so the action cast runs, and can throw, only
        // for grid-pair components.
        MethodTrace.enter(6756)
        (component as? BaseGridPairTorbeTixVideoComponent)?.switchMultiSensorAmplify((action as VideoPlayAction.SwitchMultiSensorAmplify).cellIndex)
        MethodTrace.exit(6756)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6760)
        applyGridPairState(component)
        MethodTrace.exit(6760)
    }
}

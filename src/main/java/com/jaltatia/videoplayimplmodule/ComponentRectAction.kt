/*
 * Wraps an OnAreaSelectTouchEvent action as a function that passes its touch event to a
 * component's onCellTouch, together with the cell index and the area coordinates.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentRectAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit>  {
    fun applyRect(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6784)
        (action as VideoPlayAction.OnAreaSelectTouchEvent).let {
            component.onCellTouch(
                it.cellIndex,
                it.event,
                it.areaX,
                it.areaY
            )
        }
        MethodTrace.exit(6784)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6787)
        applyRect(component)
        MethodTrace.exit(6787)
    }
}

/*
 * Wraps an OnLongClickCell action as a function that passes the long-clicked cell's index to a
 * component's onCellSelected.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentVoidAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit>  {
    fun applyVoid(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6697)
        // Any other action type throws ClassCastException here, when the function is invoked.
        component.onCellSelected((action as VideoPlayAction.OnLongClickCell).cellIndex)
        MethodTrace.exit(6697)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6699)
        applyVoid(component)
        MethodTrace.exit(6699)
    }
}

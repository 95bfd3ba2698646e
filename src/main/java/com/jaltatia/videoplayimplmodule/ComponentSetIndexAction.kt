/*
 * Wraps a cell index as a function that restarts that cell on the component it is invoked with. It
 * makes the same call as ComponentIndexAction.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace

class ComponentSetIndexAction(
    val cellIndex: Int
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applySetIndex(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6670)
        // The index is fixed at construction, so a later change of the current cell does not
        // affect it.
        component.restartCell(cellIndex)
        MethodTrace.exit(6670)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6673)
        applySetIndex(component)
        MethodTrace.exit(6673)
    }
}

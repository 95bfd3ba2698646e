/*
 * Wraps a cell index as a function that restarts that cell on whichever video component it is
 * invoked with.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace

class ComponentIndexAction(
    val cellIndex: Int
) : Lambda<Unit>(1),
    Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyIndex(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(4960)
        // The index is fixed at construction and passed as given, with no range check here.
        component.restartCell(cellIndex)
        MethodTrace.exit(4960)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(4963)
        applyIndex(component)
        MethodTrace.exit(4963)
    }
}

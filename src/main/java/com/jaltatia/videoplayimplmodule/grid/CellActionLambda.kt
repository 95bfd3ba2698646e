/*
 * Singleton function object that, when invoked with a component, starts that component's snapshot
 * animation inside a method trace.
 */
package com.jaltatia.videoplayimplmodule.grid

import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import tracelog.MethodTrace

object CellActionLambda : (TorbeTixComponent) -> Unit {

    override fun invoke(component: TorbeTixComponent) {
        MethodTrace.begin(25322)
        component.startSnapshotAnimation()
        MethodTrace.end(25322)
    }
}

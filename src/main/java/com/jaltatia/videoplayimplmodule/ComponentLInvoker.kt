/*
 * Pauses the component cell named by a captured UpdateCoverBitmap action's cellIndex, between
 * paired MethodTrace calls.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentLInvoker(private val g: VideoPlayAction) :
    Function1<BaseTorbeTixVideoComponent, Unit> {

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6912)
        // Any other action type throws ClassCastException here.
        component.pauseCell((g as VideoPlayAction.UpdateCoverBitmap).cellIndex)
        MethodTrace.exit(6912)
    }
}

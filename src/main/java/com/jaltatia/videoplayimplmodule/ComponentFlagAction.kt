/*
 * Wraps a ShowDeviceOffline action as a function that passes the action's offline status to a
 * video component's updateOfflineStatus.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.internal.Lambda
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentFlagAction(
    val action: VideoPlayAction
) : Lambda<Unit>(1), Function1<BaseTorbeTixVideoComponent, Unit> {
    fun applyFlag(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6730)
        // Any other action type throws ClassCastException here when the function is invoked, not
        // when it is built.
        component.updateOfflineStatus((action as VideoPlayAction.ShowDeviceOffline).offlineStatus)
        MethodTrace.exit(6730)
    }

    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6739)
        applyFlag(component)
        MethodTrace.exit(6739)
    }
}

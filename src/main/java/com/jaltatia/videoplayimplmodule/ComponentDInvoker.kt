/*
 * Forwards a captured ToggleFingerMotorEnabled action's cell index, enabled flag and manual-switch
 * flag to a component's setCellFlags, inside MethodTrace enter and exit calls that share one id.
 */
package com.jaltatia.videoplayimplmodule

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlin.jvm.functions.Function1
import tracelog.MethodTrace
import app.torbetix.VideoPlayAction

class ComponentDInvoker(private val g: VideoPlayAction) :
    Function1<BaseTorbeTixVideoComponent, Unit> {
    override fun invoke(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(6848)
        component.apply {
            // The arguments keep the action's order: cellIndex, then enabled, then isManualSwitch.
            this.setCellFlags(
                (g as VideoPlayAction.ToggleFingerMotorEnabled).cellIndex,
                (g as VideoPlayAction.ToggleFingerMotorEnabled).enabled,
                (g as VideoPlayAction.ToggleFingerMotorEnabled).isManualSwitch
            )
        }
        MethodTrace.exit(6848)
    }
}

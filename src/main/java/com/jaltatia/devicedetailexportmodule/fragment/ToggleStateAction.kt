/*
 * A no-argument action that may start device play and then flips the fragment's toggle.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import app.command.PlaybackEvent2 as DevicePlayEvent
import tracelog.MethodTrace

class ToggleStateAction(private val enable: Boolean, private val fragment: BaseEventListFragment) : Function0<Unit> {
    final fun toggleState() {
        MethodTrace.enter(27313)
        if (enable) {
            // The start event is sent only when enable is true and the view model is present.
            fragment.getDevicePlayViewModel()?.sendEventToDevicePlay(DevicePlayEvent.StartEvent)
        }
        // This runs in both cases and stores the inverse of enable.
        BaseEventListFragment.updateToggle(fragment, !enable)
        MethodTrace.exit(27313)
    }

    override fun invoke(): Unit {
        MethodTrace.enter(27315)
        toggleState()
        MethodTrace.exit(27315)
    }
}

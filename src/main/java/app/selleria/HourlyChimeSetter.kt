/*
 * Function object that setSettingData's "hourlyChimeSwitch" branch hands to applyBoolean; invoking
 * it forwards the flag to SettingManagerContext.setHubConnected between paired trace calls.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object HourlyChimeSetter : (Boolean) -> Unit {
    fun setHourlyChime(isOpen: Boolean) {
        MethodTrace.enter(53841)
        SettingManagerContext.setHubConnected(isOpen)
        MethodTrace.exit(53841)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.enter(53847)
        setHourlyChime(isOpen)
        MethodTrace.exit(53847)
    }
}

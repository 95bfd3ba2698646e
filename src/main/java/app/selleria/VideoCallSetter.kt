/*
 * Function object that setSettingData's "videoCallSwitch" branch hands to applyBoolean; invoking
 * it stores the flag in SettingManagerContext.isBatteryCharging between paired trace calls.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object VideoCallSetter : (Boolean) -> Unit {
    fun setVideoCall(isOpen: Boolean) {
        MethodTrace.enter(53811)
        SettingManagerContext.isBatteryCharging = isOpen
        MethodTrace.exit(53811)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.enter(53819)
        setVideoCall(isOpen)
        MethodTrace.exit(53819)
    }
}

package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Adapts the video call switch to the applyBoolean callback; the value is stored in
 * SettingManagerContext.isBatteryCharging.
 */
object VideoCallSetter : (Boolean) -> Unit {
    fun setVideoCall(isOpen: Boolean) {
        MethodTrace.v(53811)
        SettingManagerContext.isBatteryCharging = isOpen
        MethodTrace.y(53811)
    }

    override fun invoke(p1: Boolean) {
        MethodTrace.v(53819)
        setVideoCall(p1)
        MethodTrace.y(53819)
    }
}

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

    override fun invoke(isOpen: Boolean) {
        MethodTrace.v(53819)
        setVideoCall(isOpen)
        MethodTrace.y(53819)
    }
}

/*
 * Function object that setSettingData's "wifiSwitch" branch hands to applyBoolean; invoking it
 * stores the flag in SettingManagerContext.isNvrRunning between paired trace calls.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object WifiSwitchSetter : (Boolean) -> Unit {
    fun setWifiSwitch(isOpen: Boolean) {
        MethodTrace.enter(53798)
        SettingManagerContext.isNvrRunning = isOpen
        MethodTrace.exit(53798)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.enter(53802)
        setWifiSwitch(isOpen)
        MethodTrace.exit(53802)
    }
}

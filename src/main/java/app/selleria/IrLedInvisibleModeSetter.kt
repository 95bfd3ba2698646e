/*
 * Function object that setSettingData's "irLedInvisibleModeSwitch" branch hands to applyBoolean;
 * invoking it stores the flag in SettingManagerContext.isDeviceOnline, which getSettingData
 * returns for the same type.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object IrLedInvisibleModeSetter : (Boolean) -> Unit {
    fun setIrLedInvisibleMode(isOpen: Boolean) {
        MethodTrace.enter(53792)
        SettingManagerContext.isDeviceOnline = isOpen
        MethodTrace.exit(53792)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.enter(53794)
        setIrLedInvisibleMode(isOpen)
        MethodTrace.exit(53794)
    }
}

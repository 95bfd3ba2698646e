package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Adapts the IR LED switch to the applyBoolean callback; the value is stored in
 * SettingManagerContext.isDeviceOnline.
 */
object IrLedInvisibleModeSetter : (Boolean) -> Unit {
    fun setIrLedInvisibleMode(isOpen: Boolean) {
        MethodTrace.v(53792)
        SettingManagerContext.isDeviceOnline = isOpen
        MethodTrace.y(53792)
    }

    override fun invoke(isOpen: Boolean) {
        MethodTrace.v(53794)
        setIrLedInvisibleMode(isOpen)
        MethodTrace.y(53794)
    }
}

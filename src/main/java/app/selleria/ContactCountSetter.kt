/*
 * Function object that setSettingData's "contactCount" branch hands to applyInteger; invoking it
 * forwards the integer to SettingManagerContext.setBatteryLowLevel between paired trace calls.
 */
package app.selleria

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

object ContactCountSetter : (Int) -> Unit {
    fun setContactCount(count: Int) {
        MethodTrace.enter(53824)
        SettingManagerContext.setBatteryLowLevel(count)
        MethodTrace.exit(53824)
    }

    override fun invoke(count: Int) {
        MethodTrace.enter(53827)
        setContactCount(count)
        MethodTrace.exit(53827)
    }
}

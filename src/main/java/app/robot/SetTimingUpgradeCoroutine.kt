/*
 * Sends a timing-upgrade setting to the device that RobotControlManager currently reports, then
 * passes the response error code to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.TimingUpgradeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetTimingUpgradeCoroutine(bean: RobotTimingUpgradeBean, callback: RobotControlCallback) {
    MethodTrace.enter(49543)
    // isEnabled becomes "on" or "off", and plan joins two formatTimeRange results with a hyphen:
    // the start from planStartHour and planStartMinute, and the end from planEndHour and
    // planEndMinute.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        RobotControlSet(RobotControlBean(timingUpgrade = TimingUpgradeBean(
            enabled = if (bean.isEnabled) "on" else "off",
            plan = "${RobotControlManager.formatTimeRange(arrayListOf(bean.planStartHour, bean.planStartMinute))}-${RobotControlManager.formatTimeRange(arrayListOf(bean.planEndHour, bean.planEndMinute))}"))))
    withContext(Dispatchers.Main) {
        SetTimingUpgradeCallbackCoroutine(callback, devResponse)
    }
    MethodTrace.exit(49543)
}

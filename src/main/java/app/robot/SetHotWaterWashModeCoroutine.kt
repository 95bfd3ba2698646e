/*
 * Switches the hot water wash mode of the manager's current device on or off and reports the
 * request's error code to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.HotWaterWashModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun SetHotWaterWashModeCoroutine(enable: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(47882)
    // The Boolean is sent as the string on or off inside a RobotControlSet wrapper.
    val set = RobotControlSet(RobotControlBean(hotWaterWashMode = HotWaterWashModeBean(if (enable) "on" else "off")))
    val result = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, set)
    // The callback fires after the request whatever its error code.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(47818)
        if (result.error == 0) {
            RobotStatus.getInstance().docked = enable
        }
        callback.onFinish(result.error)
        MethodTrace.exit(47818)
    }
    MethodTrace.exit(47882)
}

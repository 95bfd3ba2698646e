/*
 * Turns the robot's intelligent resweep setting on or off. The Boolean becomes "on" or "off"
 * inside a set request, which is sent with RobotControlManager's device id, type and list type.
 * The response's error code is passed to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.IntelligentResweepBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqSetIntelligentResweep(
    isOpen: Boolean,
    onFinish: RobotControlCallback
) {
    MethodTrace.enter(47986)
    val request = RobotControlSet(
        RobotControlBean(
            intelligentResweep = IntelligentResweepBean(if (isOpen) "on" else "off")
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType,
        request
    )
    // Nothing is stored locally, and the callback receives the raw error code whether or not the
    // request succeeded.
    withContext(Dispatchers.Main) {
        onFinish.onFinish(response.error)
    }
    MethodTrace.exit(47986)
}

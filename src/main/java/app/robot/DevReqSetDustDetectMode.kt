/*
 * Switches the robot's dust detect mode by sending a set request. The device's error code is then
 * reported to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DustDetectModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqSetDustDetectMode(enable: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(47690)
    // true is sent as "on" and false as "off". These are the only two values this sends.
    val status = if (enable) "on" else "off"
    val devReq = RobotControlSet(
        robotControl = RobotControlBean(
            dustDetectMode = DustDetectModeBean(status)
        )
    )

    val iDevResponse = TPDeviceInfoStorageContext.sendRequest(
        devID = RobotManagerImpl.devID,
        RobotManagerImpl.devType,
        RobotManagerImpl.listType,
        devReq
    )

    // Nothing is cached locally, so the callback's code is the only sign that the mode changed.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(47622)
        callback.onFinish(iDevResponse.error)
        MethodTrace.exit(47622)
    }
    MethodTrace.exit(47690)
}

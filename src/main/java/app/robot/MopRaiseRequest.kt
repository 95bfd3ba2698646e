/*
 * Queries the mop_raise section from the device named by RobotControlManager without parsing the
 * reply. The error code is then handed to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetMopRaise(callback: RobotControlCallback) {
    MethodTrace.enter(42936)
    // Reads the robot's mop_raise section; only the error code reaches the callback.
    val response = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID, RobotControlManager.devType,
        RobotControlManager.listType, RobotControlGet(CommonGetBean(listOf("mop_raise"))))
    // The suspend function returns only after the callback has run on the main dispatcher.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(42893)
        callback.onFinish(response.error)
        MethodTrace.exit(42893)
    }
    MethodTrace.exit(42936)
}

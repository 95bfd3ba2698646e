/*
 * Sends a start or stop assign-location command for one point to the device identified by the
 * shared `RobotManagerImpl` fields `devID`, `devType` and `listType`. It then passes the request's
 * error code to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AssignLocationBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqAssignLocation(pointArray: FloatArray, start: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(37460)
    val point = RobotManagerImpl.formatPointArray(pointArray)
    // A true `start` maps to "start" and false maps to "stop", so no other action string is ever
    // sent.
    val action = if (start) "start" else "stop"
    val rcd = RobotControlDo(RobotControlBean(assignLocation = AssignLocationBean(point, action)))
    val response = TPDeviceInfoStorageContext.sendRequest(RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, rcd)
    // `onFinish` runs only after `sendRequest` returns, and the function suspends until the
    // callback has run on `Dispatchers.Main`.
    withContext(Dispatchers.Main) {
        callback.onFinish(response.error)
    }
    MethodTrace.exit(37460)
}

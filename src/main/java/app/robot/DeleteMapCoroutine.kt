/*
 * Sends a delete-map control request for one map ID through TPDeviceInfoStorageContext, using
 * RobotControlManager's device identity. It then reports the response's error code to the callback
 * on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DeleteMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun deleteMap(mapID: Int, callback: RobotControlCallback) {
    MethodTrace.enter(38244)
    val robotControlDo =
        RobotControlDo(robotControl = RobotControlBean(deleteMap = DeleteMapBean(mapID = mapID)))
    val resp = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlDo
    )
    // The callback runs only after the request returns and receives the error code whatever its
    // value. No response data is read.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(38163)
        callback.onFinish(resp.error)
        MethodTrace.exit(38163)
    }
    MethodTrace.exit(38244)
}

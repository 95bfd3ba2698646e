/*
 * Asks the robot to load a map: the map id goes into a load-map control body, which is sent with
 * RobotControlManager's device id, type and list type, and the reply's error code is reported.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqLoadMap(mapId: Int, callback: RobotControlCallback) {
    MethodTrace.methodEnter(43985)
    val mReqCtx = RobotControlDo(
        RobotControlBean(
            loadMap = LoadMapBean(mapId)
        )
    )
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        mReqCtx
    )
    // Only the callback is moved to the main dispatcher; the request itself runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
    MethodTrace.methodExit(43985)
}

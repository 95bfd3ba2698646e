/*
 * Sends a map clean mode and level as one request, then passes the error code to the callback on
 * the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetMapCleanParamBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setCleanParam(mode: Int, level: Int, callback: RobotControlCallback) {
    val robotControlDo = RobotControlDo(RobotControlBean(setMapCleanParam = SetMapCleanParamBean(mode,level)))
    // Device id, type and list type are read from RobotControlManager, so they must be set before
    // this call or the request targets whatever values it holds.
    val tpReqResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlDo
    )

    withContext(Dispatchers.Main) {
        callback.onFinish(tpReqResponse.error)
    }
}

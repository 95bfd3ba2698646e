/*
 * Builds a rename-map-area command from a map id and the area id and name in `info`, and sends it
 * to the device named by `RobotManagerImpl`. It then hands the resulting error code to the
 * callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotRenameMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RenameMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqRenameMapArea(mapId: Int, info: RobotRenameMapAreaBean, callback: RobotControlCallback) {
    MethodTrace.enter(44882)
    // Only `areaID` and `areaName` are read from `info`; the map id comes from the separate
    // `mapId` argument.
    val rcd = RobotControlDo(RobotControlBean(renameMapArea = RenameMapAreaBean(mapId, info.areaID, info.areaName)))
    val response = TPDeviceInfoStorageContext.sendRequest(RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, rcd)
    // No response data is read, so the caller learns the outcome only through the error code.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(44800)
        callback.onFinish(response.error)
        MethodTrace.exit(44800)
    }
    MethodTrace.exit(44882)
}

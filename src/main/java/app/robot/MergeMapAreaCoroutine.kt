/*
 * Asks the robot to merge two areas of one map. A do request carries the map id and the two area
 * ids taken from the given RobotMergeMapAreaBean. It is sent through the device storage context
 * with RobotControlManager's device details. The resulting error code is passed back to the
 * callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMergeMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MergeMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqMergeMapArea(
    mapId: Int,
    targetMergeMapArea: RobotMergeMapAreaBean,
    onFinish: RobotControlCallback
) {
    MethodTrace.enter(44152)
    val request = RobotControlDo(
        RobotControlBean(
            mergeMapArea = MergeMapAreaBean(mapId, targetMergeMapArea.areaOneID, targetMergeMapArea.areaTwoID)
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType,
        request
    )
    // No local map state is updated here, whatever the result, and only the error code reaches the
    // callback.
    withContext(Dispatchers.Main) {
        onFinish.onFinish(response.error)
    }
    MethodTrace.exit(44152)
}

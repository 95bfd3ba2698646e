/*
 * Turns each caller-supplied forbid area into a protocol bean whose four corners go through
 * RobotControlManager.formatPointArray. It stores the resulting list under a per-map key and wraps
 * it as the setForbidArea field of a robot control request. The request is sent to the current
 * device, and the callback receives the device's error code.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Sends the forbidden areas of the given map to the robot and reports the result on the main thread.
 */
internal suspend fun setMapForbidInfo(forbidInfoList: ArrayList<RobotMapForbidInfoBean>, mapID: Int, callback: RobotControlCallback) {
    MethodTrace.enter(48799)
    val tempForbidInfoList = ArrayList<MapForbidInfoBean>()
    tempForbidInfoList.clear()
    // An empty input list still produces a request that carries an empty list under the map key.
    for (forbidInfo in forbidInfoList) {
        // Corners are passed by position in upper-left, lower-left, upper-right, lower-right
        // order, so reordering them changes which corner fills each slot.
        val mapInfoBean = MapForbidInfoBean(forbidInfo.forbidAreaID, RobotControlManager.formatPointArray(forbidInfo.pointUpperLeft), RobotControlManager.formatPointArray(forbidInfo.pointLowerLeft), RobotControlManager.formatPointArray(forbidInfo.pointUpperRight), RobotControlManager.formatPointArray(forbidInfo.pointLowerRight))
        tempForbidInfoList.add(mapInfoBean)
    }
    // The key combines the map ID with "forbid_info", which tells the request which map the areas
    // belong to.
    val forbidInfoSaveKey = RobotControlManager.buildMapKey(mapID, "forbid_info")
    val mapForbidInfoSave = HashMap<String, ArrayList<MapForbidInfoBean>>()
    mapForbidInfoSave.clear()
    // The map always holds exactly one entry, for this map ID only.
    mapForbidInfoSave.put(forbidInfoSaveKey, tempForbidInfoList)
    val reqDo = RobotControlDo(RobotControlBean(setForbidArea = mapForbidInfoSave))
    val devResponse = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), reqDo)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(48717)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(48717)
    }
    MethodTrace.exit(48799)
}

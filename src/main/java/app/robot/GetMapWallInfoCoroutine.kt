/*
 * Requests one map's wall data from the device and caches the parsed walls in
 * RobotStatus.instance.wallLines under that map id. The key from buildMapKey is sent as a one-item
 * get list. On error code 0 the JSON reply is parsed, the old cache entry is dropped, and each
 * response map adds at most one wall. The callback then gets the error code on the main
 * dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getMapWallInfoCoroutine(mapId: Int, callback: RobotControlCallback) {
    MethodTrace.enter(42706)
    val wallInfoType = RobotControlManager.buildMapKey(mapId, "wall_info")
    val requestList = arrayListOf(wallInfoType)
    val commonGetBean = CommonGetBean(null, requestList)
    val robotControlGet = RobotControlGet(commonGetBean)
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        robotControlGet
    )
    if (result.error == 0) {
        val resMapListBean =
            TPGson.fromJson(result.data, RobotControlResMapListBean::class.java)
        // The old entry is removed before parsing, so if the reply lacks robotControl or the
        // requested key, the map is left with no cached walls rather than stale ones.
        RobotStatus.instance.wallLines.remove(mapId)
        resMapListBean?.robotControl?.let { robotControl ->
            robotControl[wallInfoType]?.let { responseList ->
                val wallInfoList = ArrayList<RobotMapWallInfoBean>()
                // With a request key K, an entry named K_3 matches this prefix, and its suffix 3
                // must then parse as an integer.
                val wallInfoIndexType = wallInfoType + '_'
                responseList.forEach { wallInfo ->
                    // Only the first indexed entry of each map is read
                    for (entry in wallInfo) {
                        if (entry.key.startsWith(wallInfoIndexType)) {
                            try {
                                val key = entry.key.substring(wallInfoIndexType.length)
                                // The parsed value is discarded; this is only a check, and a
                                // non-numeric suffix throws and skips this response map without
                                // adding a wall.
                                key.toInt()
                                wallInfoList.add(
                                    RobotMapWallInfoBean(
                                        entry.value["wall_id"]?.toIntSafe() ?: 0,
                                        RobotControlManager.parsePointArray(
                                            entry.value["wall_point_1"] ?: ""
                                        ),
                                        RobotControlManager.parsePointArray(
                                            entry.value["wall_point_2"] ?: ""
                                        )
                                    )
                                )
                                break
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                break
                            }
                        }
                    }
                }
                // The list is stored even when empty, which replaces the removed entry with an
                // empty list.
                RobotStatus.instance.wallLines[mapId] = wallInfoList
            }
        }
    }
    // This runs for any error code, so the callback fires even when nothing was cached.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(42551)
        callback.onFinish(result.error)
        MethodTrace.exit(42551)
    }
    MethodTrace.exit(42706)
}

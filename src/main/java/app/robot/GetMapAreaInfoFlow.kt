/*
 * Requests the area_info entry for one map from the device, parses the reply into area ID and name
 * pairs, and replaces the shared RobotStatus area list with the pairs whose ID is positive. The
 * same request key is used to build the request, to look up the reply map and, with an underscore,
 * as the prefix of each area entry. Once parsing is done, the callback gets the request's error
 * code on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getMapAreaInfoFlow(mapID: Int, callback: RobotControlCallback) {
    MethodTrace.enter(41848)
    try {
        val getList = arrayListOf(RobotManagerImpl.buildMapKey(mapID, "area_info"))
        val robotControlGet = RobotControlGet(
            CommonGetBean(getList)
        )
        val r = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.getDevID(),
            RobotManagerImpl.getDevType(),
            RobotManagerImpl.getListType(),
            robotControlGet
        )

        if (r.error == 0) {
            val rsp = TPGson.fromJson(r.data, RobotControlResMapListBean::class.java)
            // Cleared before parsing, so a successful reply with no areas empties the list, while
            // a failed request leaves the old areas in place.
            RobotStatus.getInstance().mapAreas.clear()
            rsp?.robotControl?.let {
                it[getList[0]]?.let {
                    // Area entries are keyed by the request key, an underscore and an index; with
                    // key K, "K_3" is accepted and "K_x" matches the prefix but fails the number
                    // check.
                    val str = String.format("%s_", getList[0])
                    val result = arrayListOf<RobotMapAreaInfoBean>()
                    for (item in it) {
                        // The break below ends the scan at the first prefix match, so each item
                        // adds at most one area, and a match with a non-numeric suffix hides any
                        // later match in the same item.
                        for (entry in item) {
                            if (entry.key.startsWith(str)) {
                                try {
                                    // only keys with a numeric suffix hold area info
                                    entry.key.substring(str.length).toInt()
                                    val areaInfo = entry.value
                                    // A missing area_id becomes 0, so the positive-ID filter below
                                    // drops that entry.
                                    val areaID = areaInfo["area_id"]?.toIntSafe() ?: 0
                                    val areaName = areaInfo["area_name"]?.decodeToUTF8() ?: ""
                                    result.add(
                                        RobotMapAreaInfoBean(areaID, areaName)
                                    )
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                                break
                            }
                        }
                    }
                    for (i in result) {
                        // Only IDs above zero reach mapAreas; entries defaulted to 0 and any
                        // negative IDs are discarded.
                        if (i.areaID > 0) {
                            RobotStatus.getInstance().mapAreas.add(i)
                        }
                    }
                }
            }

        }

        withContext(Dispatchers.Main) {
            callback.onFinish(r.error)
        }
    } finally {
        MethodTrace.exit(41848)
    }
}

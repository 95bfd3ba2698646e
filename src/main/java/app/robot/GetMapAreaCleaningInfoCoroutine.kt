/*
 * Fetches one map's area-cleaning setting from the current device and parses each room entry into
 * a RobotMapAreaCleaningInfoBean. It then replaces RobotStatus's areaCleaningInfos with the
 * enabled entries whose area id is positive. The list is cleared on any zero-error response, even
 * when the body fails to parse or holds no entries. The callback receives the response error on
 * Dispatchers.Main.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Coroutine body for getMapAreaCleaningInfo.
 */
internal suspend fun getMapAreaCleaningInfoCoroutine(
    mapId: Int,
    callback: RobotControlCallback
) {
    MethodTrace.enter(41663)
    val settingName = RobotControlManager.buildMapKey(mapId, "area_cleaning")
    val robotControlGet = RobotControlGet(
        CommonGetBean(null, listOf(settingName))
    )
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        robotControlGet
    )
    // On a non-zero error RobotStatus is left untouched and only the callback runs.
    if (response.error == 0) {
        val bean = TPGson.fromJson(response.data, RobotControlResMapListBean::class.java)
        RobotStatus.getInstance().areaCleaningInfos.clear()
        if (bean != null) {
            bean.robotControl?.get(settingName)?.let { rooms ->
                val expectPrefix = "${settingName}_"
                val areaCleaningInfoList = ArrayList<RobotMapAreaCleaningInfoBean>()
                rooms.forEach { map ->
                    // only the first entry with the expected prefix is taken from each map
                    for (entry in map.entries) {
                        if (entry.key.startsWith(expectPrefix)) {
                            try {
                                // The parse only validates the suffix and its value is discarded.
                                // A non-numeric suffix such as K_a throws, and because of the
                                // break, the rest of that map is skipped too.
                                Integer.parseInt(entry.key.substring(expectPrefix.length))
                                val areaCleaningInfo = entry.value
                                // A missing area_id or clean_method becomes 0 and a missing
                                // clean_times becomes 1; enabled is true only for the exact string
                                // on.
                                areaCleaningInfoList.add(
                                    RobotMapAreaCleaningInfoBean(
                                        areaCleaningInfo["area_id"]?.let { it.toIntSafe() } ?: 0,
                                        areaCleaningInfo["enabled"] == "on",
                                        areaCleaningInfo["clean_times"]?.let { it.toIntSafe() } ?: 1,
                                        RobotControlManager.suctionLevelToInt(areaCleaningInfo["suction"]),
                                        RobotControlManager.waterLevelToInt(areaCleaningInfo["water_yield"]),
                                        RobotControlManager.cleanModeToInt(areaCleaningInfo["mopping_mode"]),
                                        areaCleaningInfo["clean_method"]?.let { it.toIntSafe() } ?: 0
                                    )
                                )
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                }
                for (areaCleaningInfo in areaCleaningInfoList) {
                    // Entries with a missing area_id end up with 0 and are dropped here, as are
                    // disabled ones.
                    if (areaCleaningInfo.areaID > 0 && areaCleaningInfo.isPreferenceEnabled) {
                        RobotStatus.getInstance().areaCleaningInfos.add(areaCleaningInfo)
                    }
                }
            }
        }
    }

    // Runs after the status update, so the callback sees the new list.
    withContext(Dispatchers.Main) {
        callback.onFinish(response.error)
    }
    MethodTrace.exit(41663)
}

/*
 * Fetches the robot's cleaning-log details from the device and rebuilds
 * RobotStatus.cleanLogDetails from them. The returned suspend block sends a clean_log_detail table
 * request through TPDeviceInfoStorageContext and parses the JSON into a map-list bean. Each entry
 * keyed clean_log_detail_<n> becomes a RobotCleanLogDetailBean, with its virtual-wall, forbid-area
 * and barrier strings decoded by the mapper classes. Whatever the result, it then switches to the
 * main dispatcher and calls cleanLogDetailFinishCoroutine, so the callback gets the error code.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Returns the work as a suspend lambda with a CoroutineScope receiver instead of running it, so
 * the caller chooses the scope and dispatcher in which to launch it.
 */
fun cleanLogDetailCoroutine(callback: RobotControlCallback): suspend CoroutineScope.() -> Unit = {
    MethodTrace.trackStart(39721)
    val request = RobotControlGet(CommonGetBean(table = arrayListOf("clean_log_detail")))
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        request
    )
    if (response.error == 0) {
        val bean = TPGson.fromJson(response.data, RobotControlResMapListBean::class.java)
        // The old details are cleared only on success. If the parsed bean or its clean_log_detail
        // entry is missing, the list stays empty, while a nonzero error leaves the previous
        // details in place.
        RobotStatus.getInstance().cleanLogDetails.clear()
        bean?.robotControl?.also {
            it["clean_log_detail"]?.also { statusArray ->

                val status = RobotStatus.getInstance()

                val REQUEST = "clean_log_detail"

                val LOG_ID = "log_id"

                val CLEAN_AREA = "clean_area"

                val CLEAN_MODE = "clean_mode"

                val CLEAN_TIME = "clean_time"

                val START_TIME = "start_time"

                val CLEAN_RESULT = "clean_result"

                val FAIL_CAUSE = "fail_cause"

                val START_MODE = "start_mode"

                val MAP_ID = "map_id"

                // Each constant is used only through its string value; for example
                // RECOMMEND_ITEM_NUM reads the barrier_num field into barrierNum.
                val REALTIME_PATH = "file_id"

                val REALTIME_PATH_SWITCH = "enabled"

                val RECOMMEND_ITEM_NUM = "barrier_num"

                val RECOMMEND_ITEM_FEEDBACK_ENABLE = "clean_method"

                val RECOMMEND_ITEM_FEEDBACK_TYPE = "clean_param"

                val RECOMMEND_ITEM_FEEDBACK_RESULT = "virtual_wall"

                val REGION_SELF_DEFINE_RESULT = "forbid_area"

                val INFORMATION_RESULT = "barrier"

                val detailList = ArrayList<RobotCleanLogDetailBean>()

                statusArray.forEach { mutableMap ->
                    for (map in mutableMap) {
                        // Keys must have the form clean_log_detail_<n>; any other key in the map
                        // is passed over and the loop keeps looking.
                        if (map.key.startsWith("${REQUEST}_")) {
                            try {
                                // The parsed number is discarded; the call only rejects a
                                // non-numeric suffix, so clean_log_detail_3 is accepted while
                                // clean_log_detail_x throws and lands in the catch.
                                map.key.substring("${REQUEST}_".length).toInt()
                                map.value.run {
                                    // Absent fields fall back to 0, an empty string or false, and
                                    // isEnabled is true only for the exact string on; startTime
                                    // uses toLong, so a non-numeric value throws into the same
                                    // catch.
                                    RobotCleanLogDetailBean(
                                        logID = this[LOG_ID]?.toIntSafe() ?: 0,
                                        cleanArea = this[CLEAN_AREA]?.toIntSafe() ?: 0,
                                        cleanTime = this[CLEAN_TIME]?.toIntSafe() ?: 0,
                                        startTime = this[START_TIME]?.toLong() ?: 0,
                                        // unknown or missing modes map to 0, like auto_clean
                                        cleanMode = when (this[CLEAN_MODE]) {
                                            "auto_clean" -> 0
                                            "area_clean" -> 1
                                            "point_clean" -> 2
                                            "part_clean" -> 3
                                            else -> 0
                                        },
                                        cleanResult = this[CLEAN_RESULT]?.toIntSafe() ?: 0,
                                        failCause = this[FAIL_CAUSE]?.toIntSafe() ?: 0,
                                        startMode = this[START_MODE]?.toIntSafe() ?: 0,
                                        mapID = this[MAP_ID]?.toIntSafe() ?: 0,
                                        fileID = this[REALTIME_PATH] ?: "",
                                        isEnabled = this[REALTIME_PATH_SWITCH] == "on",
                                        barrierNum = this[RECOMMEND_ITEM_NUM]?.toIntSafe() ?: 0,
                                        cleanMethod = this[RECOMMEND_ITEM_FEEDBACK_ENABLE]?.toIntSafe() ?: 0,
                                        cleanParam = this[RECOMMEND_ITEM_FEEDBACK_TYPE]?.toIntSafe() ?: 0,
                                        virtualWallInfoList = RobotControlManager.map_root2bean(
                                            this[RECOMMEND_ITEM_FEEDBACK_RESULT] ?: "",
                                            RobotControlManager::robotMapSpecialVirtualWallBean
                                        ),
                                        forbidAreaInfoList = RobotControlManager.map_root2bean(
                                            this[REGION_SELF_DEFINE_RESULT] ?: "",
                                            ForbidInfoBeanMapper(RobotControlManager)
                                        ),
                                        barrierInfoList = RobotControlManager.map_root2bean(
                                            this[INFORMATION_RESULT] ?: "",
                                            BarrierInfoBeanMapper(RobotControlManager)
                                        ),
                                    )
                                }.also {
                                    detailList.add(it)
                                }
                            } catch (e: NumberFormatException) {
                                // A bad entry is only logged and skipped; the break below still
                                // runs, so the rest of that map is not examined.
                                e.printStackTrace()
                            }
                            // only the first matching entry of each map is used
                            break
                        }
                    }
                }

                // Assigns a fresh list, so entries from earlier calls never mix with this result.
                status.cleanLogDetails = detailList
            }
        }
    }
    withContext(Dispatchers.Main) {
        cleanLogDetailFinishCoroutine(callback, response)
    }
    MethodTrace.trackEnd(39721)
}

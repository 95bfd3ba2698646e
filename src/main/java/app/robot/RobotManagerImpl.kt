/*
 * Sends robot control requests to set a map's virtual walls, delete a cleaning log entry, and read
 * a map's barriers, all through TPDeviceInfoStorageContext.sendRequest with the device identity
 * inherited from RobotManager. Once each request returns, its error code is reported to the
 * caller's callback. The companion object copies parsed setting beans into the shared RobotStatus
 * instance or into its own two fields. Its clear functions put the same targets back to defaults,
 * so a caller can apply values when a load succeeds and clear them when it fails.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotBasicInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DeviceInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.NetworkBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DeleteLogDetailBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each suspend request waits for the device response, then switches to Dispatchers.Main to call
 * onFinish with res.error, whether the request succeeded or failed.
 */
class RobotManagerImpl {
    /**
     * 设置墙体信息
     * @param wallInfos 墙体信息
     * @param mapId 地图id
     * @param callback 回调
     */
    suspend fun devReqSetMapWallInfo(wallInfos: ArrayList<RobotMapWallInfoBean>, mapId: Int, callback: RobotControlCallback) {
        val list = ArrayList<MapWallInfoBean>()
        list.clear()
        // Each wall keeps its wallID, and both of its end points go through formatPointArray. An
        // empty wallInfos still sends a request, carrying an empty list under the key.
        for (wallInfoBean in wallInfos) list.add(MapWallInfoBean(wallInfoBean.wallID, formatPointArray(wallInfoBean.wallPointOne), formatPointArray(wallInfoBean.wallPointTwo)))
        val key = buildMapKey(mapId, "wall_info")
        val map = HashMap<String, ArrayList<MapWallInfoBean>>()
        map.clear()
        // The wall list is sent as the only value of a one-entry map keyed by this map's key.
        map[key] = list
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlDo(RobotControlBean(setVirtualWall = map)))
        withContext(Dispatchers.Main) { callback.onFinish(res.error) }
    }

    /**
     * 删除清扫记录详情
     * @param logId 清扫记录ID
     * @param callback 回调
     */
    suspend fun devReqDeleteCleanLogDetail(logId: Int, callback: RobotControlCallback) {
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlDo(RobotControlBean(deleteLogDetail = DeleteLogDetailBean(logId))))
        withContext(Dispatchers.Main) { callback.onFinish(res.error) }
    }

    /**
     * 获取禁区信息
     * @param mapId 地图id
     * @param callback 回调
     */
    suspend fun devReqGetMapBarrierInfo(mapId: Int, callback: RobotControlCallback) {
        //请求获取禁区列表
        val key = buildMapKey(mapId, "barrier_info")
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlGet(CommonGetBean(null, listOf(key))))
        //获取成功
        if (res.error == 0) {
            // If fromJson yields null, nothing is parsed, and the barrier list cleared just below
            // stays empty.
            val jsonResult: RobotControlResMapListBean? = TPGson.fromJson(res.data, RobotControlResMapListBean::class.java)

            //清除本地配置
            RobotStatus.getInstance().barriers.clear()
            //解析获取的json
            jsonResult?.let {
                it.robotControl?.let{
                    it[key]?.let { mapBarrierInfoList ->
                        val allKeyPrefix = "${key}_"
                        val barrierId2LocalList = ArrayList<RobotMapBarrierInfoBean>()
                        // Each response element maps keys to attribute maps, and only a key made
                        // of the request key, "_" and an integer becomes a barrier. For a key K,
                        // "K_3" is kept and "K_a" is skipped.
                        for (localKeyValues in mapBarrierInfoList) {
                            for (entry in localKeyValues) {
                                if (entry.key.startsWith(allKeyPrefix)) {
                                    try {
                                        val barrierIdStr = entry.key.substring(allKeyPrefix.length)
                                        // The parsed number is thrown away, because this call only
                                        // serves to raise NumberFormatException for a non-numeric
                                        // suffix, which drops that entry. Missing attributes fall
                                        // back to 0 or an empty string, and a barrier counts as
                                        // enabled only if "enabled" is exactly "on".
                                        barrierIdStr.toInt()
                                        with(entry.value) {
                                            barrierId2LocalList.add(
                                                RobotMapBarrierInfoBean(
                                                    this["barrier_id"]?.toIntSafe() ?: 0,
                                                    parsePointArray(this["location"] ?: ""),
                                                    this["type"]?.toIntSafe() ?: 0,
                                                    this["confidence"]?.toIntSafe() ?: 0,
                                                    this["x_coor"]?.toIntSafe() ?: 0,
                                                    this["y_coor"]?.toIntSafe() ?: 0,
                                                    this["height"]?.toIntSafe() ?: 0,
                                                    this["width"]?.toIntSafe() ?: 0,
                                                    this["file_id"] ?: "",
                                                    this["enabled"] == "on",
                                                )
                                            )
                                        }
                                    } catch (ex: NumberFormatException) {
                                        ex.printStackTrace()
                                    }
                                    // The break runs after the first matching entry even when that
                                    // entry failed to parse, so each inner map gives at most one
                                    // barrier.
                                    break
                                }
                            }
                        }
                        //移除未启用的禁区
                        barrierId2LocalList.removeAll { !it.enabled }
                        // Disabled barriers are removed first, so RobotStatus ends up holding only
                        // enabled ones. If the response has no list under the key, the list
                        // cleared earlier stays empty.
                        RobotStatus.getInstance().barriers = barrierId2LocalList
                    }
                }
            }
        }
        // On a nonzero error the barriers already in RobotStatus are kept, because clearing only
        // happens on error 0.
        withContext(Dispatchers.Main) { callback.onFinish(res.error) }
    }


    /**
     * Unlike the suspend methods, this calls onFinish on whichever thread calls it.
     */
    private fun setAppointmentInfoFinish(callback: RobotControlCallback, res: DevResponse) {
        callback.onFinish(res.error)
    }

    /** The load-setting answer's parts, kept in [RobotStatus]; the clear* forms reset them when the load fails. */
    companion object : RobotManager() {
        /**
         * WAN IP from the last applyNetwork, empty when the response had none or after
         * clearWanStatus.
         */
        var wanIpAddr = ""
        var barrierRecognitionEnabled = false

        fun applyDeviceInfo(deviceInfo: DeviceInfoBean) {
            // A DeviceInfoBean without basicInfo returns here and leaves the earlier basic info in
            // place. Otherwise each missing field becomes an empty string or 0.
            val info = deviceInfo.basicInfo ?: return
            RobotStatus.instance.basicInfo = RobotBasicInfoBean(info.mac ?: "", info.deviceAlias ?: "",
                info.deviceName ?: "", info.deviceInfo ?: "", info.swVersion ?: "", info.hwVersion ?: "",
                info.deviceModel ?: "", info.deviceType ?: "", info.features ?: 0, info.barcode ?: "",
                info.manufacturerName ?: "", info.mobileAccess ?: 0, info.mcuSwVersion ?: "")
        }

        fun applyNetwork(network: NetworkBean) {
            wanIpAddr = network.wanStatus?.ipAddr ?: ""
        }

        fun applyDndMode(bean: RobotControlBean) {
            // The values of every dndMode map are flattened into one list, with dndID turned into
            // a string. A missing dndMode gives an empty list, not null.
            RobotStatus.instance.dndModes = bean.dndMode?.flatMap { it.values }
                ?.map { dndMode(it.dndID?.toString(), it.enabled, it.plan) }?.toCollection(ArrayList()) ?: arrayListOf()
        }

        fun applyCodMode(bean: RobotControlBean) {
            // Enabled only for the exact string "on", and a missing frequency becomes 1.
            RobotStatus.instance.codMode = RobotCodModeBean(bean.codMode?.enabled == "on", bean.codMode?.codFreq ?: 1)
        }

        fun applyBreakpointClean(bean: RobotControlBean) {
            // When the bean has no breakpointClean, the feature is turned off and the battery goal
            // becomes 80, and clearBreakpointClean resets through this same path.
            RobotStatus.instance.breakpointClean.isEnabled = bean.breakpointClean?.enabled == "on"
            RobotStatus.instance.breakpointClean.batteryGoal = bean.breakpointClean?.batteryGoal ?: 80
        }

        fun applyBarrierRecognition(bean: RobotControlBean) {
            barrierRecognitionEnabled = bean.barrierRecognition?.enabled == "on"
        }

        // The wash settings, kept where their setters and RobotControlManager's wash readers keep them.
        fun applyDryMop(bean: RobotControlBean) { bean.dryMop?.dryMopMode?.let { RobotStatus.instance.mapVersion = it } }
        /**
         * These wash appliers change RobotStatus only when the bean carries the field, so a
         * missing field keeps the value that was there before.
         */
        fun applyIntelligentRewash(bean: RobotControlBean) { bean.intelligentRewash?.enabled?.let { RobotStatus.instance.charging = it == "on" } }
        fun applyHotWaterWashMode(bean: RobotControlBean) { bean.hotWaterWashMode?.enabled?.let { RobotStatus.instance.docked = it == "on" } }

        /** Reads cod_mode into the robot status; a failed read resets it to its defaults. */
        suspend fun fetchCodMode(): DevResponse {
            // Only cod_mode is requested, and the response is returned unchanged so the caller can
            // check its error.
            val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType,
                RobotControlGet(CommonGetBean(listOf("cod_mode"))))
            // A nonzero error, a body that fails to parse, or a missing robotControl each lead to
            // clearCodMode, so after a failed read codMode holds defaults instead of the last
            // value read.
            val bean = if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl else null
            if (bean != null) applyCodMode(bean) else clearCodMode()
            return res
        }

        /**
         * Each clear function resets the same target its matching apply function writes, so values
         * from an earlier load don't outlive a failed one.
         */
        fun clearBasicInfo() { RobotStatus.instance.basicInfo = RobotBasicInfoBean() }
        fun clearWanStatus() { wanIpAddr = "" }
        fun clearCodMode() { RobotStatus.instance.codMode = RobotCodModeBean() }
        fun clearBreakpointClean() { applyBreakpointClean(RobotControlBean()) }
        fun clearBarrierRecognition() { barrierRecognitionEnabled = false }
        fun clearDndMode() { RobotStatus.instance.dndModes = arrayListOf() }
    }
}

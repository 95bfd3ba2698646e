/*
 * Fetches the PTZ path-tour state of one device channel through a chain of sequential
 * TPDeviceInfoStorageContext.sendRequest calls: the tour list, then the detail of tour 1, then its
 * status, then the park config when supported. Each request's error code overwrites resultError.
 * Any nonzero error or unparsable reply leaves the chain through return@run with no info. An
 * IPCPathTourInfo is built only when every step succeeds and the detail has at least one spot id.
 * The callback then runs on Dispatchers.Main with the last error and the possibly null info.
 */
package com.jaltatia.deviceinfoliststorage

import app.devicehelper.plusOneClamped
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.protocolbean.RespGetPartConfig
import com.jaltatia.tpplayexport.bean.protocolbean.RespPTZTourDetailWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.RespPTZTourWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.RespTourStatusBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetPTZTour
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetPTZTourDetail
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetPTZTourStatus
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetPartConfig
import com.jaltatia.tpplayexport.bean.protocolbean.ReqName
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun PathTourInfoFetcher(channelId: Int, device: DeviceBean, isSupportPark: Boolean, deviceId: String, listType: Int, callback: (Int,IPCPathTourInfo?) -> Unit){
    MethodTrace.enter(40548);
    //所有结果的错误码
    var resultError = 0
    //PTZTour信息实例
    var ipcPathTourInfo: IPCPathTourInfo? =null
    // The run block lets every early exit skip the remaining requests while still reaching the
    // callback below.
    run {
        var tourId: Int
        val ptzTourTable: String =
            if (channelId > 0) "chn" + channelId.plusOneClamped() + "_tour" else "tour"
        val tablePTZTour = ReqGetPTZTour.Table(ptzTourTable)
        //req数据
        val reqGetPTZTour = ReqGetPTZTour(tablePTZTour)
        val ptzTourResult = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, reqGetPTZTour, true)
        // The callback reports the error of the last request sent, so a reply that fails to parse
        // after a successful request reports 0 with null info.
        resultError = ptzTourResult.error
        if (ptzTourResult.error == 0) {
            val tourWrapper =
                TPGson.fromJson<RespPTZTourWrapper?>(ptzTourResult.data, RespPTZTourWrapper::class.java)
                    ?: return@run
            var pTZTourChannel = "tour"
            // The reply key takes the channel prefix only for gun-ball devices, while the request
            // table above depends on channelId alone.
            if (device.isGunBallDevice() && channelId > 0) {
                pTZTourChannel = "chn" + channelId.plusOneClamped() + "_tour"
            }
            val first = tourWrapper.tour?.get(pTZTourChannel)?.getOrNull(0)?.keys?.first()
            var tourPrefix = "chn" + channelId.plusOneClamped() + "_tour_"
            // The prefix is chosen from the first key of the first map; if that key lacks the
            // channel prefix, the ids are parsed after "tour_".
            if (!(first != null && first.startsWith(tourPrefix))) {
                tourPrefix = "tour_"
            }
            var selectTourIndex = 0
            val tourList = tourWrapper.tour?.get(pTZTourChannel)
            if (tourList != null) {
                val ids = ArrayList<Int>()
                // Each map adds at most one id, taken from its first key with the prefix; for
                // example "tour_1" gives 1. A non-numeric suffix is logged, and the break still
                // ends the scan of that map.
                for (tourMap in tourList) {
                    val entrySet = tourMap.entries
                    val iterator = entrySet.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (entry.key.startsWith(tourPrefix)) {
                            try {
                                ids.add(
                                    entry.key.substring(tourPrefix.length).toInt()
                                )
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                }
                // Only the presence of id 1 matters, so tourId ends up as either 1 or 0.
                if (ids.firstOrNull{ id -> id == 1 } != null) {
                    selectTourIndex = 1
                }
                tourId = selectTourIndex
            } else {
                tourId = 0
            }
            // Only tour 1 is processed; otherwise the callback gets the tour-list error, which is
            // 0 here, and null info.
            if (tourId != 1) {
                return@run
            }
            //获取巡航任务信息
            val reqName = ReqName(ArrayList<String>().apply {
                // For example, channelId 0 asks for "tour_1".
                add("${if (channelId > 0) "chn${channelId.plusOneClamped()}_tour_$tourId" else "tour_$tourId"}")
            })
            val reqGetPTZTourDetail = ReqGetPTZTourDetail(reqName)
            val ptzTourDetailResult = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, reqGetPTZTourDetail, true)
            resultError = ptzTourDetailResult.error
            if (ptzTourDetailResult.error != 0) {
                return@run
            }
            // This is the key into the detail reply; the spot-id branch later reuses the variable
            // for the park config key.
            var extraChannelName = if (device.isGunBallDevice() && channelId > 0) {
                "chn${channelId.plusOneClamped()}_tour_1"
            } else {
                "tour_1"
            }

            val respPTZTourDetailWrapper = TPGson.fromJson<RespPTZTourDetailWrapper?>(
                ptzTourDetailResult.data,
                RespPTZTourDetailWrapper::class.java
            )
                ?: return@run
            val rawPTZTourDetailBean =
                respPTZTourDetailWrapper.tour?.get(extraChannelName)
                    ?: return@run
            //查询巡航任务状态
            val reqGetPTZTourStatus = ReqGetPTZTourStatus(
                ReqGetPTZTourStatus.TourStatusWrapper(
                    ReqGetPTZTourStatus.GetTourStatus(
                        ArrayList<String>().apply { add(tourId.toString()) },
                        if (channelId > 0) (channelId.plusOneClamped()).toString() else null
                    )
                )
            )
            val ptzTourStatusResult =
                TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, reqGetPTZTourStatus, true)
            resultError = ptzTourStatusResult.error
            if (ptzTourStatusResult.error != 0) {
                return@run
            }
            // The status reply is keyed by the tour id string, e.g. "1"; a missing key or invalid
            // JSON ends here without info.
            val statusPartJSONObject = try {
                JSONObject(ptzTourStatusResult.data).getJSONObject(tourId.toString())
            } catch (e: JSONException) {
                return@run
            }
            // Only the status sub-object selected by the tour id is passed to Gson.
            val respTourStatusBean =
                TPGson.fromJson<RespTourStatusBean?>(
                    statusPartJSONObject.toString(),
                    RespTourStatusBean::class.java
                ) ?: return@run
            // This stays null when park is unsupported, which makes parkSwitch false and parkTime
            // 0.
            var respGetPartConfig: RespGetPartConfig? = null
            if (isSupportPark) {
                val name = ReqName(ArrayList<String>(1).apply { add("${if(channelId > 0) ("chn"+(channelId.plusOneClamped()) + "_park_config") else "park_config"}") })
                val reqGetPartConfig = ReqGetPartConfig(name)
                val parkConfigResult = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, reqGetPartConfig, true)
                resultError = parkConfigResult.error
                if (parkConfigResult.error != 0) {
                    return@run
                }
                respGetPartConfig =
                    TPGson.fromJson<RespGetPartConfig?>(parkConfigResult.data, RespGetPartConfig::class.java)
                        ?: return@run
            }
            // Empty entries are dropped before conversion, and a missing spotId gives an empty
            // array. Without spot ids no info is built, so the callback gets null info with error
            // 0.
            val spotIdIntList: IntArray = rawPTZTourDetailBean.spotId
                ?.filter { text -> !text.isEmpty() }?.map { item -> item.toIntSafe() }?.toIntArray()
                ?: IntArray(0)
            var isTouring = false
            if (spotIdIntList.isNotEmpty()) {
                var spotTimes = 0
                val spotStayTime = rawPTZTourDetailBean.spotStayTime
                if (spotStayTime != null && !spotStayTime.isEmpty()) {
                    // Only the first stay time is used, and it is applied to every spot; for
                    // example, ["10","20"] with three spots gives [10,10,10].
                    spotTimes = spotStayTime[0].toIntSafe()
                }
                val spotTimeList = IntArray(spotIdIntList.size) { spotTimes }
                if (device.isGunBallDevice() && channelId > 0) {
                    extraChannelName = "chn" + channelId.plusOneClamped() + "_park_config"
                } else {
                    extraChannelName = "park_config"
                }
                // Any non-null status other than "idle" counts as touring.
                isTouring = respTourStatusBean.status != null && respTourStatusBean.status != "idle"
                // The park switch is on only when enabled is exactly "1".
                val parkSwitch = respGetPartConfig?.ptz?.get(extraChannelName)?.enabled == "1"
                val parkTime =  respGetPartConfig?.ptz?.get(extraChannelName)?.parkTime?.toIntSafe() ?: 0
                ipcPathTourInfo = IPCPathTourInfo(isTouring, spotIdIntList, spotTimeList, parkSwitch,
                    parkTime, ArrayList<PanoramaMultiPointRecordBean>() )
            }
        }
    }
    // This runs once after the chain, whatever the outcome, so the callback always executes on the
    // main thread.
    withContext(Dispatchers.Main) {
        callback.invoke(resultError, ipcPathTourInfo)
    }
    MethodTrace.exit(40548);
}

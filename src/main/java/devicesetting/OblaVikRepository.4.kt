package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryTotalInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikDo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object OblaVikRepository {
    /**
     * Fetches per-battery info, stores it as the cached list and hands the sorted list to the
     * callback, or null on any failure.
     */
    suspend fun devReqGetSolarBatteryGroupInfoListCoroutine(
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (List<OblaVikBatterySingleInfo>?) -> Unit,
    ) {
        MethodTrace.enter(96379)
        val oblaVikDo = OblaVikDo(OblaVikBean(batteryInfo = ArrayList()))
        val batteryInfoResp = TPDeviceInfoStorageContext.sendDeviceRequestSync(
            devId, channelId, listType,
            oblaVikDo
        )
        val responseJson = batteryInfoResp.getData()
        val batteryInfoResponse = TPGson.fromJson(responseJson, OblaVikBatteryInfoResponse::class.java)
        // The callback and the cache update run on the main thread, while the blocking device
        // request and JSON parsing above run on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(96375)
            var singleList: ArrayList<OblaVikBatterySingleInfo>? = null
            // Any failure, at transport level or in the device error code, clears the cached
            // battery list, so a stale list never outlives a failed refresh.
            if (batteryInfoResp.getError() == 0) {
                // errorCode is boxed and nullable, so a missing code or a null parse result counts
                // as failure, not success.
                val isSuccess = batteryInfoResponse?.errorCode?.equals(0) == true
                if (isSuccess) {
                    batteryInfoResponse?.batteryInfo?.let { infoList ->
                        val infoListTemp = ArrayList<Map.Entry<String, OblaVikBatterySingleInfo>>()
                        for (info in infoList) {
                            // Each battery element is a map, and only its first entry is kept, so
                            // any further entries in the same element are dropped and elements
                            // with no entries are skipped.
                            val infoEntry = info.entries.firstOrNull()
                            infoEntry?.let { infoListTemp.add(it) }
                        }
                        // Sorting is by map key as a String, so "10" sorts before "2"; the output
                        // order follows that text order, not the order the device sent.
                        infoListTemp.sortedWith(BatteryEntryKeyComparator<OblaVikBatterySingleInfo>())?.let { singleMultList ->
                            singleList = ArrayList<OblaVikBatterySingleInfo>(singleMultList.size).apply {
                                for (obj in singleMultList) {
                                    add(obj.value)
                                }
                            }
                        }
                    }
                    // The cached list is never null; the callback still gets null when nothing was parsed
                    setBatteryInfoList(singleList ?: emptyList())
                    callback(singleList)
                } else {
                    setBatteryInfoList(emptyList())
                    callback(null)
                }
            } else {
                setBatteryInfoList(emptyList())
                callback(null)
            }
            MethodTrace.exit(96375)
        }
        MethodTrace.exit(96379)
    }

    // Orders battery entries by their map key
    private class BatteryEntryKeyComparator<T> : Comparator<Map.Entry<String, T>> {
        override fun compare(entry1: Map.Entry<String, T>, entry2: Map.Entry<String, T>): Int {
            MethodTrace.enter(96374)
            val result = compareValues(entry1.key, entry2.key)
            MethodTrace.exit(96374)
            return result
        }

    }

    /**
     * Unlike the battery list, no cache is touched here; the callback gets 0 with the controller
     * info on success, otherwise an error code.
     */
    suspend fun devReqGetSolarBatteryGroupTotalInfoCoroutine(
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (errorCode: Int, totalInfo: OblaVikBatteryTotalInfo?) -> Unit
    ) {
        MethodTrace.enter(96387)
        val oblaVikDo = OblaVikDo(
            OblaVikBean(
                controllerInfo = ArrayList(),
            )
        )
        val batteryInfoResp = TPDeviceInfoStorageContext.sendDeviceRequestSync(
            devId, channelId, listType, oblaVikDo
        )
        val responseJson = batteryInfoResp.getData()
        val batteryInfoResponse = TPGson.fromJson(
            responseJson,
            OblaVikBatteryInfoResponse::class.java
        )

        withContext(Dispatchers.Main) {
            MethodTrace.enter(96383)
            if (batteryInfoResp.getError() == 0) {
                if (batteryInfoResponse?.errorCode?.equals(0) == true) {
                    callback(
                        0,
                        batteryInfoResponse.controllerInfo
                    )
                } else {
                    // A response that parsed to null, or that had no errorCode, is reported as -1.
                    callback(
                        batteryInfoResponse?.errorCode ?: -1,
                        null
                    )
                }
            } else {
                // A transport failure is reported with the transport error code, and anything in
                // the body is ignored.
                callback(
                    batteryInfoResp.getError(),
                    null
                )
            }
            MethodTrace.exit(96383)
        }
        MethodTrace.exit(96387)
    }

    /**
     * Builds a "do" request with a single "get_warning_rule" entry keyed by the sensor id, then
     * hands the raw and parsed responses to the main-thread handler together with the sensor.
     */
    suspend fun devReqGetSensorWarningRulesCoroutine(
        sensorInfo: OblaVikSensorInfoBean,
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (errorCode: Int, warningRulesBean: List<OblaVikSensorWarningRule>) -> Unit
    ) {
        MethodTrace.enter(96370)
        val oblaVikSensorReqInfoBean = OblaVikSensorReqInfoBean(
            sensorId = sensorInfo.id
        )
        val requestReqMap = mapOf("get_warning_rule" to oblaVikSensorReqInfoBean)
        val oblaVikSensorRequest = OblaVikSensorRequest(
            method = "do", requestMap = requestReqMap
        )
        // If serialization yields null, an empty string is sent as the request body.
        val requestJsonData = TPGson.toJson(oblaVikSensorRequest) ?: ""
        val sensorWarningRulesResp = TPDeviceInfoStorageContext.sendDeviceRequestSync(
            devId, channelId, listType,
            requestJsonData
        )
        val responseJson = sensorWarningRulesResp.getData()
        val sensorWarningRulesResponse = TPGson.fromJson(
            responseJson,
            OblaVikSensorInfoResponse::class.java
        )
        withContext(Dispatchers.Main) {
            sensorWarningRulesCoroutine(
                sensorWarningRulesResp,
                sensorWarningRulesResponse, callback, sensorInfo
            )
        }

        MethodTrace.exit(96370)

    }

    /**
     * The receiver string is sent as the body of the getDistrictByRegionCode cloud call, and the
     * returned pair comes back unchanged.
     */
    private suspend fun String.districtByRegionCodeCoroutine(): Pair<Int, String> {
        MethodTrace.enter(96230)
        val result: Pair<Int, String> = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/", "getDistrictByRegionCode", this, "service.cloud"
        )
        MethodTrace.exit(96230)
        return result
    }

    // Reports any request failure to the callback as error code -1
    private fun requestFailureHandler(callback: (Int) -> Unit): (Throwable) -> Unit = {
        MethodTrace.enter(96228)
        callback(-1)
        MethodTrace.exit(96228)
    }
}

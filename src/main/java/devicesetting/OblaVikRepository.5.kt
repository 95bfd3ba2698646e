package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryTotalInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikDeviceInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictByRegionCodeResBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

object OblaVikRepository {
    // Handles the district list query result of a device
    private fun districtResultHandler(
        devID: String,
        callback: (Int) -> Unit
    ): (Pair<Int, String>) -> Unit =
        { pair: Pair<Int, String> ->
            MethodTrace.enter(96234)
            if (pair.first == 0) {
                // A reply that parses to null still updates the location with a null district list
                // and reports success.
                val resp = TPGson.fromJson(
                    pair.second,
                    DistrictByRegionCodeResBean::class.java
                )
                updateEnergyStorageLocationInfo(devID, resp?.districtList)
                // The gateway list is refreshed only after the location info is stored, and before
                // the caller is told of success.
                updateGatewayListForUUID()
                callback(0)
            } else {
                // A nonzero result code is passed through unchanged, with no stored state updated.
                callback(pair.first)
            }
            MethodTrace.exit(96234)
        }

    /**
     * Any thrown error is reported as -1, so callers cannot tell it apart from a device error of
     * -1.
     */
    private fun districtErrorHandler(
        callback: (Int) -> Unit
    ): (Throwable) -> Unit =
        {
            MethodTrace.enter(96236)
            callback(-1)
            MethodTrace.exit(96236)
        }

    private fun convertBatteryEntityResponse(
        callback: (Int, BatteryStatusModel) -> Unit,
        devID: String,
        channelID: Int
    ): (Int, OblaVikBatteryTotalInfo?) -> Unit =
        { errCode, info ->
            MethodTrace.enter(96391)
            val model = if (info != null) {
                // Numeric strings that are absent or do not parse become 0, e.g. "abc" gives 0f.
                BatteryStatusModel(
                    batteryPercent = info.batteryPercent?.toFloatOrNull() ?: 0f,
                    batteryCapacity = info.batteryCapacity?.toFloatOrNull() ?: 0f,
                    inputWatt = info.inputWatt?.toFloatOrNull() ?: 0f,
                    outputWatt = info.outputWatt?.toFloatOrNull() ?: 0f,
                    devID = devID,
                    channelID = channelID
                )
            } else {
                // A null info yields a default model, yet the callback still receives the original
                // error code.
                BatteryStatusModel()
            }
            callback(errCode, model)
            MethodTrace.exit(96391)
        }

    // Queries the solar controller status from the device and delivers it on the main thread
    fun callSolarStatusRequest(
        devID: String,
        channelID: Int,
        listType: Int,
        callback: (Int, BatteryStatusModel) -> Unit
    ): suspend CoroutineScope.() -> Unit = {
        MethodTrace.enter(96401)
        val deviceInfo = JSONObject()
        deviceInfo.put("name", "sc_device_status")

        val request = JSONObject()
        request.put("device_info", deviceInfo)
        request.put("method", "get")

        val response = TPDeviceInfoStorageContext.sendDevRequest(
            devID,
            channelID,
            listType,
            request.toString(),
            false
        )
        if (response.error == 0) {
            // A null parse result, or a missing device info or status, falls through to the
            // default model rather than failing.
            val deviceStatus = TPGson.fromJson(
                response.data,
                OblaVikDeviceInfoResponse::class.java
            )?.deviceInfo?.deviceStatus
            val model = if (deviceStatus != null) {
                // Temperatures are copied into a local list so that getOrNull can default a
                // missing first, second or third entry to 0, e.g. a reply of [25] gives 25, 0, 0.
                val batteryTempList = ArrayList<Int>(3)
                batteryTempList.addAll(deviceStatus.batteryTempList ?: ArrayList())
                val statusModel = BatteryStatusModel(
                    status = deviceStatus.status ?: 0,
                    batteryVol = deviceStatus.batteryVol ?: 0f,
                    battery2Vol = deviceStatus.battery2Vol ?: 0f,
                    battery3Vol = deviceStatus.battery3Vol ?: 0f,
                    panelVol = deviceStatus.panelVol ?: 0f,
                    panelCur = deviceStatus.panelCur ?: 0f,
                    loadOutput = deviceStatus.loadOutput ?: 0f,
                    battery1Temp = batteryTempList.getOrNull(0) ?: 0,
                    battery2Temp = batteryTempList.getOrNull(1) ?: 0,
                    battery3Temp = batteryTempList.getOrNull(2) ?: 0,
                    envTemp = deviceStatus.envTemp ?: 0f,
                    batteryPercent = deviceStatus.batteryStatus ?: 0f,
                    inputWatt = deviceStatus.inputWatt ?: 0f,
                    outputWatt = deviceStatus.outputWatt ?: 0f,
                    devID = devID,
                    channelID = channelID
                )
                deviceStatus.batteryInsertStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        // Only as many slots as the reply list holds are written; the rest of the
                        // model's list keeps its prior value. A reply longer than the model's list
                        // would index past its end.
                        statusModel.batteryInsertStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                deviceStatus.batteryIllegalStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        statusModel.batteryIllegalStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                deviceStatus.batteryOverrunStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        statusModel.batteryOverrunStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                statusModel
            } else {
                // A successful reply with no device status still reports code 0, with an
                // all-default model.
                BatteryStatusModel()
            }
            // The callback is always run on the main thread, on both the success and the error
            // path, so callers can update views directly.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96393)
                callback(0, model)
                MethodTrace.exit(96393)
            }
        } else {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96397)
                // On a device error the callback gets the device error code with an empty model,
                // never a partly filled one.
                callback(response.error, BatteryStatusModel())
                MethodTrace.exit(96397)
            }
        }
        MethodTrace.exit(96401)
    }

    // Applies the cloud monitor data to the chart point lists
    private fun monitorDataResultHandler(
        pair: Pair<Int, String>,
        response: OblaVikMonitorDataResponse?,
        callback: (Int) -> Unit
    ): suspend CoroutineScope.() -> Unit = {
        MethodTrace.enter(96238)
        if (pair.first == 0) {
            // A success code with a null response or metric map leaves every chart list untouched
            // and still reports success.
            response?.metricValueList?.let { metricValueList ->
                updateChartData(batteryPercentChartPoints, metricValueList["batteryEnergyPercentage"])
                updateChartData(inputPowerChartPoints, metricValueList["inputPowerInWatt"])
                updateChartData(outputPowerChartPoints, metricValueList["outputPowerInWatt"])
                updateChartData(batteryTemperatureChartPoints, metricValueList["batteryTemperature"])
            }
        }
        callback(pair.first)
        MethodTrace.exit(96238)
    }
}

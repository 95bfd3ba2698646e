package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorManualConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CoordinatesByAddressResBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object OblaVikRepository {

    private class DiscoverSensorTask(
        private val bean: OblaVikSensorInfoBean,
        private val mode: Int, //mode为1时，请求中附带地址和波特率的手动配置
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (error: Int?, sensor: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        suspend fun execute() {
            MethodTrace.enter(96302)
            // Only mode 1 sends the address and baud rate, as a JSON string in the list field.
            // Other modes leave list null, so the request carries no manual config.
            val rangeConfig = if (mode == 1) {
                TPGson.toJson(
                    OblaVikSensorManualConfigReqBean(
                        bean.address?.toString(),
                        bean.baudRate?.toString()
                    )
                )
            } else null

            val requestBean =
                mapOf(
                    "discover_sensor" to OblaVikSensorReqInfoBean(
                        protocol = bean.protocol,
                        mode = mode,
                        list = rangeConfig
                    )
                )
            val request = TPGson.toJson(
                OblaVikSensorRequest(
                    method = "do",
                    params = requestBean
                )
            ) ?: ""
            val response = TPDeviceInfoStorageContext.sendDeviceRequest(
                deviceId, channelNo, channelType, request, timeout = 5 * 1000
            )
            val sensorResponse: OblaVikSensorInfoResponse? =
                TPGson.fromJson(response.data, OblaVikSensorInfoResponse::class.java)
            // Result handlers run on the main thread, so onResult always fires on Dispatchers.Main
            // after the network call.
            withContext(Dispatchers.Main) {
                DiscoverSensorResultHandler(
                    response,
                    sensorResponse,
                    onResult
                ).handle()
            }
            // The exit trace runs only if handle() returns normally, since there is no
            // try/finally.
            MethodTrace.exit(96302)
        }

        private class DiscoverSensorResultHandler(
            private val response: DevResponse,
            private val response1: OblaVikSensorInfoResponse?,
            private val onResult: (error: Int?, sensor: OblaVikSensorResponseInfoBean?) -> Unit
        ) {
            fun handle() {
                MethodTrace.enter(96298)
                if (response.error == 0) {
                    val errorCode = response1?.errorCode
                    // A device error of 0 is not enough on its own. If the body fails to parse or
                    // lacks errorCode, the caller gets -77235 with no sensor.
                    if (errorCode != null && (response1 != null)) {
                        // The payload errorCode is passed through as is, even when it is nonzero.
                        // The sensor list is converted only when it is present, otherwise null.
                        onResult(errorCode, response1.sensorList?.let { it.firstOrNull() })
                    } else {
                        onResult(
                            -77235,
                            null
                        )
                    }
                } else onResult(response.error, null)
                MethodTrace.exit(96298)
            }
        }
    }

    private class DeleteSensorTask(
        private val bean: OblaVikSensorInfoBean,
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (error: Int?) -> Unit
    ) {
        suspend fun execute() {
            MethodTrace.enter(96294)
            val id = bean.id
            val deleteBean = mapOf(
                "delete_sensor" to OblaVikSensorReqInfoBean(
                    id = id
                )
            )
            val request = TPGson.toJson(
                OblaVikSensorRequest(
                    method = "do",
                    params = deleteBean
                )
            ) ?: ""
            val response = TPDeviceInfoStorageContext.sendDeviceRequest(
                deviceId, channelNo, channelType, request, timeout = 15 * 1000
            )
            val deleteResponse =
                TPGson.fromJson(response.data, OblaVikSensorInfoResponse::class.java)
            withContext(Dispatchers.Main) {
                DeleteSensorResultHandler(response, deleteResponse, onResult, bean).handle()
            }
            MethodTrace.exit(96294)
        }

        private class DeleteSensorResultHandler(
            private val response: DevResponse,
            private val response1: OblaVikSensorInfoResponse?,
            private val onResult: (error: Int?) -> Unit,
            private val bean: OblaVikSensorInfoBean
        ) {

            fun handle() {
                MethodTrace.enter(96290)
                // Success has two paths: device error 0 with payload errorCode 0, or payload
                // errorCode -77221 whatever the device error is. In both, the sensor is removed
                // from the local list and the caller gets 0.
                if ((response.error == 0 && response1?.errorCode == 0) || (response1?.errorCode == -77221)) {
                    //-77221 is also handled as a successful delete
                    getSensorInfoList().find {
                        it.id == bean.id
                    }?.let {
                        // getSensorInfoList() is called twice, so both calls must return the same
                        // mutable list for the removal to take effect.
                        getSensorInfoList().remove(it)
                    }
                    onResult(0)
                } else {
                    // The payload errorCode takes priority. The device error is reported only when
                    // the body is null or has no errorCode.
                    onResult(response1?.errorCode ?: response.error)
                }
                MethodTrace.exit(96290)
            }
        }
    }

    private class DevInfoListResultHandler(
        private val response: DevResponse,
        private val scope: CoroutineScope,
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (Int) -> Unit
    ) {
        fun handle() {
            MethodTrace.enter(96306)
            // Any nonzero device error ends the chain here, and continueAfterDevInfoList is not
            // called.
            if (response.error == 0)
                continueAfterDevInfoList(
                    scope,
                    deviceId,
                    channelNo,
                    channelType,
                    onResult
                )
            else onResult(response.error)
            MethodTrace.exit(96306)
        }
    }

    private class CoordinatesResultCallback(private val callback: (Int, Pair<String, String>) -> Unit) :
        Function1<Pair<Int, String>, Unit> {

        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(96210)
            if (result.first == 0){
                val bean = TPGson.fromJson(result.second, CoordinatesByAddressResBean::class.java)
                // A null body or missing lat or lng becomes an empty string, so status 0 can come
                // with empty coordinates.
                callback.invoke(0, Pair(bean?.lat?:"", bean?.lng?:""))
            }else{
                // On failure the status is passed through with a pair of empty strings, never
                // null.
                callback.invoke(result.first, Pair("", ""))
            }
            MethodTrace.exit(96210)
        }

    }

    private class CoordinatesErrorCallback(private val callback: (Int, Pair<String, String>) -> Unit) :
        Function1<Throwable, Unit> {

        override fun invoke(error: Throwable){
            MethodTrace.enter(96212)
            // Every Throwable is mapped to status -1 with empty coordinates, and the exception
            // itself is not passed on.
            callback.invoke(-1, Pair("", ""))
            MethodTrace.exit(96212)
        }

    }

}

package devicesetting

import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAddressBean
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object OblaVikRepository {

    //传感器信息列表
    private val sensorInfoList: MutableList<OblaVikSensorInfoBean> = mutableListOf()

    //数据上传负载信息列表
    private val loadInfos: LinkedHashMap<String, LoadInfoBean> = linkedMapOf()

    /**
     * Returns the live mutable list rather than a snapshot, so callers can change the shared
     * sensor state directly.
     */
    fun getSensorInfoList() = sensorInfoList

    private fun updateLoadInfos(loadInfos: LinkedHashMap<String, LoadInfoBean>) {
        this.loadInfos.clear()
        this.loadInfos.putAll(loadInfos)
    }

    fun getLoadInfos() = loadInfos

    suspend fun cloudReqUploadDeviceLoadInfo(uploadDeviceLoadInfo: String): Pair<Int, String> {
        MethodTrace.v(96270)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "uploadDeviceLoadInfo",
            uploadDeviceLoadInfo,
            "service.cloud"
        )
        MethodTrace.y(96270)
        return result
    }

    suspend fun cloudReqGetAddressByLatAndLng(latAndLngParams: String): Pair<Int, String> {
        MethodTrace.v(96198)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/", "getAddress", latAndLngParams, "service.cloud"
        )
        MethodTrace.y(96198)
        return result
    }

    //云端请求获取地址经纬度
    suspend fun cloudReqGetCoordinatesByAddress(addressParams: String): Pair<Int, String> {
        MethodTrace.v(96206)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getCoordinatesByAddress",
            addressParams,
            "service.cloud"
        )
        MethodTrace.y(96206)
        return result
    }

    //处理云端请求经纬度对应地址的响应
    class AddressParseCallback(private val callback: (Int, LocationBean) -> Unit) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.v(96202)
            if (result.first == 0) {
                val deviceAddressBean = TPGson.fromJson<DeviceAddressBean?>(
                    result.second,
                    DeviceAddressBean::class.java
                )
                deviceAddressBean?.let {
                    // Each address field falls back to an empty string when the response leaves it
                    // null, so the fields written here are never null.
                    getEmptyLocation().address = it.address ?: ""
                    getEmptyLocation().province = it.province ?: ""
                    getEmptyLocation().city = it.city ?: ""
                    getEmptyLocation().district = it.district ?: ""
                    getEmptyLocation().street = it.street ?: ""

                }
                // Whenever the cloud result code is 0, the callback receives getEmptyLocation()
                // with code 0, including when the body fails to parse to a DeviceAddressBean and
                // no fields are written.
                callback(0, getEmptyLocation())
            } else {
                // A non-zero cloud code is passed through unchanged, paired with a new blank
                // LocationBean rather than the shared location.
                callback(result.first, LocationBean())
            }
            MethodTrace.y(96202)
        }
    }

    class FailureLocationCallback(private val callback: (Int, LocationBean) -> Unit) :
        (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            MethodTrace.v(96204)
            // A thrown request reports -1, so callers cannot tell it apart from a device or cloud
            // reply that itself carries -1.
            callback(-1, LocationBean())
            MethodTrace.y(96204)
        }
    }

    class LocationInfoListToken : TypeToken<MutableList<LocationInfoBean>>()

    //处理上传负载信息请求返回
    class ResultCodeConsumer(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.v(96274)
            if (result.first != 0) {
                //上传失败
                updateLoadInfos(getLoadInfos())
            }
            callback(result.first)
            MethodTrace.y(96274)
        }

    }

    //处理上传负载信息请求失败
    class ErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            MethodTrace.v(96276)
            // As in ResultCodeConsumer, this empties the stored load infos before the callback
            // sees -1.
            updateLoadInfos(getLoadInfos())
            callback(-1)
            MethodTrace.y(96276)
        }

    }

    //发送确认接入采集点协议
    suspend fun devReqConfirmAddSensor(
        sensorInfoBean: OblaVikSensorInfoBean,
        deviceId: String,
        channelId: Int,
        componentId: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.v(96286)
        val confirmAddSensorResult =
            TPDeviceInfoStorageContext.sendDevRequest(
                deviceId,
                componentId,
                channelId,
                TPGson.toJson(
                    OblaVikSensorRequest(
                        "do",
                        mapOf(
                            "confirm_sensor" to OblaVikSensorReqInfoBean(
                                sensorId = sensorInfoBean.id
                            )
                        )
                    )
                ) ?: "",
                timeout = 15000
            )
        val oblaVikSensorInfoResponse =
            TPGson.fromJson<OblaVikSensorInfoResponse>(
                confirmAddSensorResult.data,
                OblaVikSensorInfoResponse::class.java
            )
        // Success needs both the transport error and the parsed errorCode to be 0; a body that
        // cannot be parsed yields null and counts as failure.
        if (confirmAddSensorResult.error == 0 && (oblaVikSensorInfoResponse?.errorCode == 0)) {
            withContext(Dispatchers.Main) {
                MethodTrace.v(96278)
                // A copy is stored, so later changes to the caller's bean do not reach the list,
                // and the list is only touched on the main dispatcher.
                sensorInfoList.add(sensorInfoBean.copy())
                callback(0)
                MethodTrace.y(96278)
            }
        } else {
            withContext(Dispatchers.Main) {
                MethodTrace.v(96282)
                // The device's errorCode takes precedence; the transport error is reported only
                // when the body could not be parsed.
                callback(
                    oblaVikSensorInfoResponse?.errorCode
                        ?: confirmAddSensorResult.error
                )
                MethodTrace.y(96282)
            }
        }
        MethodTrace.y(96286)
    }


}

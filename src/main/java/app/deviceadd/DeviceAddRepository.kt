package app.deviceadd

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDev
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevList
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevResult
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetDeviceStatusListByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ProbeDevsBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqAddDev
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetDeviceBindAccountType
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import app.async.RequestExecutor
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceAddRepository {

    suspend fun wifiStrengthCheckCoroutine(ip: Long) {
        DevAddContext.reqStartWifiStrengthCheck(ip)
    }

    suspend fun multiActivateCoroutine(
        listProbedDevs: ArrayList<DeviceBeanFromOnvif>,
        emailChannelIndex: Int, emailSchemeId: Int,
        username: String, httpPort: Int, password: String, regionCode: String,
        adapter: IntListCallback,
    ) {
        // Result codes are collected in the same order as listProbedDevs, so index i holds the
        // outcome for device i.
        val resultCodeList = arrayListOf<Int>()
        // Devices are activated one after another, and each call finishes before the next device
        // starts.
        listProbedDevs.forEach { deviceBeanFromOnvif ->
            resultCodeList.add(
                DevAddContext.activateDevice(
                    deviceBeanFromOnvif.ip,
                    emailChannelIndex,
                    emailSchemeId,
                    deviceBeanFromOnvif.subType,
                    username,
                    httpPort,
                    password,
                    regionCode
                )
            )
        }
        // The adapter is called on the main thread only after every device has been tried.
        withContext(Dispatchers.Main) {
            multiActivateResultCoroutine(adapter, resultCodeList)
        }
    }

    suspend fun multiActivateResultCoroutine(
        adapter: IntListCallback,
        finalResultCodeList: ArrayList<Int>,
    ) {
        adapter.onResult(finalResultCodeList)
    }

    /**
     * This class is used as the callback for the cloud QR-code status query. It reports the error
     * code, the matching and non-matching device statuses, and the binding pair ID.
     */
    class QrCodeStatusCallback(
        private val onResult: (
            errorCode: Int,
            successDevStatus: DeviceAddStatus?,
            failDevStatus: DeviceAddStatus?,
            bindingPairID: String
        ) -> Unit,
        val qrCode: String
    ) : ((Pair<Int, String>) -> Unit) {
        override fun invoke(cloudResult: Pair<Int, String>) {
            if (cloudResult.first == 0) {
                val rspBean =
                    TPGson.fromJson(cloudResult.second, GetDeviceStatusListByQRCode::class.java)
                // Missing fields fall back to defaults: 0 for bind status and empty strings for
                // type, model, QR code and MAC. A device counts as online only when online equals
                // 1.
                val deviceList = rspBean?.deviceList?.map {
                    DeviceAddStatus(
                        online = it.online == 1,
                        bindStatus = it.bindStatus ?: 0,
                        deviceType = DevAddContext.getDevType(it.deviceType ?: ""),
                        deviceSubType = DevAddContext.getDevSubType(it.deviceType ?: ""),
                        deviceModel = it.deviceModel ?: "",
                        qrcode = it.qrCode ?: "",
                        partialMac = it.partialMac ?: ""
                    )
                }
                // A zero cloud code whose body yields no devices is still a failure, reported as
                // -1 with no statuses and an empty pair ID.
                if (deviceList.isNullOrEmpty()) {
                    onResult(-1, null, null, "")
                    return
                }

                // The device whose QR code matches the scanned one is the success entry, and the
                // first non-matching device, if any, becomes the fail entry. A list with no
                // matching device is reported as -1, the same as an empty list.
                val successDevStatus = deviceList.firstOrNull { status ->
                    status.qrcode == qrCode
                }
                if (successDevStatus == null) {
                    onResult(-1, null, null, "")
                    return
                }
                val failDevStatus = deviceList.firstOrNull { status ->
                    status.qrcode != qrCode
                }

                // A missing pair ID is passed on as an empty string, so the callback never
                // receives null.
                rspBean.pairId?.let {
                    onResult(cloudResult.first, successDevStatus, failDevStatus, it)
                } ?: onResult(cloudResult.first, successDevStatus, failDevStatus, "")
            } else {
                // A non-zero cloud code is passed through unchanged, with no device statuses.
                onResult(cloudResult.first, null, null, "")
            }
        }
    }

    suspend fun bindAccountTypeCoroutine(
        devId: String?,
        bindAccountType: String
    ): Pair<Int, String> {
        // A null JSON result is sent as an empty body.
        val reqBind = TPGson.toJson(ReqGetDeviceBindAccountType(devId, bindAccountType))
        return TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getDeviceBindAccountType",
            reqBind ?: ""
        )
    }

    suspend fun nvrAddMultiCoroutine(
        devId: Long, channelIndex: Int, nvrUsername: String, nvrPassword: String,
        maskList: ArrayList<CameraDisplayProbeDeviceBean>,
        adapter: NvrListCallback,
    ) {
        val deviceInfo = getDeviceForAddByLongId(devId, channelIndex, -1)

        // An empty user name is sent as the literal text "null" rather than being encrypted.
        val encryptNvrUser = if (!TextUtils.isEmpty(nvrUsername)) {
            ServiceLocator.getDevInfoServiceForList().rsaEncrypt(1, nvrUsername, null)
        } else {
            "null"
        }
        val finalResults = arrayListOf<NVRAddMultiCamerasResult>()
        val rspBean: DevResponse
        val listProbeDevs = arrayListOf<ProbeDevsBean>()
        // One encrypted password is shared by every probed camera in the request, while each entry
        // carries the same encrypted NVR user.
        val encryptConnectPassword = ServiceLocator.getDevInfoServiceForList().rsaEncrypt(1, nvrPassword, null)
        maskList.forEach { cameraDisplayProbeDeviceBean ->
            listProbeDevs.add(
                ProbeDevsBean(
                    encryptNvrUser,
                    cameraDisplayProbeDeviceBean.connectPort,
                    cameraDisplayProbeDeviceBean.ip,
                    "low",
                    cameraDisplayProbeDeviceBean.port,
                    "admin",
                    cameraDisplayProbeDeviceBean.uuid,
                    "auto"
                )
            )
        }
        val addDevList = ChmAddDevList(listProbeDevs, encryptConnectPassword)
        val addDev = ChmAddDev(addDevList)
        val reqAddDev = ReqAddDev(addDev)
        rspBean = TPDeviceInfoStorageContext.sendRequest(
            deviceInfo.devID, -1, channelIndex, reqAddDev, false
        )

        // On a device error, or when the body does not parse or has an empty result list,
        // finalResults stays empty. The adapter is still called with the raw response so it can
        // read the error.
        if (rspBean.error == 0) {
            val nvrAddDevRsp = TPGson.fromJson(rspBean.data, ChmAddDevRes::class.java)
            nvrAddDevRsp?.let { chmAddDevRes ->
                if (chmAddDevRes.result.isNotEmpty()) {
                    chmAddDevRes.result.forEach { chmAddDevResult: ChmAddDevResult ->
                        val result = NVRAddMultiCamerasResult()
                        // the device reports channels starting at 1
                        val realChannelID = chmAddDevResult.chnId - 1
                        result.errorCode = chmAddDevResult.errorCode
                        result.ip = chmAddDevResult.ip
                        result.uuid = chmAddDevResult.uuid
                        result.channelID = realChannelID
                        finalResults.add(result)

                        // The channel is marked active only for a camera that was added without
                        // error, and only when the NVR hides inactive channels. Failed entries are
                        // still kept in finalResults so the adapter sees every outcome.
                        if (chmAddDevResult.errorCode == 0 && deviceInfo.isHideInactiveChannels()) {
                            ServiceLocator.getDeviceSettingService().updateChannelInactive(
                                deviceInfo.devID,
                                realChannelID, channelIndex,
                                false
                            )
                        }
                    }
                }
            }
        }

        // The callback is always delivered on the main thread, whether the add succeeded or
        // failed.
        withContext(Dispatchers.Main) {
            nvrAddResultCoroutine(adapter, rspBean, finalResults)
        }
    }

    suspend fun nvrAddResultCoroutine(
        adapter: NvrListCallback,
        rspBean: DevResponse,
        finalResults: ArrayList<NVRAddMultiCamerasResult>
    ) {
        adapter.onSuccess(rspBean, finalResults)
    }


    fun getDeviceForAddByLongId(devId: Long, channel: Int, channelType: Int): DeviceForDeviceAdd {
        MethodTrace.v(12010)
        // The service receives channelType before channel, which is the reverse of this method's
        // own parameter order.
        val result = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceForAddByLongId(devId,channelType,channel)
        MethodTrace.y(12010)
        return result
    }

    fun getDeviceForAddByDevId(devID: String, channel: Int, channelType: Int): DeviceForDeviceAdd {
        MethodTrace.v(12009)
        // Here too channelType is passed before channel to the service.
        val result = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceForAddByDevId(devID,channelType,channel)
        MethodTrace.y(12009)
        return result
    }

    fun queryPairResult(scope: CoroutineScope, pairId: String, callback: ((errorCode: Int) -> Unit)?) {
        MethodTrace.v(12603)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { DeletePairRelationRequest(pairId).send() },
            onSuccess = PairResultCallback(callback),
            onException = { callback?.invoke(-1) }
        )
        MethodTrace.y(12603)
    }
}

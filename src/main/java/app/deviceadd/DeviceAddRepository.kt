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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeviceAddRepository {

    suspend fun wifiStrengthCheckCoroutine(ip: Long) {
        DevAddContext.reqStartWifiStrengthCheck(ip)
    }

    suspend fun multiActivateCoroutine(
        listProbedDevs: ArrayList<DeviceBeanFromOnvif>,
        emailChannelIndex: Int, emailSchemeId: Int,
        username: String, httpPort: Int, password: String, regionCode: String,
        adapter: AutoWakeupAdapter,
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
        adapter: AutoWakeupAdapter,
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
                        devType = DevAddContext.getDevType(it.deviceType ?: ""),
                        devSubType = DevAddContext.getDevSubType(it.deviceType ?: ""),
                        model = it.deviceModel ?: "",
                        qrcode = it.qrCode ?: "",
                        deviceMac = it.partialMac ?: ""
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
                    sm.u_2.B(
                        status.qrcode,
                        qrCode,
                        false,
                        2,
                        null
                    )
                }
                if (successDevStatus == null) {
                    onResult(-1, null, null, "")
                    return
                }
                val failDevStatus = deviceList.firstOrNull { status ->
                    !sm.u_2.B(
                        status.qrcode,
                        qrCode,
                        false,
                        2,
                        null
                    )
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
        val deviceInfo = getDeviceForAdd(devId, channelIndex, -1)

        // An empty user name is sent as the literal text "null" rather than being encrypted.
        val encryptNvrUser = if (!TextUtils.isEmpty(nvrUsername)) {
            DeviceAddServices.devInfoServiceForList.rsaEncrypt(1, nvrUsername, null)
        } else {
            "null"
        }
        val finalResults = arrayListOf<NVRAddMultiCamerasResult>()
        val rspBean: DevResponse
        val listProbeDevs = arrayListOf<ProbeDevsBean>()
        // One encrypted password is shared by every probed camera in the request, while each entry
        // carries the same encrypted NVR user.
        val encryptConnectPassword = DeviceAddServices.devInfoServiceForList.rsaEncrypt(1, nvrPassword, null)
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
        // Adding several cameras can take a while, so this request waits up to 30000 ms.
        rspBean = TPDeviceInfoStorageContext.sendDeviceRequest(
            deviceInfo.devID, -1, channelIndex, reqAddDev, false,
            timeout = 30000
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
                        if (chmAddDevResult.errorCode == 0 && deviceInfo.isHideInactiveChannels) {
                            DeviceAddServices.devSettingService.updateChannelInactive(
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

}

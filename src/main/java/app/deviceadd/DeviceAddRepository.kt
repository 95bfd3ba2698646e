/*
 * Drives the device-add flow: it sends requests to devices through TPDeviceInfoStorageContext,
 * sends cloud requests through TPNetworkContext, and forwards other work to DevAddContext and the
 * ServiceLocator services. Most public entry points first signal loading or request start on the
 * caller's callback. They then run the blocking or suspending request on an IO coroutine, either
 * in a fresh CoroutineScope, in a scope the caller supplies, or through RequestExecutor, and pass
 * the outcome to the callback, often on the main dispatcher. Small adapter classes turn a
 * DevResponse, a cloud (code, body) pair or a Throwable into the shape each callback expects, and
 * they report a parse failure or an exception as -1. Jobs started with a tag are recorded in
 * jobsByTag so that onEventNames can cancel a whole group; a job removes itself from that map when
 * it completes. Each method is bracketed by a MethodTrace enter/exit (or begin/end) pair with its
 * own numeric id.
 */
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
import app.async.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetct
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetctBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetctListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceShadowStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.KeyInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.MeshClientBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Chm
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DoorbellRingInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.EssentialInitializeInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetCardInfoByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqCardInfoByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetChmDevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqSetDoorBellRing
import kotlinx.coroutines.launch
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ApPwdStatus
import kotlin.jvm.internal.Ref.IntRef
import app.lowpower.WakeupStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassThroughResult
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.UnbindDeviceWakeupStatusResponse
import kotlinx.coroutines.delay
import com.jaltatia.tpdeviceaddimplmodule.bean.TesterIPCameraPowerInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.BatteryInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoGet
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetBatteryInfoRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetNormalInputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetNormalOutputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetPseInputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetPseOutputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.NormalInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.NormalOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PseInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PseOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqDeviceStatusListByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetBatteryInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetNormalInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetNormalOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetPseInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetPseOutput
import android.annotation.SuppressLint
import android.content.Context
import app.callback.RequestListener
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.crypto.DeviceAddUtils
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback
import com.jaltatia.tpdeviceaddimplmodule.SmartConfigCallback
import com.jaltatia.tpdeviceaddimplmodule.WifiCheckCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpDeviceInfoBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAuto
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAutoRefreshInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmGetDevInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetChmDevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.WakeupUnbindDeviceBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import deviceadd.AddRemoteDevCallback
import kotlinx.coroutines.Job
import app.deviceadd.DeviceAddManagerImp.AddStatusErrorHandler
import app.deviceadd.DeviceAddManagerImp.BindAccountErrorHandler
import app.deviceadd.DeviceAddManagerImp.BindAccountResultHandler
import app.deviceadd.DeviceAddManagerImp.RouterModuleSpecResultHandler

/**
 * DeviceAddRepository
 *
 * Centralises coroutine-based wrappers for device-add related I/O operations.
 * Methods either return the result directly or call the supplied callback
 * on the main thread.
 */
object DeviceAddRepository: DeviceManager{

    /**
     * Starts the strength check for the task id that DevAddContext.getCheckWifiStrengthTask
     * returned; startWifiStrengthCheck runs this on a tagged IO job after it already has the id.
     */
    suspend fun wifiStrengthCheckCoroutine(ip: Long) {
        DevAddContext.reqStartWifiStrengthCheck(ip)
    }

    /**
     * Activates every probed device one after another with shared credentials and settings, then
     * reports all result codes together on the main thread. changeCameraPasswords launches it as a
     * tagged IO job. An empty list still produces a callback, with an empty code list.
     */
    suspend fun multiActivateCoroutine(
        listProbedDevs: ArrayList<DeviceBeanFromOnvif>,
        emailChannelIndex: Int, emailSchemeId: Int,
        username: String, httpPort: Int, password: String, regionCode: String,
        adapter: IntListCallback,
    ) {
        val resultCodeList = arrayListOf<Int>()
        // Each activateDevice call returns before the next one starts, so resultCodeList[i] is the
        // code for listProbedDevs[i]. Only the ip and subType differ per device; every other
        // argument is the same for all of them.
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
        // Only the delivery moves to Main; the activations above stay on the caller's dispatcher,
        // which is IO when this is launched from changeCameraPasswords.
        withContext(Dispatchers.Main) {
            multiActivateResultCoroutine(adapter, resultCodeList)
        }
    }

    /**
     * Called inside withContext(Dispatchers.Main), so the adapter receives the list on the main
     * thread; it passes the list on unchanged.
     */
    suspend fun multiActivateResultCoroutine(
        adapter: IntListCallback,
        finalResultCodeList: ArrayList<Int>,
    ) {
        adapter.onResult(finalResultCodeList)
    }

    /**
     * Interprets the cloud's status list for a scanned QR code. It reports the entry whose qrcode
     * equals the constructor's qrCode as the success status, the first other entry as the fail
     * status, and the pair id. queryDeviceAddStatus builds it with the id parsed from the scanned
     * code, so that parsed id is the match key.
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
            // A non-zero cloud code is passed through with both statuses null and an empty pair
            // id; the body is not parsed.
            if (cloudResult.first == 0) {
                // A body that fails to parse gives a null rspBean, so deviceList is null and the
                // empty-list branch below reports -1.
                val rspBean =
                    TPGson.fromJson(cloudResult.second, GetDeviceStatusListByQRCode::class.java)
                // Missing fields get defaults: online is true only when the value is exactly 1, a
                // missing bindStatus becomes 0, and a missing deviceType is passed as "" to both
                // the type and subtype lookups.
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
                // A zero cloud code with no device entries is still reported as failure (-1),
                // because the caller would have no status to show.
                if (deviceList.isNullOrEmpty()) {
                    onResult(-1, null, null, "")
                    return
                }

                // Matching is exact string equality on qrcode; if no entry matches, the whole
                // answer counts as failure (-1) even when other devices were listed.
                val successDevStatus = deviceList.firstOrNull { status ->
                    status.qrcode == qrCode
                }
                if (successDevStatus == null) {
                    onResult(-1, null, null, "")
                    return
                }
                // Example: entries A(qrcode X) and B(qrcode Y) with qrCode X give success A and
                // fail B; a single entry A(X) gives success A and a null fail status.
                val failDevStatus = deviceList.firstOrNull { status ->
                    status.qrcode != qrCode
                }

                // rspBean cannot be null here because deviceList was non-empty; a missing pairId
                // is reported as an empty string with the same success code.
                rspBean.pairId?.let {
                    onResult(cloudResult.first, successDevStatus, failDevStatus, it)
                } ?: onResult(cloudResult.first, successDevStatus, failDevStatus, "")
            } else {
                onResult(cloudResult.first, null, null, "")
            }
        }
    }

    /**
     * Builds the JSON body from the device id and bind account type and posts it to
     * getDeviceBindAccountType; a null serialization is sent as an empty body. The raw (code,
     * body) pair is returned unchanged, and BindAccountResultHandler in queryBindAccountType
     * interprets it.
     */
    suspend fun bindAccountTypeCoroutine(
        devId: String?,
        bindAccountType: String?
    ): Pair<Int, String> {
        val reqBind = TPGson.toJson(ReqGetDeviceBindAccountType(devId, bindAccountType))
        return TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getDeviceBindAccountType",
            reqBind ?: ""
        )
    }

    /**
     * Adds several probed cameras to one device in a single add request. It turns the per-camera
     * results into NVRAddMultiCamerasResult entries with 0-based channel ids and clears the
     * inactive flag of each channel that was added successfully. The raw response and the result
     * list are then given to the adapter on Main.
     */
    suspend fun nvrAddMultiCoroutine(
        devId: Long, channelIndex: Int, nvrUsername: String, nvrPassword: String,
        maskList: ArrayList<CameraDisplayProbeDeviceBean>,
        adapter: NvrListCallback,
    ) {
        // Resolves the device with channel type -1 to get the devID that addresses the request
        // below.
        val deviceInfo = getDeviceForAddByLongId(devId, channelIndex, -1)

        // An empty username is not encrypted; the literal text "null" goes into every
        // ProbeDevsBean instead.
        val encryptNvrUser = if (!TextUtils.isEmpty(nvrUsername)) {
            ServiceLocator.getDevInfoServiceForList().rsaEncrypt(1, nvrUsername, null)
        } else {
            "null"
        }
        val finalResults = arrayListOf<NVRAddMultiCamerasResult>()
        val rspBean: DevResponse
        val listProbeDevs = arrayListOf<ProbeDevsBean>()
        // The password is encrypted unconditionally, even when it is empty, and is carried once at
        // list level rather than per camera.
        val encryptConnectPassword = ServiceLocator.getDevInfoServiceForList().rsaEncrypt(1, nvrPassword, null)
        // One ProbeDevsBean per camera, in maskList order. Each carries the same encrypted
        // username and the camera's connect port, ip, port and uuid; the remaining fields are
        // fixed literals.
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
        // The list and password are nested into ChmAddDevList, ChmAddDev and ReqAddDev; this
        // nesting is the request shape the device receives.
        val addDevList = ChmAddDevList(listProbeDevs, encryptConnectPassword)
        val addDev = ChmAddDev(addDevList)
        val reqAddDev = ReqAddDev(addDev)
        // All cameras go in one request, and the device answers with one result entry per camera
        // in ChmAddDevRes.result.
        rspBean = TPDeviceInfoStorageContext.sendRequest(
            deviceInfo.devID, -1, channelIndex, reqAddDev, false
        )

        // When the request fails, finalResults stays empty, but the failed rspBean is still
        // delivered so the adapter can read its error.
        if (rspBean.error == 0) {
            val nvrAddDevRsp = TPGson.fromJson(rspBean.data, ChmAddDevRes::class.java)
            nvrAddDevRsp?.let { chmAddDevRes ->
                if (chmAddDevRes.result.isNotEmpty()) {
                    chmAddDevRes.result.forEach { chmAddDevResult: ChmAddDevResult ->
                        val result = NVRAddMultiCamerasResult()
                        // the device reports channels starting at 1
                        val realChannelID = chmAddDevResult.chnId - 1
                        // Each entry keeps its own errorCode, so some cameras can fail while
                        // others succeed. Example: an entry with chnId 3 is stored with channelID
                        // 2.
                        result.errorCode = chmAddDevResult.errorCode
                        result.ip = chmAddDevResult.ip
                        result.uuid = chmAddDevResult.uuid
                        result.channelID = realChannelID
                        finalResults.add(result)

                        // Only successful entries on a device that hides inactive channels have
                        // the inactive flag cleared (false) for the new 0-based channel under the
                        // given channelIndex.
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

        // The adapter always gets rspBean together with finalResults, which may be empty.
        withContext(Dispatchers.Main) {
            nvrAddResultCoroutine(adapter, rspBean, finalResults)
        }
    }

    /**
     * Runs inside the Main context of nvrAddMultiCoroutine and forwards both values to onSuccess.
     */
    suspend fun nvrAddResultCoroutine(
        adapter: NvrListCallback,
        rspBean: DevResponse,
        finalResults: ArrayList<NVRAddMultiCamerasResult>
    ) {
        adapter.onSuccess(rspBean, finalResults)
    }


    /**
     * Note the order: this takes (channel, channelType) but passes them to the service as
     * (channelType, channel). Callers in this object pass -1 as channelType.
     */
    fun getDeviceForAddByLongId(devId: Long, channel: Int, channelType: Int): DeviceForDeviceAdd {
        MethodTrace.enter(12010)
        val result = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceForAddByLongId(devId,channelType,channel)
        MethodTrace.exit(12010)
        return result
    }

    /**
     * Same lookup keyed by the string device id, with the same reordering of channel and
     * channelType.
     */
    fun getDeviceForAddByDevId(devID: String, channel: Int, channelType: Int): DeviceForDeviceAdd {
        MethodTrace.enter(12009)
        val result = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceForAddByDevId(devID,channelType,channel)
        MethodTrace.exit(12009)
        return result
    }

    /**
     * Runs DeletePairRelationRequest in the caller's scope, so the request ends when that scope is
     * cancelled. PairResultCallback handles the response, and any exception is reported as -1. A
     * null callback just drops the result.
     */
    fun queryPairResult(scope: CoroutineScope, pairId: String, callback: ((errorCode: Int) -> Unit)?) {
        MethodTrace.enter(12603)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { DeletePairRelationRequest(pairId).send() },
            onSuccess = PairResultCallback(callback),
            onException = { callback?.invoke(-1) }
        )
        MethodTrace.exit(12603)
    }

    /**
     * Sends a body holding only the deviceId to getDeviceShadowStatus and returns the cloud's
     * (code, body) pair without interpreting it; ShadowStatusCallback parses it in
     * checkDeviceNetwork.
     */
    suspend fun deviceShadowStatusFetch(deviceId: String): Pair<Int, String> {
        MethodTrace.enter(10372)
        val jsonObj = JSONObject()
        jsonObj.put("deviceId", deviceId)
        val pair =
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getDeviceShadowStatus",
                jsonObj.toString()
            )
        MethodTrace.exit(10372)
        return pair
    }

    /**
     * Reports the code from DevAddContext.loadLocalDeviceInfo as the error field of a DevResponse
     * with empty data, so a non-zero code reaches onSuccess and is not treated as an exception.
     * checkDeviceIp passes the ip as extra.
     */
    suspend fun loadLocalDeviceInfoJob(
        deviceId: String,
        channel: Int,
        extra: String,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(11230)
        val code = DevAddContext.loadLocalDeviceInfo(deviceId, channel, extra)
        // deliver the result on the main thread
        withContext(Dispatchers.Main) {
            MethodTrace.enter(11192)
            callback.onSuccess(DevResponse(code, ""))
            MethodTrace.exit(11192)
        }
        MethodTrace.exit(11230)
    }

    /**
     * Extracts the key from a device reply. It reports the key with code 0 on success, reports -1
     * with an empty string when the reply has no key, and passes the raw data through with the
     * device's error on failure.
     */
    private class KeyInfoCallback(private val callback: ResponseCallback<String>) : Function1<DevResponse, Unit> {
        override fun invoke(it: DevResponse) {
            MethodTrace.enter(11136)
            if (it.error == 0) {
                val keyInfo = TPGson.fromJson(it.data,KeyInfo::class.java)
                // A successful response without a key is turned into -1, so callers never see a
                // success code with an empty key from this path.
                if (keyInfo?.key != null)
                    callback.callback(it.error,keyInfo.key,TPNetworkContext.getErrorMessage(it.error))
                else
                    callback.callback(-1,"",TPNetworkContext.getErrorMessage(-1))
            } else {
                // On failure the response data is passed through as the value, so the callback can
                // receive text that is not a key.
                callback.callback(it.error,it.data,TPNetworkContext.getErrorMessage(it.error))
            }
            MethodTrace.exit(11136)
        }
    }

    /**
     * Gson needs a TypeToken subclass to keep the generic Map<String,Int> type at runtime, because
     * a plain class literal drops the type arguments.
     */
    class StringIntegerMapToken : TypeToken<Map<String,Int>>() {}

    /**
     * Adapts a DevResponse to FinishCallback for addAllocatedIpDevices: data is passed only on
     * success, and an error code comes with empty data.
     */
    private class FinishCallbackAdapter(private val callback: FinishCallback) : Function1<DevResponse, Unit> {
        override fun invoke(it: DevResponse) {
            MethodTrace.enter(8707)
            if (it.error == 0) {
                callback.onFinish(it.error,it.data)
            } else {
                callback.onFinish(it.error,"")
            }
            MethodTrace.exit(8707)
        }
    }

    /**
     * Interprets the shadow-status reply: it records shadow support in DevAddContext for the
     * device and channel, and reports the support flag with the cloud code and its message.
     */
    private class ShadowStatusCallback(
        private val deviceId:String,
        private val channelIndex:Int,
        private val callback:ResponseCallback<Boolean>
    ) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(10428)
            // The body is parsed before the code is checked, so a failure body that happens to
            // parse still sets isSupportShadow; a null parse result gives false.
            val deviceShadowStatus = TPGson.fromJson(pair.second,DeviceShadowStatus::class.java)
            val isSupportShadow = deviceShadowStatus?.let {
                it.isSupportShadow == "true"
            }?:false
            // The flag is stored in DevAddContext only when both the request succeeded and the
            // device supports shadow; a false result never clears an earlier true.
            if (pair.first == 0) {
                if (isSupportShadow) {
                    DevAddContext.setDeviceShadowStatus(deviceId, channelIndex, true)
                }
            }
            // Example: code 0 with isSupportShadow equal to the text "true" stores the flag and
            // reports (0, true). A non-zero code reports that code with whatever flag the body
            // parsed to.
            callback.callback(pair.first,isSupportShadow, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(10428)
        }
    }

    /**
     * Wraps the candidate list in the conflict-detect request for the resolved device and returns
     * the device's response unchanged; detectDevices forwards it through ForwardResponseCallback.
     * Unlike most calls here, this one leaves out the trailing false argument of sendRequest.
     */
    suspend fun ipConflictDetectJob(
        deviceId: Long,
        channel: Int,
        list: ArrayList<ChmDeviceListBean>
    ): DevResponse {
        MethodTrace.enter(8740)
        val device = getDeviceForAddByLongId(deviceId, channel, -1)
        val ipConflictDetct = ChmDevIpConflictDetct(ChmDevIpConflictDetctBean(ChmDevIpConflictDetctListBean(list)))
        val devResponse = TPDeviceInfoStorageContext.sendRequest(device.devID, -1, channel, ipConflictDetct)
        MethodTrace.exit(8740)
        return devResponse
    }

    /**
     * Builds a single-entry mesh client list from the three values and sends it through a Hyfi
     * request to the device and channel. loadDeviceInfoByMac is the caller and passes its own
     * values into these slots.
     */
    suspend fun addMeshClientJob(
        clientName: String,
        clientMac: String,
        clientIp: String,
        deviceId: String,
        channel: Int
    ): DevResponse {
        MethodTrace.enter(10493)
        val meshClientList = ArrayList<MeshClientBean>()
        meshClientList.add(MeshClientBean(clientName,clientMac,clientIp))

        val hyfi = Hyfi(HyfiBean(meshClientList))
        val devResponse =
            TPDeviceInfoStorageContext.sendRequest(deviceId, -1, channel, hyfi, false)
        MethodTrace.exit(10493)
        return devResponse
    }

    /**
     * Turns an exception into (-1, "", message). A throwable without a message yields the text
     * "null", because toString is called on a null String.
     */
    private class ErrorMessageCallback(private val callback: ResponseCallback<String>)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(11162)
            callback.callback(-1,"",it.message.toString())
            MethodTrace.exit(11162)
        }
    }

    /**
     * Reports any exception as onFinish(-1, ""), dropping the exception's details.
     */
    private class ErrorFinishCallback(private val callback: FinishCallback)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(8719)
            callback.onFinish(-1,"")
            MethodTrace.exit(8719)
        }
    }

    /**
     * Uses the throwable's toString (class name and message), not only its message, as the error
     * text next to -1 and false.
     */
    private class ErrorBooleanCallback(private val callback: ResponseCallback<Boolean>)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(10457)
            callback.callback(-1,false,it.toString())
            MethodTrace.exit(10457)
        }
    }

    /**
     * Reads both refs at call time, so changes made to the same IntRef objects before the next
     * call appear in that call.
     */
    fun onboardingStatusPairJob(listener: LoadingProgressListener, stage: Ref.IntRef, progress: Ref.IntRef) {
        MethodTrace.enter(11268)
        listener.onProgress(stage.element,progress.element)
        MethodTrace.exit(11268)
    }

    /**
     * Behaves the same as onboardingStatusPairJob; it exists as a separate entry with its own
     * trace id.
     */
    fun onboardingStatusNotifyJob(listener: LoadingProgressListener, stage: Ref.IntRef, progress: Ref.IntRef) {
        MethodTrace.enter(11297)
        listener.onProgress(stage.element,progress.element)
        MethodTrace.exit(11297)
    }

    /**
     * Sends the doorbell essential-initialize flag to a device as "1" or "0". updateDeviceSetting
     * uses it with its onlyFetchCache argument as isInitialize.
     */
    class SetInitializeStatusCoroutine constructor(
        private val isInitialize: Boolean,
        private val deviceID: String,
        private val channelID: Int
    ) {

        /**
         * Defined as an operator so that updateDeviceSetting can pass the instance's ::invoke
         * directly as the RequestExecutor request.
         */
        suspend operator fun invoke(): DevResponse {
            MethodTrace.enter(11499)
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceID, -1, channelID, ReqSetDoorBellRing(
                    DoorbellRingInfo(
                        EssentialInitializeInfo(
                            if (isInitialize) "1" else "0"
                        )
                    )
                ), false
            )
            MethodTrace.exit(11499)
            return response
        }
    }

    /**
     * Reports any exception as onFinish(-1, ""); addIpDevices uses it as its exception handler.
     */
    class FinishOnErrorCallback constructor(private val callback: FinishCallback) :
        (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(8859)
            callback.onFinish(-1, "")
            MethodTrace.exit(8859)
        }

    }

    /**
     * Reports -1 for any exception and does nothing when no callback was given.
     */
    class ErrorIntCallback constructor(private val callback: ((Int) -> Unit)?) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(10603)
            callback?.invoke(-1)
            MethodTrace.exit(10603)
        }

    }

    /**
     * Handles the doorbell-initialize reply. On success it records the new status in DevAddContext
     * on a separate IO coroutine, and it passes the response to the callback in every case.
     */
    class DevResponseHandler constructor(
        private val scope: CoroutineScope,
        private val callback: DeviceInfoCallback,
        private val deviceID: String,
        private val channelID: Int,
        private val isInitialize: Boolean
    ) : (DevResponse) -> Unit {
        override fun invoke(response: DevResponse) {
            MethodTrace.enter(11540)
            if (response.error == 0) {
                // This launch is not awaited, so the callback below can run before the status is
                // stored in DevAddContext.
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(11515)
                    DevAddContext.setDoorbellInitializeStatus(
                        deviceID, channelID,
                        isInitialize
                    )
                    MethodTrace.exit(11515)
                }

            }
            // Failure responses also reach onSuccess; callers read response.error to tell the
            // cases apart.
            callback.onSuccess(response)
            MethodTrace.exit(11540)
        }
    }

    /**
     * Exceptions are reported through onSuccess as a DevResponse with error -1 and empty data, so
     * the callback has only one path to handle.
     */
    class DevResponseErrorCallback constructor(private val callback: DeviceInfoCallback) :
        (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(11551)
            callback.onSuccess(
                DevResponse(
                    -1,
                    ""
                )
            )
            MethodTrace.exit(11551)
        }

    }

    /**
     * Probes the cameras visible to a device. It sends an initial probe request, collects the
     * results by paged or by polled retrieval only if that request succeeded, and then gives the
     * probe response and the collected list to the callback on Main.
     */
    class DiscoverDisplayDevsCoroutine(
        private val longId: Long,
        private val channelId: Int,
        private val probe: ProbeCallback
    ) {

        suspend operator fun invoke() {
            MethodTrace.enter(8996)
            val devForAdd =
                DeviceAddRepository.getDeviceForAddByLongId(longId, channelId, -1)
            val discoverDevices = ArrayList<CameraDisplayProbeDeviceBean>()
            // This first request's response is the one handed to probe.onSuccess; the later paging
            // or polling responses are not passed on.
            val request = ReqGetChmDevice(Chm("null"))
            val devProbeResponse = TPDeviceInfoStorageContext.sendRequest(
                devForAdd.devID,
                -1,
                channelId,
                request,
                false
            )
            // If the initial request fails, discoverDevices stays empty but the callback still
            // runs with the failed response.
            if (devProbeResponse.error == 0) {
                // Paged retrieval is chosen when the device supports either paging or dynamic
                // device info; otherwise discoverCameras polls until discovery finishes.
                if (devForAdd.isSupportGetByPage() || devForAdd.isSupportGetDevInfoDynamic()) {
                    discoverDevices.addAll(
                        DeviceAddRepository.discoverCamerasPaged(
                            devForAdd, channelId
                        )
                    )
                } else {
                    discoverDevices.addAll(
                        DeviceAddRepository.discoverCameras(
                            devForAdd, channelId
                        )
                    )
                }
            }
            // The callback runs on Main after all retrieval has finished, whether it succeeded or
            // not.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(8954)
                probe.onSuccess(devProbeResponse, discoverDevices)
                MethodTrace.exit(8954)
            }
            MethodTrace.exit(8996)
        }


    }

    /**
     * Connects to a device and reports the connect result to loginCallback on Main inside a
     * DevLoginResponse whose other three fields are -1.
     */
    class DevReqConnectCoroutine constructor(
        private val deviceIDLong: String,
        private val channelID: Int,
        private val connectMode: Int,
        private val loginCallback: LoginCallback
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(8902)
            // onLoginSuccess is called whatever connectResult is, so the callback must check that
            // value itself.
            val connectResult = TPDeviceInfoStorageContext.connect(deviceIDLong, channelID, connectMode)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(8876)
                loginCallback.onLoginSuccess(DevLoginResponse(connectResult, -1, -1, -1L))
                MethodTrace.exit(8876)
            }
            MethodTrace.exit(8902)
        }

    }

    /**
     * Unlike the other cloud calls here, it posts to the flowCard order path with an extra
     * service-name argument. A null JSON body is sent as an empty body.
     */
    class GetCardInfoByQRCodeCoroutine constructor(private val qrCode: String) {
        suspend operator fun invoke(): Pair<Int, String> {
            MethodTrace.enter(10636)
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/flowCard/order",
                "getCardInfoByQRCode",
                TPGson.toJson(ReqCardInfoByQRCode(qrCode)) ?: "",
                "service.shoppingCloud"
            )
            MethodTrace.exit(10636)
            return result
        }
    }

    /**
     * Reduces a card-info reply to (code, iccId). A success without an iccId becomes -1 with "",
     * and a non-zero code comes with "".
     */
    class CardInfoPairCallback constructor(private val callback: (Int, String) -> Unit) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(10664)
            // Parsing happens before the code check, but the result is only read on success.
            val getCardInfoByQRCode = TPGson.fromJson(pair.second, GetCardInfoByQRCode::class.java)

            if (pair.first == 0) {
                val iccID = getCardInfoByQRCode?.iccId
                if (iccID != null) {
                    callback.invoke(pair.first, iccID)
                } else {
                    callback.invoke(-1, "")
                }
            } else {
                callback.invoke(pair.first, "")
            }
            MethodTrace.exit(10664)
        }

    }

    // ---------------------------------------------------------------------
    // reqStopScanExtCoroutine
    // ---------------------------------------------------------------------
    /**
     * Sends a Hyfi request to the given device to stop the extended scan.
     */
    fun reqStopScanExtCoroutine(devId: String, channelId: Int): DevResponse {
        // Not a suspend function; RequestExecutor calls it as the request of queryDeviceStatus and
        // passes the response to ResponseCallbackWrapper.
        MethodTrace.begin(11573)
        // Only the fourth HyfiBean slot is set here; addMeshClientJob fills the first slot
        // instead.
        val reqHyfi = Hyfi(HyfiBean(null, null, null, "null"))
        val result = TPDeviceInfoStorageContext.sendRequest(
            devId, -1, channelId, reqHyfi, false
        )
        MethodTrace.end(11573)
        return result
    }

    // ---------------------------------------------------------------------
    // addProbeDevsCoroutine
    // ---------------------------------------------------------------------
    /**
     * Adds a probed device to the NVR present in the device-add flow.
     */
    suspend fun addProbeDevsCoroutine(
        devMac: Long,
        channelId: Int,
        username: String?,
        probeDev: CameraDisplayProbeDeviceBean,
        bindAccount: String?,
        subDeviceMac: String?,
        callback: NvrAddCallback
    ) {
        // Adds one probed camera to the resolved device. It reports the raw response together with
        // a single NVRAddMultiCamerasResult built from the first result entry on Main.
        MethodTrace.begin(9072)

        // 1) Resolve/reuse the DeviceForAdd representation
        val dev = getDeviceForAddByLongId(devMac, channelId, -1)

        // 2) Encrypt credentials (may be "null" when absent)
        val encryptedUsername = if (!TextUtils.isEmpty(username)) {
            // Same rule as nvrAddMultiCoroutine: only a non-empty username is encrypted, and
            // otherwise the literal "null" is sent.
            ServiceLocator.getDevInfoServiceForList()
                .rsaEncrypt(1, username.orEmpty(), null)
        } else {
            "null"
        }
        // A null subDeviceMac stays null and is not encrypted; a non-null value is encrypted with
        // the same call as the username.
        val encryptedSubDeviceMac = subDeviceMac?.let {
            ServiceLocator.getDevInfoServiceForList()
                .rsaEncrypt(1, it, null)
        }

        // 3) Build ChmAddDevList
        val devList = ChmAddDevList(
            arrayListOf(
                ProbeDevsBean(
                    encryptedUsername,
                    probeDev.connectPort,
                    bindAccount.orEmpty(),
                    "low",
                    probeDev.port,
                    "admin",
                    probeDev.uuid,
                    "auto"
                )
            ),
            encryptedSubDeviceMac
        )

        // 4) Build request
        val request = ReqAddDev(ChmAddDev(devList))

        // 5) Send
        val response = TPDeviceInfoStorageContext.sendRequest(
            dev.devID, -1, channelId, request, false
        )

        // Starts with -1 codes and empty strings, so a failed request, an unparseable body or an
        // empty result list is reported with these values.
        val nvrAddResult = NVRAddMultiCamerasResult(-1, -1, "", "")
        if (response.error == 0) {
            val resBean = TPGson.fromJson(response.data, ChmAddDevRes::class.java)
            if (resBean != null && resBean.result != null && !resBean.result.isEmpty()) {
                // Only the first result entry is used, since the request carries a single camera;
                // chnId is converted from 1-based to 0-based, for example 4 becomes 3.
                val actualChannelId = resBean.result[0].chnId - 1
                // populate result
                nvrAddResult.errorCode = resBean.result[0].errorCode
                nvrAddResult.ip = resBean.result[0].ip
                nvrAddResult.uuid = resBean.result[0].uuid
                nvrAddResult.channelID = actualChannelId

                // update hidden flag for inactive channels if necessary
                if (nvrAddResult.errorCode == 0 && dev.isHideInactiveChannels()) {
                    // Clears the inactive flag only for a successful add on a device that hides
                    // inactive channels, using the same 0-based channel as nvrAddMultiCoroutine.
                    ServiceLocator.getDeviceSettingService()
                        .updateChannelInactive(dev.devID, actualChannelId, channelId, false)
                }
            }
        }

        // 6) Callback on main thread
        withContext(Dispatchers.Main) {
            MethodTrace.begin(9022)
            // The callback gets the raw response for its error code plus the parsed result, which
            // may still hold the -1 defaults.
            callback.onSuccess(response, nvrAddResult)
            MethodTrace.end(9022)
        }

        MethodTrace.end(9072)
    }

    // ---------------------------------------------------------------------
    // getApPasswordCoroutine
    // ---------------------------------------------------------------------
    /**
     * Requests the wireless AP password status from a device using coroutines.
     */
    suspend fun getApPasswordCoroutine(
        devId: String,
        channelIdMainOrChild: Int,
        callback: DeviceInfoCallback
    ) {
        // Asks the device for its wireless AP password status, stores that status in DevAddContext
        // when it can be parsed, and passes the raw response to the callback on Main.
        MethodTrace.begin(9330)
        // The request body is a hand-written JSON string, not a protocol bean; it calls
        // get_ap_pwd_status under wlan with method do.
        val rawRequest = "{\"wlan\":{\"get_ap_pwd_status\":{}},\"method\":\"do\"}"
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, -1, channelIdMainOrChild, rawRequest, false
        )

        if (response.error == 0) {
            // The status is stored only when the request succeeded and the body parsed; the
            // callback runs in every case with the unmodified response.
            val apPwdStatus = TPGson.fromJson(response.data, ApPwdStatus::class.java)
            apPwdStatus?.let {
                // cache status in DevAddContext
                DevAddContext.setWirelessPwdStatus(devId, channelIdMainOrChild, it.pwdStatus)
            }
        }

        withContext(Dispatchers.Main) {
            MethodTrace.begin(9094)
            callback.onSuccess(response)
            MethodTrace.end(9094)
        }
        MethodTrace.end(9330)
    }

    // ---------------------------------------------------------------------
    // deviceInfoPassthroughCoroutine (internal helper)
    // ---------------------------------------------------------------------
    /**
     * Reports the given error code to the callback as a response with empty data.
     */
    private fun deviceInfoPassthroughCoroutine(
        callback: DeviceInfoCallback,
        errorCode: IntRef
    ) {
        // Reads the error code from the IntRef when called, so the value set last before this call
        // is the one reported.
        MethodTrace.begin(10698)
        callback.onSuccess(DevResponse(errorCode.element, ""))
        MethodTrace.end(10698)
    }

    // ---------------------------------------------------------------------
    // Helper wrappers that forward a response or a failure to a callback.
    // ---------------------------------------------------------------------

    /** function wrapper to translate onSuccess() invocations */
    private class ResponseCallbackWrapper(
        private val cb: DeviceInfoCallback
    ) : (DevResponse) -> Unit {
        /**
         * Passes the response unchanged to onSuccess; queryDeviceStatus uses it as its success
         * handler.
         */
        override fun invoke(resp: DevResponse) {
            MethodTrace.begin(11594)
            cb.onSuccess(resp)
            MethodTrace.end(11594)
        }
    }

    /** function wrapper that reports any failure as (-1, "") */
    private class ErrorCallbackWrapper(
        private val cb: (Int, String) -> Unit
    ) : (Throwable) -> Unit {
        /**
         * Drops the throwable and reports (-1, "").
         */
        override fun invoke(thr: Throwable) {
            MethodTrace.begin(10675)
            cb(-1, "")
            MethodTrace.end(10675)
        }
    }

    /**
     * Looks up the device type for a channel and delivers it on Main as the error field of a
     * DevResponse with empty data, so the caller reads the type from response.error.
     */
    private suspend fun loadChannelInfo(
        channelID: String,
        channelIDInDev: Int,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(9539)
        val result = ServiceLocator.getDevInfoServiceForList()
            .getDeviceType(channelID, channelIDInDev)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(9504)
            callback.onSuccess(DevResponse(result, ""))
            MethodTrace.exit(9504)
        }
        MethodTrace.exit(9539)
    }

    private fun notifyChannelModelsError(
        cb: ResponseCallback<List<String>?>,
        resp: DevResponse,
        list: List<String>
    ) {
        // Reports the response's error code and its message along with the list that was passed
        // in.
        MethodTrace.enter(9564)
        cb.callback(resp.error, list,
            TPNetworkContext.getErrorMessage(resp.error))
        MethodTrace.exit(9564)
    }

    private fun notifyEmptyChannelModels(
        cb: ResponseCallback<List<String>?>,
        resp: DevResponse
    ) {
        // Same as notifyChannelModelsError but always passes an empty list.
        MethodTrace.enter(9588)
        cb.callback(resp.error, emptyList<String>(),
            TPNetworkContext.getErrorMessage(resp.error)
        )
        MethodTrace.exit(9588)
    }

    /**
     * Extracts the RTSP key from a pass-through reply, checking the outer cloud code, then the
     * inner errorCode, then the key path in order.
     */
    class UserManagementRtspCallback(
        private val callback: (Int, String) -> Unit
    ) : (Pair<Int, String>) -> Unit {
        override operator fun invoke(response: Pair<Int, String>) {
            MethodTrace.enter(10856)
            // A non-zero cloud code is passed through with an empty key and nothing is parsed.
            if (response.first == 0) {
                val result = TPGson.fromJson(
                    response.second, PassThroughResult::class.java
                )

                // A body that fails to parse or has no responseData is reported as -1.
                if (result?.responseData != null) {
                    result.responseData?.let { data ->
                        if (data.errorCode == null || data.errorCode != 0) {
                            // A missing inner errorCode counts as failure and is reported as -1; a
                            // non-zero inner code is passed through as it is.
                            callback(data.errorCode ?: -1, "")
                        } else {
                            // The key is read from responseData.userManagement.rtspInfo.key; any
                            // null on that path gives -1, and success is reported with the outer
                            // code 0.
                            val rtspKey = data.userManagement?.rtspInfo?.key
                            if (rtspKey != null) {
                                callback(response.first, rtspKey)
                            } else {
                                callback(-1, "")
                            }
                        }
                    }
                } else {
                    callback(-1, "")
                }
            } else {
                callback(response.first, "")
            }
            MethodTrace.exit(10856)
        }
    }

    /**
     * Once the cloud accepts a wakeup-unbind request, polls the device's wakeup status in
     * viewModelScope and reports the final code to the callback on Main. The polling stops when
     * the scope is cancelled.
     */
    class UnbindWakeupCallback(
        private val viewModelScope: CoroutineScope,
        private val callback: (Int) -> Unit,
        private val deviceId: String
    ) : (Pair<Int, String>) -> Unit {
        override operator fun invoke(response: Pair<Int, String>) {
            MethodTrace.enter(11954)
            if (response.first == 0) {
                // The start time is taken before the launch, so the first one-second delay counts
                // toward the 25-second limit.
                val start = System.currentTimeMillis()
                // Polling runs on Default, not IO; the network call itself goes through
                // TPNetworkContext.
                viewModelScope.launch(Dispatchers.Default) {
                    MethodTrace.enter(11750)
                    // The first status query happens one second after the cloud accepted the
                    // request.
                    delay(1000)
                    var statusResponse = queryUnbindWakeupStatus(deviceId)
                    var isDone = false
                    // -2 is the result when the deadline passes without the device awake and
                    // without an error. Example: 25 replies of "not awake yet" end the loop with
                    // -2.
                    var result = -2
                    // Poll once a second until the device is awake, an error occurs or 25 s have passed
                    while (true) {
                        // A failed status request ends the polling at once with that request's
                        // code.
                        if (statusResponse.first != 0) {
                            isDone = true
                            result = statusResponse.first
                        } else {
                            val statusResult = TPGson.fromJson(
                                statusResponse.second,
                                UnbindDeviceWakeupStatusResponse::class.java
                            )
                            // A parsed reply with inner errorCode 0 that is not yet awake leaves
                            // isDone false, so polling continues.
                            if (statusResult?.responseData != null &&
                                statusResult.responseData?.errorCode == 0
                            ) {
                                val status = statusResult.responseData?.lowPower?.wakeupStatus?.status
                                // Only the AWAKENED value ends polling with success (0); any other
                                // status value keeps polling.
                                if (status != null && status == WakeupStatus.AWAKENED.value) {
                                    result = 0
                                    isDone = true
                                }
                            } else {
                                // An unparseable body or a non-zero inner errorCode ends the
                                // polling; a missing inner code becomes -1.
                                result = statusResult?.responseData?.errorCode ?: -1
                                isDone = true
                            }
                        }
                        // The check comes after the evaluation, so the reply that arrives at the
                        // deadline is still examined. Each round waits one second plus the request
                        // time.
                        if (isDone || System.currentTimeMillis() - start >= 25000) {
                            break
                        }
                        delay(1000)
                        statusResponse = queryUnbindWakeupStatus(deviceId)
                    }
                    // Every outcome of the polling reaches the callback exactly once, on Main.
                    withContext(Dispatchers.Main) {
                        MethodTrace.enter(11656)
                        callback(result)
                        MethodTrace.exit(11656)
                    }
                    MethodTrace.exit(11750)
                }
            } else {
                // A rejected wakeup request is reported directly, with no polling and no switch to
                // Main.
                callback(response.first)
            }
            MethodTrace.exit(11954)
        }
    }

    /**
     * Reports any exception as -1; bindQrCodeDevice uses it as its exception handler.
     */
    class ErrorCodeAdapter(private val callback: (errCode: Int) -> Unit) :
        (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(11962)
            callback(-1)
            MethodTrace.exit(11962)
        }
    }

    /**
     * Reports any exception as (-1, ""), dropping the exception.
     */
    class ErrorResultAdapter(
        private val callback: (errCode: Int, errMsg: String) -> Unit
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(10877)
            callback(-1, "")
            MethodTrace.exit(10877)
        }
    }

    /**
     * Requests the channel's firmware version list and reports the model of each entry on Main.
     * The message argument is always an empty string, and failures come with an empty list.
     */
    suspend fun fetchChannelModels(
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<List<String>>
    ) {
        MethodTrace.enter(9660)
        val chnDevVersionInfoGet = ChnDevVersionInfoGet(ChnDevVersionInfo("null"))
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            -1,
            channelId,
            chnDevVersionInfoGet,
            false
        )
        if (result.error == 0) {
            val chnDevVersionInfoRes =
                TPGson.fromJson(result.data, ChnDevVersionInfoRes::class.java)
            // An unparseable body or a missing fwList gives an empty list while the code stays 0.
            val modelList =
                chnDevVersionInfoRes?.fwList?.map { fwModelBean -> fwModelBean.model }
                    ?: listOf()
            withContext(Dispatchers.Main) {
                callback.callback(result.error, modelList, "")
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.callback(result.error, listOf(), "")
            }
        }

        MethodTrace.exit(9660)
    }

    /**
     * Collects power readings from a device through up to five requests in a fixed order: battery,
     * normal input, normal output, PSE input and PSE output. The readings are merged into one
     * TesterIPCameraPowerInfo that is delivered on Main.
     */
    suspend fun fetchBatteryInfo(
        deviceId: Long,
        channelId: Int,
        callback: PowerInfoCallback
    ) {
        MethodTrace.enter(9815)
        val device = DeviceAddRepository.getDeviceForAddByLongId(deviceId, channelId, -1)
        // Every field starts at zero, so a reading that was never fetched or failed to parse stays
        // zero in the delivered bean.
        val bean = TesterIPCameraPowerInfo(0, 0.0f, 0, 0, 0.0f, 0, intArrayOf(0), 0, 0.0f)
        // Each request is sent only if the previous one succeeded; the callback gets the first response.
        val observable =
            ReqGetBatteryInfo(BatteryInfo("null")).let { de ->
                TPDeviceInfoStorageContext.sendRequest(
                    device.devID,
                    -1,
                    channelId,
                    de,
                    false
                )
            }
        // Example: if the normal-output request fails, the battery and input readings are filled
        // in, while the output and both PSE readings keep their zero defaults.
        if (observable.error == 0) {
            TPGson.fromJson(observable.data, GetBatteryInfoRes::class.java)
                ?.apply {
                    bean.batterVoltage = batteryVoltage
                    bean.batteryTemperature = temperature
                }
            val inputResponse = ReqGetNormalInput(NormalInput("null")).let { de ->
                TPDeviceInfoStorageContext.sendRequest(
                    device.devID,
                    -1,
                    channelId,
                    de,
                    false
                )
            }
            if (inputResponse.error == 0) {
                TPGson.fromJson(inputResponse.data, GetNormalInputRes::class.java)
                    ?.apply {
                        bean.inputVoltage = inputVoltage
                    }
                val outputResponse = ReqGetNormalOutput(NormalOutput("null")).let { de ->
                    TPDeviceInfoStorageContext.sendRequest(
                        device.devID,
                        -1,
                        channelId,
                        de,
                        false
                    )
                }
                if (outputResponse.error == 0) {
                    TPGson.fromJson(outputResponse.data, GetNormalOutputRes::class.java)
                        ?.apply {
                            bean.outputCurrent = outCurrent
                            bean.outputPower = outPower
                        }
                    val pseInputResponse = ReqGetPseInput(PseInput("null")).let { de ->
                        TPDeviceInfoStorageContext.sendRequest(
                            device.devID,
                            -1,
                            channelId,
                            de,
                            false
                        )
                    }
                    if (pseInputResponse.error == 0) {
                        val pseInputRes =
                            TPGson.fromJson(pseInputResponse.data, GetPseInputRes::class.java)
                        pseInputRes?.apply {
                            bean.pseInputProtocol = pseInputProtocol
                        }
                        // A successful PSE input reply replaces the initial one-element voltage
                        // array; if the body does not parse, it becomes an empty array rather than
                        // staying at intArrayOf(0).
                        bean.pseInputVoltageList = pseInputRes?.pseInputVoltage ?: IntArray(0)
                        val pseOutputResponse = ReqGetPseOutput(PseOutput("null")).let { de ->
                            TPDeviceInfoStorageContext.sendRequest(
                                device.devID,
                                -1,
                                channelId,
                                de,
                                false
                            )
                        }
                        if (pseOutputResponse.error == 0) {
                            TPGson.fromJson(pseOutputResponse.data, GetPseOutputRes::class.java)
                                ?.apply {
                                    bean.pseOutputCurrent = pseOutCurrent
                                    bean.pseOutputPower = pseOutPower
                                }
                        }
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            // Only the battery response is passed, so the callback's error code reflects that
            // first request even if a later one failed.
            callback.onSuccess(observable, bean)
        }

        MethodTrace.exit(9815)
    }

    /**
     * Asks getPairDeviceStatusByQRCode about the code with the request's boolean flag set to true
     * and returns the raw pair; QrCodeStatusCallback interprets it in queryDeviceAddStatus. A null
     * JSON body is sent as empty.
     */
    suspend fun requestPairDeviceStatus(qrCode: String): Pair<Int, String> {
        MethodTrace.enter(10897)
        val postData = TPGson.toJson(ReqDeviceStatusListByQRCode(qrCode, true))
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getPairDeviceStatusByQRCode",
            postData ?: ""
        )
        MethodTrace.exit(10897)
        return result
    }

    private val sanityChecker = SanityCheckUtilImpl

    // Jobs are grouped by tag so that they can be cancelled together
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()

    /**
     * Reports whether the account service is logged in.
     */
    override fun isRunning(): Boolean {
        MethodTrace.enter(12085)
        val result = ServiceLocator.getAccountService().isLoggedIn()
        MethodTrace.exit(12085)
        return result
    }

    /**
     * Resolves the device with channel type -1, the same way the other lookups here do.
     */
    override fun getDeviceForAdd(devIdLong: Long, channelIndex: Int): DeviceForDeviceAdd{
        MethodTrace.enter(12005)
        val deviceForDeviceAdd = DeviceAddRepository.getDeviceForAddByLongId(devIdLong, channelIndex, -1)
        MethodTrace.exit(12005)
        return deviceForDeviceAdd
    }

    override fun getDeviceId(): String {
        MethodTrace.enter(12021)
        val result = ServiceLocator.getAccountService().getDeviceId()
        MethodTrace.exit(12021)
        return result
    }

    /**
     * Forwards to the service layer together with the tag; cancelling that request is handled
     * there, not by jobsByTag.
     */
    override fun queryCloudStorage(
        deviceID: String,
        channelId: Int,
        notifyIndex: Int,
        callback: ResponseCallback<CloudStorageServiceInfo>,
        tag: String
    ) {
        MethodTrace.enter(12339)
        ServiceLocator.getServiceService().requestCloudDeviceStatusBySpec(deviceID, channelId, notifyIndex, callback, tag)
        MethodTrace.exit(12339)
    }

    /**
     * Signals loading, then runs addProbeDevsCoroutine on a fresh IO scope; the job is kept under
     * tag so onEventNames can cancel it.
     */
    override fun addProbedCamera(
        nvrId: Long,
        port: Int,
        ip: String,
        password: String,
        moduleType: Boolean,
        deviceType: String?,
        probeDeviceBean: CameraDisplayProbeDeviceBean,
        loadCallback: NvrAddCallback,
        tag: String
    ) {
        MethodTrace.enter(12070)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            addProbeDevsCoroutine(nvrId, port, password, probeDeviceBean, ip, deviceType, loadCallback)
        }
        addJob(tag, job)
        MethodTrace.exit(12070)
    }

    /**
     * The launched job is not stored in jobsByTag, so onEventNames cannot cancel it.
     */
    override fun addDeviceForOnboarding(
        devID: String,
        channel: Int,
        oldPwd: String,
        newPwd: String,
        rebuild: Boolean,
        loadCallback: LoadingListener,
        finishCallback: FinishListener
    ) {
        MethodTrace.enter(12138)
        loadCallback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            setPwdCoroutine(devID, channel, oldPwd, newPwd, rebuild, finishCallback)
        }
        MethodTrace.exit(12138)
    }

    /**
     * Signals onStart, then runs DiscoverDisplayDevsCoroutine on a fresh IO scope as a job tracked
     * under tag.
     */
    override fun probeCameras(
        cloudId: Long,
        installType: Int,
        loadCallback: ProbeCallback,
        tag: String
    ) {
        MethodTrace.enter(12186)
        loadCallback.onStart()
        val job = CoroutineScope(Dispatchers.IO).launch {
            DiscoverDisplayDevsCoroutine(cloudId, installType, loadCallback)()
        }
        addJob(tag, job)
        MethodTrace.exit(12186)
    }

    /**
     * Signals loading, then runs LoadDeviceInfoCoroutine as a job tracked under tag; its result is
     * handed to the callback by that coroutine.
     */
    override fun loadDeviceInfo(
        devIdLong: Long,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
        MethodTrace.enter(12363)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            LoadDeviceInfoCoroutine(devIdLong, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.exit(12363)
    }

    override fun onStateChanged(flag: Boolean, deviceID: String) {
        MethodTrace.enter(12300)
        ServiceLocator.getDeviceSettingService().setDeviceGroupFlag(true, deviceID)
        MethodTrace.exit(12300)
    }

    /**
     * Starts discovery in DevAddContext with the cancel flag set to true and the caller's tag.
     */
    fun registerDeviceCallback(
        installType: Int,
        callback: OnvifDeviceListener,
        tag: String
    ) {
        MethodTrace.enter(12096)
        DevAddContext.startDiscoverJob(installType,callback,true,tag)
        MethodTrace.exit(12096)
    }

    /**
     * Starts discovery with the caller's cancel flag and an empty tag.
     */
    fun registerDeviceCallbackNoTag(
        installType: Int,
        callback: OnvifDeviceListener,
        isCancel: Boolean
    ) {
        MethodTrace.enter(12100)
        DevAddContext.startDiscoverJob(installType,callback,isCancel,"")
        MethodTrace.exit(12100)
    }

    /**
     * Discovery by MAC runs in the caller's scope, so it stops when that scope is cancelled.
     */
    fun registerMacCallback(
        coroutineScope: CoroutineScope,
        mac: String,
        isBluetooth: Boolean,
        callback: OnvifDeviceListener
    ) {
        MethodTrace.enter(12107)
        DevAddContext.discoverByMacInScope(coroutineScope,mac,isBluetooth,callback)
        MethodTrace.exit(12107)
    }

    fun queryDeviceStatusByMac(
        mac: String,
        channelId: Int,
        installType: Int,
        callback: SimpleCallback,
        tag: String
    ) {
        MethodTrace.enter(12110)
        ServiceLocator.getDeviceSettingService().queryDeviceStatusByMac(mac, channelId, installType, callback, tag)
        MethodTrace.exit(12110)
    }

    /**
     * Same as addDeviceByIp with an empty model string.
     */
    fun addDeviceByIpDefault(
        ip: String,
        port: Int,
        userName: String,
        pwd: String,
        mac: String,
        deviceType: Int,
        installType: Int,
        listType: Int,
        channelId: Int,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.enter(12051)
        DeviceAddRepository.addDeviceByIp(
            ip,
            port,
            userName,
            pwd,
            mac,
            deviceType,
            installType,
            listType,
            channelId,
            "",
            callback,
            tag
        )
        MethodTrace.exit(12051)
    }

    /**
     * Runs AddDeviceToLocalCoroutine on a fresh IO scope and tracks the job under tag.
     */
    fun addDeviceByIp(
        ip: String,
        port: Int,
        userName: String,
        pwd: String,
        mac: String,
        deviceType: Int,
        installType: Int,
        listType: Int,
        channelId: Int,
        model: String,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.enter(12066)
        callback.onFailure()
        val job = CoroutineScope(Dispatchers.IO).launch {
            AddDeviceToLocalCoroutine(
                ip,
                port,
                userName,
                pwd,
                mac,
                deviceType,
                installType,
                listType,
                channelId,
                model,
                callback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(12066)
    }

    /**
     * Registers a job under its tag (the String parameter named job). invokeOnCompletion runs the
     * handler immediately if the job has already finished, so such a job is removed again at once.
     */
    private fun addJob(job: String, coroutine: Job){
        MethodTrace.enter(12001)
        // The lock guards the map and its lists, because completion handlers and onEventNames can
        // run on other threads at the same time.
        synchronized(jobsByTag) { jobsByTag.getOrPut(job) { mutableListOf() }.add(coroutine) }
        coroutine.invokeOnCompletion { removeFinishedJob(job, coroutine) }
        MethodTrace.exit(12001)
    }

    /**
     * Removes one finished job and drops the tag's entry once its list is empty, so finished tags
     * leave nothing behind in the map.
     */
    private fun removeFinishedJob(tag: String, coroutine: Job) {
        synchronized(jobsByTag) {
            // The tag may already be gone because onEventNames removed it before cancelling; in
            // that case there is nothing to do.
            val list = jobsByTag[tag] ?: return
            list.remove(coroutine)
            if (list.isEmpty()) jobsByTag.remove(tag)
        }
    }
    /**
     * Cancels every request and job registered under the given tags; a null list cancels nothing.
     */
    override fun onEventNames(jobName: List<String>?) {
        MethodTrace.enter(12681)
        // RequestExecutor keeps its own tagged requests, so those are cancelled there in addition
        // to the jobs held here.
        RequestExecutor.cancelRequestsByTag(jobName.orEmpty())
        jobName?.forEach { job ->
            synchronized(jobsByTag) { jobsByTag.remove(job) }?.forEach {
                it.cancel()
            }
        }
        MethodTrace.exit(12681)
    }



    /**
     * Signals loading, then starts a tracked IO job under tag for the remote device, channel and
     * password.
     */
    override fun updateDeviceInfo(
        cloudDeviceID: Long,
        channelID: Long,
        pwd: String,
        loadCallback: AddRemoteDevCallback,
        tag: String
    ) {
        MethodTrace.enter(12020)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            AddRemoteDevCoroutine(cloudDeviceID, pwd, channelID, loadCallback)
        }
        addJob(tag, job)
        MethodTrace.exit(12020)
    }

    /**
     * Signals loading, then runs nvrAddMultiCoroutine for cameraList on a fresh IO scope as a job
     * tracked under tag.
     */
    @SuppressLint("NewApi")
    fun changeChmPassword(
        devId: Long,
        channelId: Int,
        cameraList: ArrayList<CameraDisplayProbeDeviceBean>,
        pwd: String,
        chmActivationPwd: String,
        loadCallback: NvrListCallback,
        tag: String
    ) {
        MethodTrace.enter(12024)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            nvrAddMultiCoroutine(devId, channelId, pwd, chmActivationPwd, cameraList, loadCallback)
        }
        addJob(tag, job)
        MethodTrace.exit(12024)
    }

    /**
     * Forwards the disk names to the device-setting service, which handles the tag itself.
     */
    fun setStorageDisks(
        devId: Long,
        channelId: Int,
        diskNames: ArrayList<String>,
        loadCallback: RequestListener,
        tag: String
    ) {
        MethodTrace.enter(12044)
        ServiceLocator.getDeviceSettingService().devSetLongListB(devId, channelId, diskNames, loadCallback, tag)
        MethodTrace.exit(12044)
    }

    /**
     * The DeviceForDeviceAdd result is assigned to a DeviceForCover variable, so the device-add
     * type can be used wherever the cover type is expected. The cover is loaded in the caller's
     * scope with -1 in the second slot.
     */
    fun loadDeviceCover(scope: CoroutineScope, devId: Long, channelId: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(12037)
        val deviceForDeviceAdd: DeviceForCover = DeviceAddRepository.getDeviceForAddByLongId(devId , channelId ,-1)
        ServiceLocator.getDeviceSettingService().loadDeviceCover(scope, deviceForDeviceAdd.devID, -1, channelId, loadCallback)
        MethodTrace.exit(12037)
    }

    /**
     * Signals loading, then runs SetDefaultApCoroutine with the new credentials as a job tracked
     * under tag.
     */
    fun changeDeviceAccount(
        devID: String,
        username: String?,
        password: String?,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
        MethodTrace.enter(12405)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            SetDefaultApCoroutine(password, username, devID, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.exit(12405)
    }

    /**
     * Saves the install style with the account service's device id and always returns 0.
     */
    fun initDeviceStorage(
        context: Context,
        listType: Int,
        devIdLong: Long,
        channelId: Int
    ): Int {
        MethodTrace.enter(12084)
        TPDeviceInfoStorageContext.saveInstallStyle(context,devIdLong,channelId, ServiceLocator.getAccountService().getDeviceId(), listType)
        MethodTrace.exit(12084)
        return 0
    }

    /**
     * Sends the doorbell-initialize request in the caller's scope with onlyFetchCache as the
     * initialize flag. On success DevResponseHandler also stores that flag in DevAddContext.
     */
    fun updateDeviceSetting(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        onlyFetchCache: Boolean,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(12579)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = SetInitializeStatusCoroutine(
                onlyFetchCache,
                devID,
                channelId
            )::invoke,
            onSuccess = DevResponseHandler(scope,callback,devID,channelId,onlyFetchCache),
            onException = DevResponseErrorCallback(callback)
        )
        MethodTrace.exit(12579)
    }

    /**
     * Runs turnOffSimpleModeCoroutine on a fresh IO scope as a job tracked under tag.
     */
    fun deleteDevice(
        devIdLong: Long,
        channelId: Int,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.enter(12426)
        callback.onFailure()
        val job = CoroutineScope(Dispatchers.IO).launch {
            turnOffSimpleModeCoroutine(devIdLong, channelId, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(12426)
    }

    /**
     * Signals loading, then runs multiActivateCoroutine for the whole device list as a job tracked
     * under tag; finishCallback gets every result code in list order.
     */
    @SuppressLint("NewApi")
    fun changeCameraPasswords(
        deviceList: ArrayList<DeviceBeanFromOnvif>,
        type: Int,
        channel: Int,
        userName: String,
        listType: Int,
        oldPwd: String,
        newPwd: String,
        loadCallback: LoadingListener,
        finishCallback: IntListCallback,
        tag: String
    ) {
        MethodTrace.enter(12164)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            multiActivateCoroutine(
                deviceList,
                type,
                channel,
                userName,
                listType,
                oldPwd,
                newPwd,
                finishCallback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(12164)
    }

    /**
     * Signals loading, then runs activateCoroutine for the single device at ip and port as a job
     * tracked under tag.
     */
    fun changeDevicePasswordByIp(
        ip: String,
        port: Int,
        deviceType: Int,
        installType: Int,
        userName: String,
        listType: Int,
        oldPwd: String,
        newPwd: String,
        loadCallback: LoadingListener,
        finishCallback: FinishListener,
        tag: String
    ) {
        MethodTrace.enter(12150)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            activateCoroutine(
                ip,
                port,
                deviceType,
                installType,
                userName,
                listType,
                oldPwd,
                newPwd,
                finishCallback
            )
        }
        addJob(tag,job)
        MethodTrace.exit(12150)
    }

    fun cancelQrScan(qrCode: String) {
        MethodTrace.enter(12430)
        DevAddContext.setQrCode(qrCode)
        MethodTrace.exit(12430)
    }

    fun resetDeviceAddContext() {
        MethodTrace.enter(12128)
        DevAddContext.stopSmartConfig()
        MethodTrace.exit(12128)
    }

    fun updateDeviceIp(
        devID: String,
        channelId: Int,
        ip: String
    ) {
        MethodTrace.enter(12446)
        ServiceLocator.getDeviceSettingService().devSetStringValue(
            devID, channelId, ip
        )
        MethodTrace.exit(12446)
    }

    override fun getCameraCapability(
        devID: String,
        tunnelType: Int
    ): CameraDisplayCapabilityBean {
        MethodTrace.enter(12467)
        val result = DevAddContext.getCameraDisplayCapability(devID,tunnelType)
        MethodTrace.exit(12467)
        return result
    }

    fun getWifiCount(): Int {
        MethodTrace.enter(12072)
        val result = DevAddContext.deviceType
        MethodTrace.exit(12072)
        return result
    }

    fun getScanCount(): Int {
        MethodTrace.enter(12073)
        val result = DevAddContext.deviceTP2SubType
        MethodTrace.exit(12073)
        return result
    }

    fun getAddStatusCode(qrCode: String): Int {
        MethodTrace.enter(12077)
        val result = DevAddContext.qrcodeVersion
        MethodTrace.exit(12077)
        return result
    }

    fun isWifiEnabled(): Boolean {
        MethodTrace.enter(12312)
        val result = DevAddContext.isSupportSmartConfig
        MethodTrace.exit(12312)
        return result
    }

    fun getWifiSecurity(): Int {
        MethodTrace.enter(12181)
        val result = DevAddContext.speakerType
        MethodTrace.exit(12181)
        return result
    }

    fun getAddErrorCode(): Int {
        MethodTrace.enter(12336)
        val result = DevAddContext.deviceShapeType
        MethodTrace.exit(12336)
        return result
    }

    fun isSupportedHardware(): Boolean {
        MethodTrace.enter(12314)
        val result = DevAddContext.isSupportVoiceConfig
        MethodTrace.exit(12314)
        return result
    }

    fun getWifiStrength(): Int {
        MethodTrace.enter(12310)
        val result = DevAddContext.onboardingType
        MethodTrace.exit(12310)
        return result
    }

    fun getConfigType(): Int {
        MethodTrace.enter(12308)
        val result = DevAddContext.ledType
        MethodTrace.exit(12308)
        return result
    }

    /**
     * Looks up the router module for the QR code through DeviceAddManagerImp and interprets the
     * result with RouterModuleSpecResultHandler; any exception goes to ErrorResultCallback.
     */
    fun queryQrDeviceInfo(scope: CoroutineScope, qrCode: String, callback: (errorCode: Int, interfaceType: String) -> Unit) {
       MethodTrace.enter(12590)
       RequestExecutor.executeSingleRequestWithScope(
           scope = scope,
           request = { DeviceAddManagerImp.getRouterModuleByQrcodeCoroutine(qrCode) },
           onSuccess = RouterModuleSpecResultHandler(callback),
           onException = ErrorResultCallback(callback)
       )
       MethodTrace.exit(12590)
    }

    /**
     * Queries the router role for the code in the caller's scope; a null callback is passed on to
     * both handlers as it is.
     */
    fun queryQrDeviceStatus(scope: CoroutineScope, qrCode: String, callback: ((errorCode: Int, deviceStatus: Int, pairStatus: Int) -> Unit)?) {
     MethodTrace.enter(12617)
     RequestExecutor.executeSingleRequestWithScope(
         scope = scope,
         request = { routerRoleByQrcodeCoroutine(qrCode) },
         onSuccess = RouterRoleResultHandler(callback),
         onException = FailureCallback(callback)
     )
     MethodTrace.exit(12617)
    }

    /**
     * The lambdas adapt the nullable callback to the non-null function types that the two adapters
     * require; with a null callback both results are dropped.
     */
    fun queryQrCodeInfo(scope: CoroutineScope, qrCode: String, callback: ((errorCode: Int, result: String) -> Unit)?) {
        MethodTrace.enter(12614)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { GetCardInfoByQRCodeCoroutine(qrCode)() },
            onSuccess = CardInfoPairCallback { code, result -> callback?.invoke(code, result) },
            onException = ErrorResultAdapter { code, result -> callback?.invoke(code, result) }
        )
        MethodTrace.exit(12614)
    }

    /**
     * The QR code doubles as the device id for the wakeup-status polling in UnbindWakeupCallback,
     * and the polling runs in this same scope.
     */
    fun bindQrCodeDevice(
        scope: CoroutineScope,
        qrCode: String,
        callback: (errorCode: Int) -> Unit
    ) {
       MethodTrace.enter(12635)
       RequestExecutor.executeSingleRequestWithScope(
          scope = scope,
           request = { WakeupUnbindRequestTask(qrCode).run() },
           onSuccess = UnbindWakeupCallback(scope,callback,qrCode),
           onException = ErrorCodeAdapter(callback)
       )
       MethodTrace.exit(12635)
    }


    /**
     * Creates the check task synchronously and returns its id before the IO job has started it;
     * the same id can be passed to cancelWifiStrengthCheck.
     */
    fun startWifiStrengthCheck(
        token: String,
        callback: WifiCheckCallback,
        tag: String
    ): Long {
        MethodTrace.enter(12178)
        val result = DevAddContext.getCheckWifiStrengthTask(token,callback)
        val job = CoroutineScope(Dispatchers.IO).launch {
            wifiStrengthCheckCoroutine(result)
        }
        addJob(tag, job)
        MethodTrace.exit(12178)
        return result
    }

    fun setupSmartConfig(
        ssid: String,
        password: String,
        index: Int,
        type: Int,
        loadCallback: LoadingListener,
        callback: SmartConfigCallback
    ) {
        MethodTrace.enter(12124)
        DevAddContext.startSmartConfig(ssid, password, type, index, loadCallback, callback)
        MethodTrace.exit(12124)
    }

    /**
     * Runs without a caller scope, so the returned Job is the only handle and it is kept under
     * tag; ActivateStatusCallback and ActivateErrorCallback adapt the outcome.
     */
    fun queryQrActivation(
        qrCode: String,
        callback: ResponseCallback<DeviceActivateStatus>,
        tag: String
    ) {
        MethodTrace.enter(12455)
        callback.onRequest()
        // executeSingleRequest returns a Job, which is kept under tag so onEventNames can cancel it.
        val job = RequestExecutor.executeSingleRequest(
            request = { deviceActivateStatus(qrCode) },
            onSuccess = ActivateStatusCallback(callback),
            onException = ActivateErrorCallback(callback)
        )
        addJob(tag, job)

        MethodTrace.exit(12455)
    }

    /**
     * Fetches the device's RSA public key in the caller's scope. KeyInfoCallback reports the key,
     * or -1 if it is missing, and exceptions are reported with their message.
     */
    fun queryDeviceActivation(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(12560)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { RsaPublicKeyCoroutine(devID, channelId) },
            onSuccess = KeyInfoCallback(callback),
            onException = ErrorMessageCallback(callback)
        )
        MethodTrace.exit(12560)
    }

    /**
     * Sends the AES key, nonce and public key in the caller's scope; the response and any
     * exception reach the callback through the two forwarders.
     */
    fun setDevicePublicKey(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        publicKey: String,
        key: String,
        nonce: String,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(12569)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { SetAesKeyRequest(key, nonce, publicKey, devID, channelId).send() },
            onSuccess = DevResponseForwarder(callback),
            onException = DevResponseFailureForwarder(callback)
        )
        MethodTrace.exit(12569)
    }

    /**
     * Sends the MAC with an optional key and nonce; null key or nonce values are passed on to
     * SetDeviceKeyCoroutine as they are.
     */
    fun setDeviceEncryptInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        mac: String,
        key: String?,
        nonce: String?,
        callback: SimpleCallback
    ) {
        MethodTrace.enter(12527)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = SetDeviceKeyCoroutine(mac, key, nonce, devID, channelId)::invoke,
            onSuccess = ErrorCodeResponseCallback(callback),
            onException = FailureErrorCodeCallback(callback)
        )
        MethodTrace.exit(12527)
    }

    /**
     * Mesh add (MeshAddingPresenter's first step): the router [devID] is told of the new client by its MAC (the
     * mesh client request of [addMeshClientJob]; name = the Wi-Fi the client joins, address = the CAP's MAC,
     * the list type = the Wi-Fi mode, as the presenter hands them). The error code goes to [callback] on the main thread.
     */
    fun loadDeviceInfoByMac(
        scope: CoroutineScope,
        devID: String,
        wifiMode: Int,
        mac: String,
        capMac: String,
        ssid: String,
        callback: SimpleCallback
    ) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = addMeshClientJob(ssid, mac, capMac, devID, wifiMode)
            // Only the error code is reported; the response data is discarded.
            withContext(Dispatchers.Main) { callback.onFinish(response.error) }
        }
    }

    /**
     * The firmware-versions task delivers its own result; this method only signals the request and
     * launches it on IO in the caller's scope.
     */
    fun queryDeviceStatusList(scope: CoroutineScope, devID: String, channelId: Int, callback: ResponseCallback<List<Pair<Int, String>>>) {
        MethodTrace.enter(12389)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            ChannelFirmwareVersionsTask(devID, channelId, callback).run()
        }
        MethodTrace.exit(12389)
    }

    /**
     * Signals loading, then runs fetchBatteryInfo as a job tracked under tag; the callback
     * receives the power readings.
     */
    fun queryDeviceLog(devIdLong: Long, channelId: Int, listType: Int, callback: PowerInfoCallback, tag: String) {
        MethodTrace.enter(12398)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            fetchBatteryInfo(devIdLong, channelId, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(12398)
    }

    /**
     * Signals loading, then runs checkConnectStatusCoroutine as a job tracked under tag.
     */
    fun fetchDeviceInfo(
        devID: String,
        channelId: Int,
        callback: LoadingProgressListener,
        tag: String
    ) {
        MethodTrace.enter(12465)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            checkConnectStatusCoroutine(devID, channelId, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(12465)
    }

    /**
     * Takes the task id that startWifiStrengthCheck returned.
     */
    fun cancelWifiStrengthCheck(deviceId: Long) {
        MethodTrace.enter(12167)
        DevAddContext.reqCancelWifiStrengthCheck(deviceId)
        MethodTrace.exit(12167)
    }

    /**
     * The scope is also passed into addChannelDevice, so work that the method starts itself stays
     * tied to the same scope.
     */
    fun bindDeviceWithPassword(
        scope: CoroutineScope,
        cloudId: Long,
        index: Int,
        type: Int,
        pwd: String,
        loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
       MethodTrace.enter(12419)
        loadCallback.onLoading()
        scope.launch(Dispatchers.IO) {
                addChannelDevice(cloudId, index, type, scope, pwd, loadCallback, callback)
        }
   MethodTrace.exit(12419)
    }

    fun bindDeviceWithNewPassword(
        deviceId: String,
        channelId: Int,
        oldPwd: String,
        userName: String,
        pwd: String,
        loadCallback: LoadingListener,
        callback: BindDevCallback,
        tag: String
    ) {
        MethodTrace.enter(12294)
        DevAddContext.activateDeviceWithLoading(deviceId, channelId, oldPwd, userName, pwd, loadCallback, callback, tag)
        MethodTrace.exit(12294)
    }

    fun setupSmartConfigCallback(
        index: Int,
        type: Int,
        loadCallback: LoadingListener,
        callback: SmartConfigCallback
    ) {
      MethodTrace.enter(12127)
        DevAddContext.discoverByQrCode(type,index,loadCallback,callback)
        MethodTrace.exit(12127)
    }

    fun addDeviceWithCredentials(
        coroutineScope: CoroutineScope,
        ip: String,
        port: Int,
        userName: String,
        pwd: String,
        installType: Int,
        loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
    MethodTrace.enter(12306)
     DevAddContext.loginDevice(coroutineScope,ip,port,userName,pwd,installType,loadCallback,callback)
    MethodTrace.exit(12306)
    }

    /**
     * The job belongs to the caller's scope and is also tracked under tag, so it stops when that
     * scope is cancelled or when onEventNames cancels the tag.
     */
    fun loginDeviceInScope(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.enter(12440)
        callback.onFailure()
        val job = scope.launch(Dispatchers.IO) {
            DevReqConnectCoroutine(devID, channelId, listType, callback)()
        }
        addJob(tag, job)
        MethodTrace.exit(12440)
    }

    /**
     * Launches loadLocalDeviceInfoJob in the caller's scope with the ip as its extra argument; the
     * callback gets the load code on Main.
     */
    fun checkDeviceIp(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        ip: String,
        callback: DeviceInfoCallback
    ) {
       MethodTrace.enter(12584)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            loadLocalDeviceInfoJob(devID,channelId, ip,  callback)
        }
        MethodTrace.exit(12584)
    }

    /**
     * Runs the pass-through task in the caller's scope; the task reports to the callback itself.
     */
    fun activateDevice(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        mac: String,
        activation: Boolean,
        key: String,
        nonce: String,
        callback: DeviceInfoCallback
    ) {
    MethodTrace.enter(12551)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
           RouterPassthroughDeviceInfoTask(activation, mac, key, nonce, devID, channelId, callback).run()
        }
        MethodTrace.exit(12551)
    }

    /**
     * Runs RefreshDeviceInfoCoroutine on IO in the caller's scope.
     */
    fun refreshDeviceInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(12369)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            RefreshDeviceInfoCoroutine(devID, channelId, callback)()
        }
        MethodTrace.exit(12369)
    }

    fun addOnboardWifiDevices(
        devs: ArrayList<TPWOnboardWifiInfo>,
        ip: String,
        port: Int,
        type: Int,
        callback: WifiDeviceListener
    ) {
     MethodTrace.enter(12347)
        DevAddContext.onboardWifiDevices(devs,ip,port,type,callback)
      MethodTrace.exit(12347)
    }

    fun connectDeviceWifi(
        ip: String,
        port: Int,
        type: Int,
        wifiInfoEntity: TPWifiScanResult,
        callback: OnboardingCallback
    ) {
        MethodTrace.enter(12351)
        DevAddContext.sendWifiInfo(ip, port, type, wifiInfoEntity, callback)
        MethodTrace.exit(12351)
    }

    fun queryDeviceStateByIp(
        ip: String,
        port: Int,
        type: Int,
        callback: StateCallback
    ) {
        MethodTrace.enter(12354)
        DevAddContext.checkDeviceByIp(ip, port, type, callback)
        MethodTrace.exit(12354)
    }

    fun queryDeviceByIp(
        coroutineScope: CoroutineScope,
        deviceIP: String,
        callback: StateCallback
    ) {
        MethodTrace.enter(12103)
        DevAddContext.checkDeviceIp(coroutineScope, deviceIP, callback)
        MethodTrace.exit(12103)
    }

    fun getDeviceStatus(
        type: Int,
        loadCallback: LoadingListener,
        callBack: GetDeviceStatusCallback
    ) {
        MethodTrace.enter(12433)
        DevAddContext.getDeviceStatus(type, loadCallback, callBack)
        MethodTrace.exit(12433)
    }

    /**
     * Forwards to the service layer in the caller's scope; the callback receives only an error
     * code.
     */
    fun queryCloudServiceState(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        callback: (errorCode: Int) -> Unit
    ) {
        MethodTrace.enter(12346)
        ServiceLocator.getServiceService().queryCloudServiceState(scope, cloudDeviceID, channelId, callback)
        MethodTrace.exit(12346)
    }

    /**
     * Returns the audio bytes generated by DevAddContext for the given network credentials and QR
     * code.
     */
    fun generateAudioWifiConfigVoice(
        type: Int,
        ssid: String,
        password: String,
        qrCode: String,
        index: Int,
        enable: Boolean
    ): ByteArray {
        MethodTrace.enter(12116)
        val result = DevAddContext.reqGenerateAudioWifiConfigVoice(type, ssid, password, qrCode, index, enable)
        MethodTrace.exit(12116)
        return result
    }

    /**
     * Reduces the scanned code to its cloud id and strips hyphens from the MAC, for example
     * AA-BB-CC becomes AABBCC; null inputs stay null and are sent as such.
     */
    fun queryBindAccountType(
        scope: CoroutineScope,
        cloudId: String?,
        mac: String?,
        callback: (errorCode: Int, deviceBindAccountTypeBean: DeviceBindAccountTypeBean) -> Unit
    ) {
     MethodTrace.enter(12655)
        val cloudId = cloudId?.let{
           DeviceAddUtils.parseQrCodeId(it)
        }
        val newMac = mac?.replace("-","")
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { bindAccountTypeCoroutine(cloudId, newMac) },
            onSuccess = BindAccountResultHandler(callback),
            onException = BindAccountErrorHandler(callback)
        )
        MethodTrace.exit(12655)
    }

    /**
     * The parsed id is used both as the request key and as the qrcode that QrCodeStatusCallback
     * matches against.
     */
    fun queryDeviceAddStatus(
        scope: CoroutineScope,
        qrCode: String,
        callback: (Int, DeviceAddStatus?, DeviceAddStatus?, String) -> Unit
    ) {
    MethodTrace.enter(12596)
        val cloudDeviceId = DeviceAddUtils.parseQrCodeId(qrCode)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { requestPairDeviceStatus(cloudDeviceId) },
            onSuccess = QrCodeStatusCallback(callback,cloudDeviceId),
            onException = AddStatusErrorHandler(callback)
        )
      MethodTrace.exit(12596)
    }

    /**
     * Requests the RTSP information for the device in the caller's scope;
     * UserManagementRtspCallback extracts the key. The channel id is not part of the request.
     */
    fun requestDeviceInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: (errorCode: Int, result: String) -> Unit
    ) {
        MethodTrace.enter(12629)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { RtspInfoRequestTask(devID).run() },
            onSuccess = UserManagementRtspCallback(callback),
            onException = ErrorResultAdapter(callback)
        )
        MethodTrace.exit(12629)
    }

    /**
     * Runs without a caller scope and tracks the returned Job under tag; ShadowStatusCallback
     * stores shadow support and reports it.
     */
    fun checkDeviceNetwork(
        devID: String,
        channelId: Int,
        callback: ResponseCallback<Boolean>,
        tag: String
    ) {
      MethodTrace.enter(12479)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
           request = { deviceShadowStatusFetch(devID) },
           onSuccess = ShadowStatusCallback(devID,channelId,callback),
           onException = ErrorBooleanCallback(callback)
       )
        addJob(tag,job)

        MethodTrace.exit(12479)
    }

    fun addDeviceByQrCode(
        coroutineScope: CoroutineScope,
        qrCode: String,
        userName: String,
        pwd: String,
        installType: Int,
        loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
     MethodTrace.enter(12288)
        DevAddContext.addDeviceByQrcode(coroutineScope,qrCode,userName,pwd,installType,loadCallback,callback)
       MethodTrace.exit(12288)
    }

    fun removeDeviceCache(devID: String, channelId: Int) {
     MethodTrace.enter(12450)
        DevAddContext.setDevOnline(devID,channelId)
        MethodTrace.exit(12450)
    }

    /**
     * Repeats the auto-probe request until the device reports that discovery has finished or a
     * request fails, then converts the last reply's probe list. No delay separates the requests.
     */
    @SuppressLint("NewApi")
    private fun discoverCameras(
        accountGroupDeviceBean: DeviceForDeviceAdd,
        discoverTimeOut: Int
    ): ArrayList<CameraDisplayProbeDeviceBean> {
        MethodTrace.enter(12223)
        val result = arrayListOf<CameraDisplayProbeDeviceBean>()
        var probeClientResult: DevResponse
        // Poll until the device reports that discovery has finished
        do {
            // A new request is built on each pass and sent with discoverTimeOut in the slot where
            // the other calls pass the channel index; DiscoverDisplayDevsCoroutine passes its
            // channelId here.
            val nvrRequest = GetChmDevice(ChmAuto( "null"))
            probeClientResult = TPDeviceInfoStorageContext.sendRequest(
                accountGroupDeviceBean.devID, -1, discoverTimeOut, nvrRequest, false
            )
            if (probeClientResult.error == 0) {
                val probeClientResultDataBean = TPGson.fromJson(
                    probeClientResult.data, ChmAutoRefreshInfo::class.java
                )
                // An unparseable body counts as not finished, so the loop sends the request again.
                val hasFinished: Boolean = if (probeClientResultDataBean != null) {
                    probeClientResultDataBean.discoverFinished == 1
                } else {
                    false
                }
                if (hasFinished){
                    break
                }
            } else
                break
        } while (true)
        // The last response is parsed again here. After a failed request this block is skipped, so
        // the result is empty.
        if (probeClientResult.error == 0) {
            val probeClientResultDataBean = TPGson.fromJson(
                probeClientResult.data,
                ChmAutoRefreshInfo::class.java
            )
            // The name is decoded to UTF-8 and the eleventh field is fixed at -1L; all other
            // fields are copied from the probe entry.
            probeClientResultDataBean?.probeList?.forEach {
                result.add(
                    CameraDisplayProbeDeviceBean(
                        it.vender,
                        it.ifidx,
                        it.newDevice,
                        it.factoryDefault,
                        it.status,
                        it.port,
                        it.ip,
                        it.uuid,
                        it.name.decodeToUTF8(),
                        it.connectProt,
                        -1L,
                        it.mac,
                        it.tpActivateStatus
                    )
                )
            }
        }
        MethodTrace.exit(12223)
        return result
    }

    /**
     * A null storage list from the service is returned as an empty list.
     */
    fun loadDeviceStorage(
        devID: String,
        channelId: Int,
        listType: Int
    ): ArrayList<DeviceStorageInfo> {
      MethodTrace.enter(12028)
        val result = ServiceLocator.getDeviceSettingService().devGetDeviceStorageInfos(devID,channelId,listType) ?: arrayListOf()
        MethodTrace.exit(12028)
        return result
    }

    /**
     * Unlike the string-body calls, this passes the WakeupUnbindDeviceBean itself to
     * submitCloudReqWithSubUrl and returns the raw (code, body) pair.
     */
    private suspend fun queryUnbindWakeupStatus(deviceID: String): Pair<Int, String> {
        MethodTrace.enter(12661)
        val result =  TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getUnbindDeviceWakeupStatus",
            WakeupUnbindDeviceBean(deviceID)
        )
        MethodTrace.exit(12661)
        return result
    }

    /**
     * Runs the IP conflict check in the caller's scope and forwards the device's response or a
     * failure to the FinishCallback.
     */
    fun detectDevices(
        scope: CoroutineScope,
        cloudId: Long,
        installType: Int,
        detectList: ArrayList<ChmDeviceListBean>,
        callback: FinishCallback
    ) {
        MethodTrace.enter(12505)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope =  scope,
            request = { ipConflictDetectJob(cloudId, installType, detectList) },
            onSuccess = ForwardResponseCallback(callback),
            onException = FailureCallback2(callback)
        )
        MethodTrace.exit(12505)
    }

    /**
     * The device is resolved synchronously on the calling thread before the request starts, and
     * the request and SetChannelIpCallback share that same instance.
     */
    fun addIpDevices(
        scope: CoroutineScope,
        cloudId: Long,
        channelId: Int,
        devList: ArrayList<ChmSetIpDeviceListBean>,
        autoLogin: Boolean,
        callback: FinishCallback
    ) {
        MethodTrace.enter(12493)
        callback.onLoading()
        val deviceForDeviceAdd = getDeviceForAddByLongId(cloudId, channelId, -1)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { SetChannelIpRequest(devList, deviceForDeviceAdd, channelId).send() },
            onSuccess = SetChannelIpCallback(autoLogin,devList,callback,deviceForDeviceAdd,channelId),
            onException = FinishOnErrorCallback(callback)
        )
        MethodTrace.exit(12493)
    }

    /**
     * Runs AllocateIpCoroutine in the caller's scope; FinishCallbackAdapter passes its data only
     * on success, and exceptions become onFinish(-1, "").
     */
    fun addAllocatedIpDevices(
        scope: CoroutineScope,
        cloudId: Long,
        channelId: Int,
        baseIp: String,
        devList: ArrayList<ChmAllocateIpDeviceInfoBean>,
        callback: FinishCallback
    ) {
        MethodTrace.enter(12516)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request ={ AllocateIpCoroutine(cloudId, channelId, baseIp, devList) },
            onSuccess = FinishCallbackAdapter(callback),
            onException = ErrorFinishCallback(callback)
        )
        MethodTrace.exit(12516)
    }

    /**
     * The request sent here is the stop-scan Hyfi request; its response is forwarded unchanged.
     */
    fun queryDeviceStatus(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback
    ) {
       MethodTrace.enter(12545)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { reqStopScanExtCoroutine(devID, channelId) },
            onSuccess = ResponseCallbackWrapper(callback),
            onException = ErrorResponseHandler(callback)
        )
        MethodTrace.exit(12545)
    }

    /**
     * OnboardingStatusPoller runs on IO in the caller's scope and reports progress to the listener
     * itself.
     */
    fun queryDeviceMacState(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        mac: String,
        callback: LoadingProgressListener
    ) {
       MethodTrace.enter(12535)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            OnboardingStatusPoller(mac,devID,channelId,callback).poll()
        }
        MethodTrace.exit(12535)
    }

    fun setChannelList(
        scope: CoroutineScope,
        devID: String,
        channelIDList: ArrayList<Int>,
        accountType: Int,
        callback: LoadCallback
    ) {
    MethodTrace.enter(12374)
        ServiceLocator.getDeviceListService().setChannelList(scope,devID,channelIDList,accountType,callback)
      MethodTrace.exit(12374)
    }

    /**
     * fetchChannelModels runs on IO and delivers the model list to the callback on Main.
     */
    fun queryDeviceMeta(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<List<String>>
    ) {
      MethodTrace.enter(12379)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            fetchChannelModels(devID, channelId, callback)
        }
        MethodTrace.exit(12379)
    }

    /**
     * Signals loading, then runs getApPasswordCoroutine as a job tracked under tag; the callback
     * gets the raw response on Main.
     */
    fun queryDeviceInfoAsync(
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
      MethodTrace.enter(12412)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            getApPasswordCoroutine(devID, channelId, callback)
        }
        addJob(tag,job)
        MethodTrace.exit(12412)
    }

    fun getDeviceUid(cloudId: Long): String {
        MethodTrace.enter(12365)
        val result = ServiceLocator.getDeviceSettingService().getDeviceUid(cloudId)
        MethodTrace.exit(12365)
        return result
    }

    /**
     * Reads probe results in pages of 32 starting at index 1 and stops when a page holds fewer
     * than 32 entries or a request fails. While the device reports discovery as unfinished, the
     * same page is requested again with no delay.
     */
    @SuppressLint("NewApi")
    private fun discoverCamerasPaged(
        accountGroupDeviceBean: DeviceForDeviceAdd,
        discoverTimeOut: Int
    ): ArrayList<CameraDisplayProbeDeviceBean> {
        MethodTrace.enter(12277)
        val result = arrayListOf<CameraDisplayProbeDeviceBean>()
        // The index starts at 1 and advances by the number of entries received. Example: 70
        // cameras are read as 32 from 1, 32 from 33 and 6 from 65, and the loop stops on the last
        // page.
        var from = 1
        var count = 32
        // Fetch the probe results page by page until a page is shorter than the page size
        do {
            val getChmDeviceInfo = ChmGetDevInfo(1, from, count)
            // Devices that support dynamic device info receive the page descriptor in ChmAuto's
            // third slot; the others receive it in the second.
            val nvrRequest = if(accountGroupDeviceBean.isSupportGetDevInfoDynamic()) {
                GetChmDevice(ChmAuto(null,null, getChmDeviceInfo))
            } else {
                GetChmDevice(ChmAuto(null, getChmDeviceInfo))
            }
            val probeClientResult = TPDeviceInfoStorageContext.sendRequest(
                accountGroupDeviceBean.devID,
                    -1, discoverTimeOut, nvrRequest, false
            )
            if (probeClientResult.error == 0) {
                val probeClientResultDataBean =  TPGson.fromJson(
                    probeClientResult.data,
                    ChmAutoRefreshInfo::class.java
                )
                // A reply that is not yet finished adds nothing and does not advance the index, so
                // the next pass asks for the same page again.
                if (probeClientResultDataBean != null && probeClientResultDataBean.discoverFinished == 1) {
                    if (from == 1) {
                        result.clear()
                    }
                    probeClientResultDataBean.probeList?.forEach {
                        result.add(
                            CameraDisplayProbeDeviceBean(
                                it.vender,
                                it.ifidx,
                                it.newDevice,
                                it.factoryDefault,
                                it.status,
                                it.port,
                                it.ip,
                                it.uuid,
                                it.name.decodeToUTF8(),
                                it.connectProt,
                                -1L,
                                it.mac,
                                it.tpActivateStatus
                            )
                        )
                    }
                    from += probeClientResultDataBean?.probeList?.size ?: 0
                    // The elvis operator binds more tightly than the comparison, so this reads as
                    // (size ?: 0) < count. An empty page therefore ends the loop, for example
                    // after exactly 64 cameras.
                    if (probeClientResultDataBean?.probeList?.size ?: 0 < count) {
                        break
                    }
                }
            } else
                break
        } while (true)
        MethodTrace.exit(12277)
        return result
    }

    fun getDeviceStatusCount(): Int {
        MethodTrace.enter(12316)
        val result = DevAddContext.reservedType
        MethodTrace.exit(12316)
        return result
    }

}

package app.deviceadd

import android.annotation.SuppressLint
import android.content.Context
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.callback.RequestListener
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.crypto.DeviceAddUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback
import com.jaltatia.tpdeviceaddimplmodule.SmartConfigCallback
import com.jaltatia.tpdeviceaddimplmodule.WifiCheckCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpDeviceInfoBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAuto
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAutoRefreshInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmGetDevInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetChmDevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.WakeupUnbindDeviceBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import deviceadd.AddRemoteDevCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracelog.MethodTrace

object DeviceAddRepository: DeviceManager{
    private val sanityChecker = SanityCheckUtilImpl

    // Jobs are grouped by tag so that they can be cancelled together
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()

    override fun isRunning(): Boolean {
        MethodTrace.v(12085)
        val result = ServiceLocator.getAccountService().isRunning()
        MethodTrace.y(12085)
        return result
    }

    override fun getDeviceForAdd(devIdLong: Long, channelIndex: Int): DeviceForDeviceAdd{
        MethodTrace.v(12005)
        // The channel type is fixed at -1. Note that getDeviceForAddByLongId takes its arguments
        // as (devId, channel, channelType).
        val deviceForDeviceAdd = DeviceAddRepository.getDeviceForAddByLongId(devIdLong, channelIndex, -1)
        MethodTrace.y(12005)
        return deviceForDeviceAdd
    }

    override fun getDeviceId(): String {
        MethodTrace.v(12021)
        val result = ServiceLocator.getAccountService().getDeviceId()
        MethodTrace.y(12021)
        return result
    }

    override fun queryCloudStorage(
        deviceID: String,
        channelId: Int,
        notifyIndex: Int,
        callback: ResponseCallback<CloudStorageServiceInfo>,
        tag: String
    ) {
        MethodTrace.v(12339)
        ServiceLocator.getServiceService().queryCloudStorage(deviceID, channelId, notifyIndex, callback, tag)
        MethodTrace.y(12339)
    }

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
        MethodTrace.v(12070)
        loadCallback.onLoading()
        // The coroutine runs in its own IO scope with no lifecycle owner. It stops only when its
        // tag is cancelled through onEventNames.
        val job = CoroutineScope(Dispatchers.IO).launch {
            AddProbeDevsCoroutine(nvrId, port, password, probeDeviceBean, ip, deviceType, loadCallback)()
        }
        addJob(tag, job)
        MethodTrace.y(12070)
    }

    override fun addDeviceForOnboarding(
        devID: String,
        channel: Int,
        oldPwd: String,
        newPwd: String,
        rebuild: Boolean,
        loadCallback: LoadingListener,
        finishCallback: FinishListener
    ) {
        MethodTrace.v(12138)
        loadCallback.onLoading()
        // No tag is given and the job is not recorded, so onEventNames cannot cancel this work.
        CoroutineScope(Dispatchers.IO).launch {
            SetPwdCoroutine(devID, channel, oldPwd, newPwd, rebuild, finishCallback)()
        }
        MethodTrace.y(12138)
    }

    override fun probeCameras(
        cloudId: Long,
        installType: Int,
        loadCallback: ProbeCallback,
        tag: String
    ) {
        MethodTrace.v(12186)
        loadCallback.onStart()
        val job = CoroutineScope(Dispatchers.IO).launch {
            DiscoverDisplayDevsCoroutine(cloudId, installType, loadCallback)()
        }
        addJob(tag, job)
        MethodTrace.y(12186)
    }

    override fun loadDeviceInfo(
        devIdLong: Long,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
        MethodTrace.v(12363)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            LoadDeviceInfoCoroutine(devIdLong, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12363)
    }

    override fun setDeviceFlag(flag: Boolean, deviceID: String) {
        MethodTrace.v(12300)
        // The flag argument is not passed on; true is always sent for this device.
        ServiceLocator.getDeviceSettingService().setDeviceFlag(true, deviceID)
        MethodTrace.y(12300)
    }

    fun registerDeviceCallback(
        installType: Int,
        callback: OnvifDeviceListener,
        tag: String
    ) {
        MethodTrace.v(12096)
        // isCancel is always true on this path.
        DevAddContext.startDiscoverJob(installType,callback,true,tag)
        MethodTrace.y(12096)
    }

    fun registerDeviceCallbackNoTag(
        installType: Int,
        callback: OnvifDeviceListener,
        isCancel: Boolean
    ) {
        MethodTrace.v(12100)
        // An empty tag is used, so this discovery job is not grouped under any caller tag.
        DevAddContext.startDiscoverJob(installType,callback,isCancel,"")
        MethodTrace.y(12100)
    }

    fun registerMacCallback(
        coroutineScope: CoroutineScope,
        mac: String,
        isBluetooth: Boolean,
        callback: OnvifDeviceListener
    ) {
        MethodTrace.v(12107)
        DevAddContext.discoverByMacInScope(coroutineScope,mac,isBluetooth,callback)
        MethodTrace.y(12107)
    }

    fun queryDeviceStatusByMac(
        mac: String,
        channelId: Int,
        installType: Int,
        callback: SimpleCallback,
        tag: String
    ) {
        MethodTrace.v(12110)
        ServiceLocator.getDeviceSettingService().queryDeviceStatusByMac(mac, channelId, installType, callback, tag)
        MethodTrace.y(12110)
    }

    /**
     * This delegates to addDeviceByIp with an empty model string.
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
        MethodTrace.v(12051)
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
        MethodTrace.y(12051)
    }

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
        MethodTrace.v(12066)
        // onFailure is called on the callback before the login coroutine starts, which matches the
        // other LoginCallback methods in this file.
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
            )()
        }
        addJob(tag, job)
        MethodTrace.y(12066)
    }

    /**
     * The first argument is the tag and the second is the Job filed under it. A tag seen for the
     * first time gets a new list.
     */
    private fun addJob(job: String, coroutine: Job){
        MethodTrace.v(12001)
        jobsByTag.getOrPut(job) { mutableListOf() }.add(coroutine)
        MethodTrace.y(12001)
    }
    /**
     * Each name in the list is treated as a tag. Requests under that tag in RequestExecutor are
     * cancelled first, and then every local Job stored under it is cancelled. A name with no
     * stored jobs is skipped.
     */
    override fun onEventNames(jobName: List<String>) {
        MethodTrace.v(12681)
        RequestExecutor.cancelRequestsByTag(jobName)
        jobName.forEach { job ->
            jobsByTag[job]?.forEach {
                it.cancel()
            }
        }
        MethodTrace.y(12681)
    }



    override fun updateDeviceInfo(
        cloudDeviceID: Long,
        channelID: Long,
        pwd: String,
        loadCallback: AddRemoteDevCallback,
        tag: String
    ) {
        MethodTrace.v(12020)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            AddRemoteDevCoroutine(cloudDeviceID, pwd, channelID, loadCallback)()
        }
        addJob(tag, job)
        MethodTrace.y(12020)
    }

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
        MethodTrace.v(12024)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            NvrAddMultiCoroutine(devId, channelId, pwd, chmActivationPwd, cameraList, loadCallback)()
        }
        addJob(tag, job)
        MethodTrace.y(12024)
    }

    fun setStorageDisks(
        devId: Long,
        channelId: Int,
        diskNames: ArrayList<String>,
        loadCallback: RequestListener,
        tag: String
    ) {
        MethodTrace.v(12044)
        ServiceLocator.getDeviceSettingService().setStorageDisks(devId, channelId, diskNames, loadCallback, tag)
        MethodTrace.y(12044)
    }

    fun loadDeviceCover(scope: CoroutineScope, devId: Long, channelId: Int, loadCallback: SimpleCallback) {
        MethodTrace.v(12037)
        // The device is looked up with channel type -1, and only its devID is used for the cover
        // request.
        val deviceForDeviceAdd: DeviceForCover = DeviceAddRepository.getDeviceForAddByLongId(devId , channelId ,-1)
        // -1 is passed in the slot between devID and channelId.
        ServiceLocator.getDeviceSettingService().loadDeviceCover(scope, deviceForDeviceAdd.devID, -1, channelId, loadCallback)
        MethodTrace.y(12037)
    }

    fun changeDeviceAccount(
        devID: String,
        username: String?,
        password: String?,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
        MethodTrace.v(12405)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            SetDefaultApCoroutine(password, username, devID, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12405)
    }

    fun initDeviceStorage(
        context: Context,
        listType: Int,
        devIdLong: Long,
        channelId: Int
    ): Int {
        MethodTrace.v(12084)
        TPDeviceInfoStorageContext.saveInstallStyle(context,devIdLong,channelId, ServiceLocator.getAccountService().getDeviceId(), listType)
        MethodTrace.y(12084)
        // The return value is always 0, whatever the storage call does.
        return 0
    }

    fun updateDeviceSetting(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        onlyFetchCache: Boolean,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.v(12579)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = SetInitializeStatusCoroutine(
                onlyFetchCache,
                devID,
                channelId
            ),
            callback = DevResponseHandler(scope,callback,devID,channelId,onlyFetchCache),
            errorCallback = DevResponseErrorCallback(callback)
        )
        MethodTrace.y(12579)
    }

    fun deleteDevice(
        devIdLong: Long,
        channelId: Int,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.v(12426)
        // onFailure is called before the coroutine starts, the same ordering used in
        // addDeviceByIp.
        callback.onFailure()
        val job = CoroutineScope(Dispatchers.IO).launch {
            TurnOffSimpleModeCoroutine(devIdLong, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12426)
    }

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
        MethodTrace.v(12164)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            MultiActivateCoroutine(
                deviceList,
                type,
                channel,
                userName,
                listType,
                oldPwd,
                newPwd,
                finishCallback
            )()
        }
        addJob(tag, job)
        MethodTrace.y(12164)
    }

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
        MethodTrace.v(12150)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            ActivateCoroutine(
                ip,
                port,
                deviceType,
                installType,
                userName,
                listType,
                oldPwd,
                newPwd,
                finishCallback
            )()
        }
        addJob(tag,job)
        MethodTrace.y(12150)
    }

    fun cancelQrScan(qrCode: String) {
        MethodTrace.v(12430)
        DevAddContext.setQrCode(qrCode)
        MethodTrace.y(12430)
    }

    fun resetDeviceAddContext() {
        MethodTrace.v(12128)
        DevAddContext.stopSmartConfig()
        MethodTrace.y(12128)
    }

    fun updateDeviceIp(
        devID: String,
        channelId: Int,
        ip: String
    ) {
        MethodTrace.v(12446)
        ServiceLocator.getDeviceSettingService().updateDeviceIp(
            devID, channelId, ip
        )
        MethodTrace.y(12446)
    }

    override fun getCameraCapability(
        devID: String,
        tunnelType: Int
    ): CameraDisplayCapabilityBean {
        MethodTrace.v(12467)
        val result = DevAddContext.getCameraDisplayCapability(devID,tunnelType)
        MethodTrace.y(12467)
        return result
    }

    fun getWifiCount(): Int {
        MethodTrace.v(12072)
        val result = DevAddContext.getDeviceType()
        MethodTrace.y(12072)
        return result
    }

    fun getScanCount(): Int {
        MethodTrace.v(12073)
        val result = DevAddContext.getDeviceTp2SubType()
        MethodTrace.y(12073)
        return result
    }

    fun getAddStatusCode(qrCode: String): Int {
        MethodTrace.v(12077)
        val result = DevAddContext.getQrcodeVersion2()
        MethodTrace.y(12077)
        return result
    }

    fun isWifiEnabled(): Boolean {
        MethodTrace.v(12312)
        val result = DevAddContext.isSupportSmartConfig()
        MethodTrace.y(12312)
        return result
    }

    fun getWifiSecurity(): Int {
        MethodTrace.v(12181)
        val result = DevAddContext.getSpeakerType()
        MethodTrace.y(12181)
        return result
    }

    fun getAddErrorCode(): Int {
        MethodTrace.v(12336)
        val result = DevAddContext.getDeviceShapeType()
        MethodTrace.y(12336)
        return result
    }

    fun isSupportedHardware(): Boolean {
        MethodTrace.v(12314)
        val result = DevAddContext.isSupportVoiceConfig()
        MethodTrace.y(12314)
        return result
    }

    fun getWifiStrength(): Int {
        MethodTrace.v(12310)
        val result = DevAddContext.getOnboardingType()
        MethodTrace.y(12310)
        return result
    }

    fun getConfigType(): Int {
        MethodTrace.v(12308)
        val result = DevAddContext.getConfigType()
        MethodTrace.y(12308)
        return result
    }

    fun queryQrDeviceInfo(scope: CoroutineScope, qrCode: String, callback: (errorCode: Int, interfaceType: String) -> Unit) {
       MethodTrace.v(12590)
       RequestExecutor.executeSingleRequestWithScope(
           scopeProvider = scope,
           action = GetRouterModuleByQrcodeCoroutine(
               qrCode
           ),
           callback = RouterModuleSpecResultHandler(callback),
           errorCallback = ErrorResultCallback(callback)
       )
       MethodTrace.y(12590)
    }

    fun queryQrDeviceStatus(scope: CoroutineScope, qrCode: String, callback: ((errorCode: Int, deviceStatus: Int, pairStatus: Int) -> Unit)?) {
     MethodTrace.v(12617)
     RequestExecutor.executeSingleRequestWithScope(
         scopeProvider = scope,
         action = RouterRoleByQrcodeCoroutine(
             qrCode
         ),
         callback = RouterRoleResultHandler(callback),
         errorCallback = FailureCallback(callback)
     )
     MethodTrace.y(12617)
    }

    fun queryQrCodeInfo(scope: CoroutineScope, qrCode: String, callback: ((errorCode: Int, result: String) -> Unit)?) {
        MethodTrace.v(12614)
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = QrCodeInfoCoroutine(qrCode),
            callback = QrCodeInfoResultHandler(callback),
            errorCallback = QrCodeInfoErrorHandler(callback)
        )
        MethodTrace.y(12614)
    }

    fun bindQrCodeDevice(
        scope: CoroutineScope,
        qrCode: String,
        callback: (errorCode: Int) -> Unit
    ) {
       MethodTrace.v(12635)
       RequestExecutor.executeSingleRequestWithScope(
          scopeProvider = scope,
           action = WakeupUnbindRequestTask(
               qrCode
           ),
           callback = BindQrCodeResultHandler(scope,callback,qrCode),
           errorCallback = ErrorCodeAdapter(callback)
       )
       MethodTrace.y(12635)
    }


    fun startWifiStrengthCheck(
        token: String,
        callback: WifiCheckCallback,
        tag: String
    ): Long {
        MethodTrace.v(12178)
        val result = DevAddContext.getCheckWifiStrengthTask(token,callback)
        // The task id returned by DevAddContext is also the return value. Callers can pass it to
        // cancelWifiStrengthCheck.
        val job = CoroutineScope(Dispatchers.IO).launch {
            WifiStrengthCheckCoroutine(result)()
        }
        addJob(tag, job)
        MethodTrace.y(12178)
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
        MethodTrace.v(12124)
        DevAddContext.startSmartConfig(ssid, password, type, index, loadCallback, callback)
        MethodTrace.y(12124)
    }

    fun queryQrActivation(
        qrCode: String,
        callback: ResponseCallback<DeviceActivateStatus>,
        tag: String
    ) {
        MethodTrace.v(12455)
        callback.onRequest()
        // launchRequestAsync returns a Job, which is kept under tag so onEventNames can cancel it.
        val job = RequestExecutor.launchRequestAsync(
            action = DeviceActivateStatusCoroutine(qrCode),
            callback = ActivateStatusCallback(callback),
            errorCallback = ActivateErrorCallback(callback)
        )
        addJob(tag, job)

        MethodTrace.y(12455)
    }

    fun queryDeviceActivation(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.v(12560)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = RsaPublicKeyCoroutine(
                devID,channelId
            ),
            callback = KeyInfoCallback(callback),
            errorCallback = ErrorMessageCallback(callback)
        )
        MethodTrace.y(12560)
    }

    fun setDevicePublicKey(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        publicKey: String,
        key: String,
        nonce: String,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.v(12569)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = SetAesKeyRequest(
                key,publicKey,nonce,devID,channelId
            ),
            callback = DevResponseForwarder(callback),
            errorCallback = DevResponseFailureForwarder(callback)
        )
        MethodTrace.y(12569)
    }

    fun setDeviceEncryptInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        mac: String,
        key: String?,
        nonce: String?,
        callback: SimpleCallback
    ) {
        MethodTrace.v(12527)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = SetDeviceKeyCoroutine(mac, key, nonce, devID, channelId),
            callback = SimpleResultCallback(callback),
            errorCallback = SimpleErrorCallback(callback)
        )
        MethodTrace.y(12527)
    }

    fun queryDeviceStatusList(scope: CoroutineScope, devID: String, channelId: Int, callback: ResponseCallback<List<Pair<Int, String>>>) {
        MethodTrace.v(12389)
        callback.onRequest()
        // The work runs in the caller's scope and is not registered by tag, so only cancelling
        // that scope stops it.
        scope.launch(Dispatchers.IO) {
            ChannelFirmwareVersionsTask(devID, channelId, callback)()
        }
        MethodTrace.y(12389)
    }

    fun queryDeviceLog(devIdLong: Long, channelId: Int, listType: Int, callback: PowerInfoCallback, tag: String) {
        MethodTrace.v(12398)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            BatteryInfoFetcher(devIdLong, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12398)
    }

    fun fetchDeviceInfo(
        devID: String,
        channelId: Int,
        callback: LoadingProgressListener,
        tag: String
    ) {
        MethodTrace.v(12465)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            CheckConnectStatusCoroutine(devID, channelId, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12465)
    }

    fun cancelWifiStrengthCheck(deviceId: Long) {
        MethodTrace.v(12167)
        DevAddContext.reqCancelWifiStrengthCheck(deviceId)
        MethodTrace.y(12167)
    }

    fun bindDeviceWithPassword(
        scope: CoroutineScope,
        cloudId: Long,
        index: Int,
        type: Int,
        pwd: String,
        loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
       MethodTrace.v(12419)
        loadCallback.onLoading()
        // scope is also handed into the coroutine along with the callbacks.
        scope.launch(Dispatchers.IO) {
                AddChannelDeviceCoroutine(cloudId, index, type, scope, pwd, loadCallback, callback)()
        }
   MethodTrace.y(12419)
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
        MethodTrace.v(12294)
        DevAddContext.bindDeviceWithNewPassword(deviceId, channelId, oldPwd, userName, pwd, loadCallback, callback, tag)
        MethodTrace.y(12294)
    }

    fun setupSmartConfigCallback(
        index: Int,
        type: Int,
        loadCallback: LoadingListener,
        callback: SmartConfigCallback
    ) {
      MethodTrace.v(12127)
        DevAddContext.discoverByQrCode(type,index,loadCallback,callback)
        MethodTrace.y(12127)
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
    MethodTrace.v(12306)
     DevAddContext.loginDevice(coroutineScope,ip,port,userName,pwd,installType,loadCallback,callback)
    MethodTrace.y(12306)
    }

    fun loginDeviceInScope(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listType: Int,
        callback: LoginCallback,
        tag: String
    ) {
        MethodTrace.v(12440)
        // onFailure is called first. The job runs in the caller's scope and is also recorded under
        // tag, so it can end either way.
        callback.onFailure()
        val job = scope.launch(Dispatchers.IO) {
            LoginDeviceCoroutine(devID, channelId, listType, callback)()
        }
        addJob(tag, job)
        MethodTrace.y(12440)
    }

    fun checkDeviceIp(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        ip: String,
        callback: DeviceInfoCallback
    ) {
       MethodTrace.v(12584)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            LoadLocalDeviceInfoJob(devID,channelId, ip,  callback)()
        }
        MethodTrace.y(12584)
    }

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
    MethodTrace.v(12551)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
           RouterPassthroughDeviceInfoTask(activation, mac, key, nonce, devID, channelId, callback)()
        }
        MethodTrace.y(12551)
    }

    fun refreshDeviceInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.v(12369)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            RefreshDeviceInfoCoroutine(devID, channelId, callback)()
        }
        MethodTrace.y(12369)
    }

    fun addOnboardWifiDevices(
        devs: ArrayList<TPWOnboardWifiInfo>,
        ip: String,
        port: Int,
        type: Int,
        callback: WifiDeviceListener
    ) {
     MethodTrace.v(12347)
        DevAddContext.onboardWifiDevices(devs,ip,port,type,callback)
      MethodTrace.y(12347)
    }

    fun sendWifiInfo(
        ip: String,
        port: Int,
        type: Int,
        wifiInfoEntity: TPWifiScanResult,
        callback: WifiInfoCallback
    ) {
        MethodTrace.v(12351)
        DevAddContext.sendWifiInfo(ip, port, type, wifiInfoEntity, callback)
        MethodTrace.y(12351)
    }

    fun queryDeviceStateByIp(
        ip: String,
        port: Int,
        type: Int,
        callback: StateCallback
    ) {
        MethodTrace.v(12354)
        DevAddContext.queryDeviceStateByIp(ip, port, type, callback)
        MethodTrace.y(12354)
    }

    fun queryDeviceByIp(
        coroutineScope: CoroutineScope,
        deviceIP: String,
        callback: StateCallback
    ) {
        MethodTrace.v(12103)
        DevAddContext.queryDeviceByIp(coroutineScope, deviceIP, callback)
        MethodTrace.y(12103)
    }

    fun getDeviceStatus(
        type: Int,
        loadCallback: LoadingListener,
        callBack: GetDeviceStatusCallback
    ) {
        MethodTrace.v(12433)
        DevAddContext.getDeviceStatus(type, loadCallback, callBack)
        MethodTrace.y(12433)
    }

    fun queryCloudServiceState(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        callback: (errorCode: Int) -> Unit
    ) {
        MethodTrace.v(12346)
        ServiceLocator.getServiceService().queryCloudServiceState(scope, cloudDeviceID, channelId, callback)
        MethodTrace.y(12346)
    }

    fun generateAudioWifiConfigVoice(
        type: Int,
        ssid: String,
        password: String,
        qrCode: String,
        index: Int,
        enable: Boolean
    ): ByteArray {
        MethodTrace.v(12116)
        val result = DevAddContext.reqGenerateAudioWifiConfigVoice(type, ssid, password, qrCode, index, enable)
        MethodTrace.y(12116)
        return result
    }

    fun queryBindAccountType(
        scope: CoroutineScope,
        cloudId: String?,
        mac: String?,
        callback: (errorCode: Int, deviceBindAccountTypeBean: DeviceBindAccountTypeBean) -> Unit
    ) {
     MethodTrace.v(12655)
        // The QR form of the id is parsed into a cloud id before the request is sent. A null
        // cloudId stays null and is passed on as null.
        val cloudId = cloudId?.let{
           DeviceAddUtils.parseQrCodeId(it)
        }
        // Dashes are stripped from the MAC, so "AA-BB-CC-DD-EE-FF" is sent as "AABBCCDDEEFF". A
        // null mac stays null.
        val newMac = mac?.replace("-","")
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = BindAccountTypeCoroutine(cloudId,newMac),
            callback = BindAccountResultHandler(callback),
            errorCallback = BindAccountErrorHandler(callback)
        )
        MethodTrace.y(12655)
    }

    fun queryDeviceAddStatus(
        scope: CoroutineScope,
        qrCode: String,
        callback: (Int, DeviceAddStatus, DeviceAddStatus, String) -> Unit
    ) {
    MethodTrace.v(12596)
        // The cloud device id parsed from the QR code is handed both to the request and to the
        // success callback.
        val cloudDeviceId = DeviceAddUtils.parseQrCodeId(qrCode)
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = PairDeviceStatusRequest(cloudDeviceId),
            callback = QrCodeStatusCallback(callback,cloudDeviceId),
            errorCallback = AddStatusErrorHandler(callback)
        )
      MethodTrace.y(12596)
    }

    fun requestDeviceInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: (errorCode: Int, result: String) -> Unit
    ) {
        MethodTrace.v(12629)
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = DeviceInfoRequestCoroutine(devID),
            callback = DeviceInfoResultHandler(callback),
            errorCallback = DeviceInfoErrorHandler(callback)
        )
        MethodTrace.y(12629)
    }

    fun checkDeviceNetwork(
        devID: String,
        channelId: Int,
        callback: ResponseCallback<Boolean>,
        tag: String
    ) {
      MethodTrace.v(12479)
        callback.onRequest()
        // This Job is stored under tag so it can be cancelled together with the others.
        val job = RequestExecutor.launchRequestAsync(
           action = DeviceShadowStatusFetch(devID),
           callback = ShadowStatusCallback(devID,channelId,callback),
           errorCallback = ErrorBooleanCallback(callback)
       )
        addJob(tag,job)

        MethodTrace.y(12479)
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
     MethodTrace.v(12288)
        DevAddContext.addDeviceByQrcode(coroutineScope,qrCode,userName,pwd,installType,loadCallback,callback)
       MethodTrace.y(12288)
    }

    fun removeDeviceCache(devID: String, channelId: Int) {
     MethodTrace.v(12450)
        DevAddContext.setDevOnline(devID,channelId)
        MethodTrace.y(12450)
    }

    @SuppressLint("NewApi")
    private fun discoverCameras(
        accountGroupDeviceBean: DeviceForDeviceAdd,
        discoverTimeOut: Int
    ): ArrayList<CameraDisplayProbeDeviceBean> {
        MethodTrace.v(12223)
        val result = arrayListOf<CameraDisplayProbeDeviceBean>()
        var probeClientResult: DevResponse
        // Poll until the device reports that discovery has finished
        do {
            // The ChmAuto argument is the literal string "null", not a Kotlin null.
            val nvrRequest = GetChmDevice(ChmAuto( "null"))
            probeClientResult = TPDeviceInfoStorageContext.requestChmDevice(
                accountGroupDeviceBean.devID, -1, discoverTimeOut, nvrRequest, false
            )
            if (probeClientResult.error == 0) {
                val probeClientResultDataBean = TPGson.fromJson(
                    probeClientResult.data, ChmAutoRefreshInfo::class.java
                )
                // A response body that parses to null is treated as discovery not finished, so the
                // loop requests again instead of stopping.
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
        // This branch is reached only after a successful response with discovery finished, or
        // after an error. On error the method returns an empty list.
        if (probeClientResult.error == 0) {
            val probeClientResultDataBean = TPGson.fromJson(
                probeClientResult.data,
                ChmAutoRefreshInfo::class.java
            )
            // Every probe entry gets -1L in the same constructor slot, and its name is passed
            // through decodeToUTF8 before display.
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
                        decodeToUTF8(it.name),
                        it.connectProt,
                        -1L,
                        it.mac,
                        it.tpActivateStatus
                    )
                )
            }
        }
        MethodTrace.y(12223)
        return result
    }

    fun loadDeviceStorage(
        devID: String,
        channelId: Int,
        listType: Int
    ): ArrayList<DeviceStorageInfo> {
      MethodTrace.v(12028)
        val result = ServiceLocator.getDeviceSettingService().loadDeviceStorage(devID,channelId,listType)
        MethodTrace.y(12028)
        return result
    }

    private suspend fun queryUnbindWakeupStatus(deviceID: String): Pair<Int, String> {
        MethodTrace.v(12661)
        // Posts to the cloud sub-URL "/biz/v1/" with method getUnbindDeviceWakeupStatus, and
        // returns the pair unchanged.
        val result =  TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getUnbindDeviceWakeupStatus",
            WakeupUnbindDeviceBean(deviceID)
        )
        MethodTrace.y(12661)
        return result
    }

    fun detectDevices(
        scope: CoroutineScope,
        cloudId: Long,
        installType: Int,
        detectList: ArrayList<ChmDeviceListBean>,
        callback: FinishCallback
    ) {
        MethodTrace.v(12505)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider =  scope,
            action = IpConflictDetectJob(cloudId,installType,detectList),
            callback = ForwardResponseCallback(callback),
            errorCallback = FailureCallback2(callback)
        )
        MethodTrace.y(12505)
    }

    fun addIpDevices(
        scope: CoroutineScope,
        cloudId: Long,
        channelId: Int,
        devList: ArrayList<ChmSetIpDeviceListBean>,
        autoLogin: Boolean,
        callback: FinishCallback
    ) {
        MethodTrace.v(12493)
        callback.onLoading()
        // The device is looked up once, before the request, with channel type -1. The same object
        // goes to both the request and the success callback.
        val deviceForDeviceAdd = getDeviceForAddByLongId(cloudId, channelId, -1)
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = SetChannelIpRequest(devList,deviceForDeviceAdd,channelId),
            callback = SetChannelIpCallback(autoLogin,devList,callback,deviceForDeviceAdd,channelId),
            errorCallback = FinishOnErrorCallback(callback)
        )
        MethodTrace.y(12493)
    }

    fun addAllocatedIpDevices(
        scope: CoroutineScope,
        cloudId: Long,
        channelId: Int,
        baseIp: String,
        devList: ArrayList<ChmAllocateIpDeviceInfoBean>,
        callback: FinishCallback
    ) {
        MethodTrace.v(12516)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action =AllocateIpCoroutine(cloudId,channelId,baseIp,devList),
            callback = FinishCallbackAdapter(callback),
            errorCallback = ErrorFinishCallback(callback)
        )
        MethodTrace.y(12516)
    }

    fun queryDeviceStatus(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback
    ) {
       MethodTrace.v(12545)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(
            scopeProvider = scope,
            action = ReqStopScanExtCoroutine(
                devID, channelId
            ),
            callback = ResponseCallbackWrapper(callback),
            errorCallback = ErrorResponseHandler(callback)
        )
        MethodTrace.y(12545)
    }

    fun queryDeviceMacState(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        mac: String,
        callback: LoadingProgressListener
    ) {
       MethodTrace.v(12535)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            OnboardingStatusPoller(mac,devID,channelId,callback)()
        }
        MethodTrace.y(12535)
    }

    fun setChannelList(
        scope: CoroutineScope,
        devID: String,
        channelIDList: ArrayList<Int>,
        accountType: Int,
        callback: LoadCallback
    ) {
    MethodTrace.v(12374)
        ServiceLocator.getDeviceListService().setChannelList(scope,devID,channelIDList,accountType,callback)
      MethodTrace.y(12374)
    }

    fun queryDeviceMeta(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<List<String>>
    ) {
      MethodTrace.v(12379)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            ChannelModelsFetcher(devID, channelId, callback)()
        }
        MethodTrace.y(12379)
    }

    fun queryDeviceInfoAsync(
        devID: String,
        channelId: Int,
        callback: DeviceInfoCallback,
        tag: String
    ) {
      MethodTrace.v(12412)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            GetApPasswordCoroutine(devID, channelId, callback)()
        }
        addJob(tag,job)
        MethodTrace.y(12412)
    }

    fun getDeviceUid(cloudId: Long): String {
        MethodTrace.v(12365)
        val result = ServiceLocator.getDeviceSettingService().getDeviceUid(cloudId)
        MethodTrace.y(12365)
        return result
    }

    @SuppressLint("NewApi")
    private fun discoverCamerasPaged(
        accountGroupDeviceBean: DeviceForDeviceAdd,
        discoverTimeOut: Int
    ): ArrayList<CameraDisplayProbeDeviceBean> {
        MethodTrace.v(12277)
        val result = arrayListOf<CameraDisplayProbeDeviceBean>()
        // from is 1-based and advances by the number of entries each page returns. With count 32,
        // a first page of 32 entries moves from from 1 to 33. A second page of 10 entries then
        // ends the loop with 42 entries in result.
        var from = 1
        var count = 32
        // Fetch the probe results page by page until a page is shorter than the page size
        do {
            val getChmDeviceInfo = ChmGetDevInfo(1, from, count)
            // Devices flagged isSupportGetDevInfoDynamic take the three-argument ChmAuto form. All
            // other devices take the two-argument form, and both carry the same paging info.
            val nvrRequest = if(accountGroupDeviceBean.isSupportGetDevInfoDynamic) {
                GetChmDevice(ChmAuto(null,null, getChmDeviceInfo))
            } else {
                GetChmDevice(ChmAuto(null, getChmDeviceInfo))
            }
            val probeClientResult = TPDeviceInfoStorageContext.requestChmDevice(
                accountGroupDeviceBean.devID,
                    -1, discoverTimeOut, nvrRequest, false
            )
            if (probeClientResult.error == 0) {
                val probeClientResultDataBean =  TPGson.fromJson(
                    probeClientResult.data,
                    ChmAutoRefreshInfo::class.java
                )
                // A page counts only when the response is non-null and reports discoverFinished ==
                // 1. Any other successful response adds nothing, leaves from unchanged and
                // requests the same page again, so the loop keeps polling until discovery finishes
                // or a request fails.
                if (probeClientResultDataBean != null && probeClientResultDataBean.discoverFinished == 1) {
                    // The list is cleared only while the first page is being read, so each pass
                    // over the first page starts from an empty list.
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
                                decodeToUTF8(it.name),
                                it.connectProt,
                                -1L,
                                it.mac,
                                it.tpActivateStatus
                            )
                        )
                    }
                    from += probeClientResultDataBean?.probeList?.size ?: 0
                    // A page shorter than count ends the loop, and an empty or null probeList
                    // counts as size 0. If the total is an exact multiple of 32, one more request
                    // is sent and returns an empty page before the loop stops.
                    if (probeClientResultDataBean?.probeList?.size ?: 0 < count) {
                        break
                    }
                }
            } else
                break
        } while (true)
        MethodTrace.y(12277)
        return result
    }

    fun getDeviceStatusCount(): Int {
        MethodTrace.v(12316)
        val result = DevAddContext.getReservedType()
        MethodTrace.y(12316)
        return result
    }

}

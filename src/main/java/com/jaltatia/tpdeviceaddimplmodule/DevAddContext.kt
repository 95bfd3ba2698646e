/*
 * Holds the state of the device-add flows and turns their calls into native DevAddNative requests.
 * Callers store a scanned QR code with setQrCode. The QR-derived getters and the status, discovery
 * and smart-config calls all read that one shared value. Long-running work runs on IO coroutines
 * and reports back through the listener and callback types passed in. Discovery jobs are kept by
 * tag so onEventNames can cancel them, and the latest smart-config task id is kept so
 * stopSmartConfig can stop it. Most device setters pass the handle from
 * TPDeviceInfoStorageContext.getNativeHandle, and the native libraries load when the object is
 * first used.
 */
package com.jaltatia.tpdeviceaddimplmodule

import android.os.Handler
import android.os.Looper

import devicesetting.contract.TaskNameListener

import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceBeanForOnboarding
import com.jaltatia.tpdeviceaddimplmodule.bean.SoftApConnectStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover

import account2.AccountManager

import app.deviceadd.DeviceAddRepository
import app.deviceadd.LoadingListener
import app.deviceadd.OnboardingCallback
import app.deviceadd.OnvifDeviceListener
import app.deviceadd.ServiceLocator
import app.deviceadd.StateCallback
import app.deviceadd.WifiDeviceListener

import app.async.RequestExecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

/**
 * As a TaskNameListener it gets lists of names through onEventNames, which cancels both
 * RequestExecutor requests and coroutine jobs kept under those names.
 */
object DevAddContext : TaskNameListener {

    /**
     * The private wrappers from here on pass their arguments straight to DevAddNative; the public
     * methods below add MethodTrace brackets and supply the native handle.
     */
    private fun devGetCameraDisplayCapabilityNative(
        deviceId: String,
        channelId: Int,
        handle: Long
    ): CameraDisplayCapabilityBean? = DevAddNative.devGetCameraDisplayCapabilityNative(deviceId, channelId, handle)

    private fun getReservedTypeByQRCode(qrcode: String): Int = DevAddNative.getReservedTypeByQRCode(qrcode)

    private fun getIsSupportVoiceConfigByQRCode(qrcode: String): Boolean = DevAddNative.getIsSupportVoiceConfigByQRCode(qrcode)

    private fun getIsSupportSmartConfigByQRCode(qrcode: String): Boolean = DevAddNative.getIsSupportSmartConfigByQRCode(qrcode)

    private fun getDevTypeByDevTypeStrNative(devTypeStr: String): Int = DevAddNative.getDevTypeByDevTypeStrNative(devTypeStr)

    private fun getDevSubTypeByDevTypeStrNative(devTypeStr: String): Int = DevAddNative.getDevSubTypeByDevTypeStrNative(devTypeStr)

    private fun getDeviceShapeTypeByQRCodeNative(qrcode: String): Int = DevAddNative.getDeviceShapeTypeByQRCodeNative(qrcode)

    private fun getDeviceTypeByQRcode(qrcode: String): Int = DevAddNative.getDeviceTypeByQRcode(qrcode)

    private fun getDeviceTP2SubTypeByQRcode(qrcode: String): Int = DevAddNative.getDeviceTP2SubTypeByQRcode(qrcode)

    private fun getLedTypeByQrcode(qrcode: String): Int = DevAddNative.getLedTypeByQrcode(qrcode)

    private fun getOnboardingTypeByQrcode(qrcode: String): Int = DevAddNative.getOnboardingTypeByQrcode(qrcode)

    private fun getSpeakerTypeByQrcode(qrcode: String): Int = DevAddNative.getSpeakerTypeByQrcode(qrcode)

    private fun getQrcodeVersion(qrcode: String): Int = DevAddNative.getQrcodeVersion(qrcode)

    private fun reqGetDeviceStatus(qrcode: String, outerCallback: GetDeviceStatusCallback) = DevAddNative.reqGetDeviceStatus(qrcode, outerCallback)

    private fun reqActivateDevice(
        deviceId: String,
        type: Int,
        oldPwd: String,
        userName: String,
        pwd: String,
        callback: BindDevCallback
    ) = DevAddNative.reqActivateDevice(deviceId, type, oldPwd, userName, pwd, callback)

    /**
     * Returns a task id, which startSmartConfig keeps in smartConfigTaskId so that stopSmartConfig
     * can later pass it to reqStopSmartConfig.
     */
    private fun reqSmartConfigDev(
        qrcode: String,
        ssid: String,
        pwd: String,
        role: Int,
        cameraCountForAddOneByOne: Int,
        localIp: String,
        callback: SmartConfigCallback
    ): Long = DevAddNative.reqSmartConfigDev(qrcode, ssid, pwd, role, cameraCountForAddOneByOne, localIp, callback)

    /**
     * Called from checkDeviceIp, whose coroutine hands the returned Int to StateCallback.onError.
     */
    internal fun reqWakeUpDevice(maxDeviceCount: String, ip: String): Int = DevAddNative.reqWakeUpDevice(maxDeviceCount, ip)

    /**
     * Like reqSmartConfigDev, this returns a task id that discoverByQrCode stores in
     * smartConfigTaskId.
     */
    private fun reqDiscoverDeviceByQRCode(
        qrcode: String,
        role: Int,
        cameraCountForAddOneByOne: Int,
        localIp: String,
        callback: SmartConfigCallback
    ): Long = DevAddNative.reqDiscoverDeviceByQRCode(qrcode, role, cameraCountForAddOneByOne, localIp, callback)

    private fun reqAddDeviceByQrcode(
        deviceFrameVersion: String,
        firmwareVersion: String,
        alias: String,
        deviceModel: String,
        callback: BindDevCallback
    ) = DevAddNative.reqAddDeviceByQrcode(deviceFrameVersion, firmwareVersion, alias, deviceModel, callback)

    private fun reqStopSmartConfig(taskId: Long) = DevAddNative.reqStopSmartConfig(taskId)

    internal fun reqGetLocalDeviceStatus(
        deviceFrameVersion: String,
        firmwareVersion: String,
        callback: SmartConfigCallback
    ) = DevAddNative.reqGetLocalDeviceStatus(deviceFrameVersion, firmwareVersion, callback)

    internal fun reqAddOnboardDevice(ip: String, type: Int, userName: String, pwd: String, localIp: String, callback: BindDevCallback): DevLoginResponse = DevAddNative.reqAddOnboardDevice(ip, type, userName, pwd, localIp, callback)

    private fun reqSetDevOnline(deviceId: String, isOnline: Int, handle: Long) = DevAddNative.reqSetDevOnline(deviceId, isOnline, handle)

    private fun setDevSSID(deviceId: String, type: Int, ssid: String, handle: Long) = DevAddNative.setDevSSID(deviceId, type, ssid, handle)

    private fun setBattereyDoorbellInitializeStatus(deviceId: String, channelId: Int, initializeStatus: Boolean, handle: Long) = DevAddNative.setBattereyDoorbellInitializeStatus(deviceId, channelId, initializeStatus, handle)

    /**
     * Fills allDevices in place and returns an Int code; callers choose the timeout, 15 in
     * discoverDevices and 2 in getCloudRouterDevices.
     */
    private fun devReqDiscover(
        role: Int,
        lanIps: ArrayList<String>,
        allDevices: ArrayList<DeviceBeanFromOnvif>,
        timeout: Int,
        isRemoteCloud: Boolean,
        isIPv4: Boolean,
        handle: Long
    ): Int = DevAddNative.devReqDiscover(role, lanIps, allDevices, timeout, isRemoteCloud, isIPv4, handle)

    private fun reqSetDevActivateStatus(
        deviceId: String,
        type: Int,
        isActivated: Boolean,
        handle: Long
    ) = DevAddNative.reqSetDevActivateStatus(deviceId, type, isActivated, handle)

    /**
     * Fills deviceList in place; onboardWifiDevices treats a return of 0 as success and passes any
     * other value on as the error.
     */
    internal fun getScannedWifiList(
        deviceList: ArrayList<TPWOnboardWifiInfo>,
        ip: String,
        activeType: Int,
        taskId: Int,
        handle: Long
    ): Int = DevAddNative.getScannedWifiList(deviceList, ip, activeType, taskId, handle)

    private fun reqLoadLocalDeviceNecessaryInfoWithDeviceID(
        deviceId: String,
        type: Int,
        ip: String,
        handle: Long
    ): Int = DevAddNative.reqLoadLocalDeviceNecessaryInfoWithDeviceID(deviceId, type, ip, handle)

    internal fun onboardReqSendWifiInfo(
        ip: String,
        type: Int,
        channelId: Int,
        scanResult: TPWifiScanResult,
        handle: Long
    ): DeviceBeanForOnboarding = DevAddNative.onboardReqSendWifiInfo(ip, type, channelId, scanResult, handle)

    internal fun onboardReqQueryConnectStatus(
        ip: String,
        type: Int,
        channelId: Int,
        handle: Long
    ): SoftApConnectStatus = DevAddNative.onboardReqQueryConnectStatus(ip, type, channelId, handle)

    private fun devReqActivate(
        ip: String,
        port: Int,
        role: Int,
        sysVersion: Int,
        userName: String,
        channelId: Int,
        oldPwd: String,
        newPwd: String,
        handle: Long
    ): Int = DevAddNative.devReqActivate(ip, port, role, sysVersion, userName, channelId, oldPwd, newPwd, handle)

    private fun devSetRemotePlayEnable(
        deviceId: String,
        type: Int,
        mode: Int,
        handle: Long
    ) = DevAddNative.devSetRemotePlayEnable(deviceId, type, mode, handle)

    private fun devReqSetNVRNoFactoryDefault(
        deviceId: String,
        type: Int,
        handle: Long
    ) = DevAddNative.devReqSetNVRNoFactoryDefault(deviceId, type, handle)

    private fun devSetDeviceShadowStatus(
        deviceId: String,
        type: Int,
        isEnableShadowConfig: Boolean,
        handle: Long
    ) = DevAddNative.devSetDeviceShadowStatus(deviceId, type, isEnableShadowConfig, handle)

    internal fun devReqDiscoverByMac(
        localIp: String,
        mac: String,
        isRemoteCloud: Boolean,
        callback: SmartConfigCallback
    ) = DevAddNative.devReqDiscoverByMac(localIp, mac, isRemoteCloud, callback)

    private fun getOnboardingTypeByIP(
        ip: String,
        devType: Int,
        devSubType: String,
        model: String
    ): Int = DevAddNative.getOnboardingTypeByIP(ip, devType, devSubType, model)

    /**
     * These public wrappers have no MethodTrace brackets and take no native handle, unlike the
     * device setters further down.
     */
    fun reqCancelWifiStrengthCheck(taskId: Long) = DevAddNative.reqCancelWifiStrengthCheck(taskId)

    fun reqStartWifiStrengthCheck(taskId: Long) = DevAddNative.reqStartWifiStrengthCheck(taskId)

    fun getCheckWifiStrengthTask(alias: String, callback: WifiCheckCallback): Long = DevAddNative.getCheckWifiStrengthTask(alias, callback)

    fun reqGetRouteInfo(
        alias: String,
        model: String,
        callback: RouteInfoGetCallback
    ) = DevAddNative.reqGetRouteInfo(alias, model, callback)

    /**
     * Returns the ByteArray made by the native call with no further processing.
     */
    fun reqGenerateAudioWifiConfigVoice(
        type: Int,
        ssid: String,
        pwd: String,
        desc: String,
        usageType: Int,
        isNeedPWD: Boolean
    ): ByteArray = DevAddNative.reqGenerateAudioWifiConfigVoice(type, ssid, pwd, desc, usageType, isNeedPWD)

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by every QR-derived getter and by requestDeviceStatus, discoverDevicesAsync,
     * discoverByQrCode and startSmartConfig; they all read whatever setQrCode last stored.
     */
    private var qrCode = ""

    /**
     * Kept only in memory; setOnvifDevice and getOnvifDevice read and write it with no checks, so
     * null is allowed.
     */
    private var onvifDevice: DeviceBeanFromOnvif? = null

    fun setOnvifDevice(device: DeviceBeanFromOnvif?) {
        onvifDevice = device
    }

    fun getOnvifDevice(): DeviceBeanFromOnvif? = onvifDevice

    /**
     * Each read parses qrCode again through native code; nothing is cached, so the value changes
     * as soon as setQrCode stores a new code.
     */
    val reservedType: Int
        get() {
            // Each public method is wrapped in MethodTrace.enter and exit with the same id; paths
            // that return early call exit first, so the pairs stay balanced.
            MethodTrace.enter(4965)
            val ret = getReservedTypeByQRCode(qrCode)
            MethodTrace.exit(4965)
            return ret
        }

    val isSupportVoiceConfig: Boolean
        get() {
            MethodTrace.enter(4962)
            val ret = getIsSupportVoiceConfigByQRCode(qrCode)
            MethodTrace.exit(4962)
            return ret
        }

    val isSupportSmartConfig: Boolean
        get() {
            MethodTrace.enter(4959)
            val ret = getIsSupportSmartConfigByQRCode(qrCode)
            MethodTrace.exit(4959)
            return ret
        }

    /**
     * Parses the given type string instead of the stored QR code, so it works without setQrCode.
     */
    fun getDevType(devTypeStr: String): Int {
        MethodTrace.enter(4967)
        val ret = getDevTypeByDevTypeStrNative(devTypeStr)
        MethodTrace.exit(4967)
        return ret
    }

    fun getDevSubType(devTypeStr: String): Int {
        MethodTrace.enter(4971)
        val ret = getDevSubTypeByDevTypeStrNative(devTypeStr)
        MethodTrace.exit(4971)
        return ret
    }

    fun getQrCode(): String {
        return qrCode
    }

    val deviceShapeType: Int
        get() {
            MethodTrace.enter(4973)
            val ret = getDeviceShapeTypeByQRCodeNative(qrCode)
            MethodTrace.exit(4973)
            return ret
        }

    val deviceTP2SubType: Int
        get() {
            MethodTrace.enter(4942)
            val ret = getDeviceTP2SubTypeByQRcode(qrCode)
            MethodTrace.exit(4942)
            return ret
        }

    val deviceType: Int
        get() {
            MethodTrace.enter(4937)
            val ret = getDeviceTypeByQRcode(qrCode)
            MethodTrace.exit(4937)
            return ret
        }

    val ledType: Int
        get() {
            MethodTrace.enter(4946)
            val ret = getLedTypeByQrcode(qrCode)
            MethodTrace.exit(4946)
            return ret
        }

    val onboardingType: Int
        get() {
            MethodTrace.enter(4949)
            val ret = getOnboardingTypeByQrcode(qrCode)
            MethodTrace.exit(4949)
            return ret
        }

    val speakerType: Int
        get() {
            MethodTrace.enter(4953)
            val ret = getSpeakerTypeByQrcode(qrCode)
            MethodTrace.exit(4953)
            return ret
        }

    val qrcodeVersion: Int
        get() {
            MethodTrace.enter(4956)
            val ret = getQrcodeVersion(qrCode)
            MethodTrace.exit(4956)
            return ret
        }

    /**
     * Call this before the QR-derived getters and the status, discovery and smart-config calls,
     * because each of them reads the code stored here.
     */
    fun setQrCode(code: String) {
        MethodTrace.enter(4795)
        qrCode = code
        MethodTrace.exit(4795)
    }

    /**
     * Maps a tag to every job registered under it; the LinkedHashMap keeps tags in insertion
     * order, and one tag can hold many jobs.
     */
    private val jobsByName = LinkedHashMap<String, MutableList<Job>>()

    /**
     * A value of 0 means no task is stored. discoverByQrCode and startSmartConfig both overwrite
     * it, so only the most recent task id can be stopped.
     */
    private var smartConfigTaskId: Long = 0

    /**
     * Creates the list the first time a name is used and then appends. For example, registering j1
     * and then j2 under "a" gives ["a" -> [j1, j2]], and onEventNames(["a"]) cancels both.
     */
    fun registerJob(name: String, job: Job) {
        MethodTrace.enter(4810)
        var logger = jobsByName[name]
        if (logger == null) {
            logger = mutableListOf()
            jobsByName[name] = logger
        }
        logger.add(job)
        MethodTrace.exit(4810)
    }

    /**
     * onLoading fires on the caller's thread before either branch. Role 0 queries status with the
     * stored qrCode. Any other role runs local discovery, with the callback wrapped in
     * DeviceStatusAdapterCallback, which discoverDevicesAsync accepts as a SmartConfigCallback.
     */
    fun getDeviceStatus(
        role: Int, loadCallback: LoadingListener,
        callBack: GetDeviceStatusCallback
    ) {
        MethodTrace.enter(4818)
        loadCallback.onLoading()
        if (role == 0) {
            requestDeviceStatus(callBack)
        } else {
            discoverDevicesAsync(DeviceStatusAdapterCallback(callBack))
        }
        MethodTrace.exit(4818)
    }

    /**
     * Makes blocking repository lookups, so bindDeviceInScope calls it on IO. Only strict IPC
     * devices are handled; each channel is looked up again by its own id, and voice call mode 1 is
     * set only on channels that support VAD.
     */
    fun enableVadForChannels(deviceId: String) {
        MethodTrace.enter(4885)
        val device = DeviceAddRepository.getDeviceForAddByDevId(deviceId, 0, -1)
        if (device.isStrictIPCDevice()) {
            device.getChannelList().map { it.getChannelID() }.forEach {
                val channel = DeviceAddRepository.getDeviceForAddByDevId(deviceId, 0, it)
                if (channel.isDeviceSupportVAD())
                    ServiceLocator.getDeviceSettingService()
                        .setVoiceCallMode(deviceId, it, 1)
            }
        }
        MethodTrace.exit(4885)
    }

    /**
     * Native request keyed by the stored qrCode; the caller's callback is wrapped in
     * MainThreadDeviceStatusCallback before it reaches native code.
     */
    fun requestDeviceStatus(callback: GetDeviceStatusCallback) {
        MethodTrace.enter(4824)
        val statusCallback = MainThreadDeviceStatusCallback(callback)
        reqGetDeviceStatus(qrCode, statusCallback)
        MethodTrace.exit(4824)
    }

    /**
     * Launches in a new IO scope tied to no caller and not registered in jobsByName, so neither
     * onEventNames nor the caller can cancel it. When there is no IP, -15 is reported on the IO
     * thread and no native call is made.
     */
    fun discoverDevicesAsync(callback: SmartConfigCallback) {
        MethodTrace.enter(5036)
        CoroutineScope(Dispatchers.IO).launch {
            val ip = getIpAddress()
            if (ip == null) {
                callback.callback(-15, null)
                return@launch
            }
            reqGetLocalDeviceStatus(ip, qrCode, callback)
        }
        MethodTrace.exit(5036)
    }

    /**
     * The IP lookup runs on the caller's thread. When it fails, -15 goes to the unwrapped callback
     * on that thread and smartConfigTaskId is left as it was.
     */
    fun discoverByQrCode(
        role: Int,
        cameraCountForAddOneByOne: Int,
        loadCallback: LoadingListener,
        callback: SmartConfigCallback
    ) {
        MethodTrace.enter(4850)
        loadCallback.onLoading()
        val localIP = getIpAddress()
        if (localIP == null) {
            // no local IP address to discover from
            callback.callback(-15, null)
            MethodTrace.exit(4850)
            return
        }
        // Only the success path wraps the callback; the task id returned by native code replaces
        // any earlier one.
        val outerCallback = SmartConfigMainThreadCallback(callback)
        smartConfigTaskId = reqDiscoverDeviceByQRCode(
            qrCode,
            role,
            cameraCountForAddOneByOne,
            localIP,
            outerCallback
        )
        MethodTrace.exit(4850)
    }

    /**
     * onStart fires on the caller's thread. The discovery coroutine belongs to the caller's scope,
     * so cancelling that scope cancels it.
     */
    fun discoverByMacInScope(
        coroutineScope: CoroutineScope,
        mac: String,
        isRemoteCloud: Boolean,
        callback: OnvifDeviceListener
    ) {
        MethodTrace.enter(5022)
        callback.onStart()
        coroutineScope.launch(Dispatchers.IO) {
            devReqDiscoverByMacCoroutine(mac, isRemoteCloud, callback)
        }
        MethodTrace.exit(5022)
    }

    fun startDiscoverJob(
        type: Int,
        callback: OnvifDeviceListener,
        isRemoteCloud: Boolean,
        tag: String
    ) {
        MethodTrace.enter(5010)
        callback.onStart()
        // The job is registered under the given tag, so onEventNames with that tag can cancel it.
        // The lanIps list passed in is empty; the devices found are handed over on the main thread,
        // as the listeners show them in their views.
        val job = CoroutineScope(Dispatchers.IO).launch {
            val deviceList = ArrayList<DeviceBeanFromOnvif>()
            // The Int that discoverDevices returns is not read; onDevicesFound receives whatever
            // the list holds, which may be empty.
            discoverDevices(
                type,
                ArrayList(),
                deviceList,
                isRemoteCloud,
                TPDeviceInfoStorageContext.getNativeHandle()
            )
            // withContext checks for cancellation on entry, so a job cancelled during the blocking
            // discovery skips onDevicesFound even though the native call itself ran to the end.
            withContext(Dispatchers.Main) { callback.onDevicesFound(deviceList) }
        }
        // Registered after launch, so the job may already be running; cancelling through
        // onEventNames works only from this point on.
        registerJob(tag, job)
        MethodTrace.exit(5010)
    }

    /**
     * Blocks on the caller's thread for the whole discovery. Role 1 uses the local IP as the only
     * LAN address, a timeout of 2 and IPv4. With no IP the discovery is skipped and an empty list
     * comes back.
     */
    fun getCloudRouterDevices(isRemoteCloud: Boolean): List<DeviceCloudRouterDiscover> {
        MethodTrace.enter(5004)
        val deviceList = ArrayList<DeviceBeanFromOnvif>()
        getIpAddress()?.let {
            devReqDiscover(
                1, arrayListOf(it), deviceList, 2, isRemoteCloud,
                true, TPDeviceInfoStorageContext.getNativeHandle()
            )
        }
        val routerList = ArrayList<DeviceBeanFromOnvif>()
        // keep only the device types reported as cloud routers
        deviceList.forEach {
            if (it.type == 9
                || it.type == 14
                || it.type == 15
            )
                routerList.add(it)
        }
        // Copies each matching device field by field into a DeviceCloudRouterDiscover, in the
        // order its constructor takes them.
        val result = routerList.map {
            DeviceCloudRouterDiscover(
                it.mac, it.id, it.port, it.subType,
                it.alias, it.ip, it.type, it.isAdded, it.qrCode, it.activateType, it.featureType,
                it.username, it.model
            )
        }
        MethodTrace.exit(5004)
        return result
    }

    fun onboardWifiDevices(
        devs: ArrayList<TPWOnboardWifiInfo>,
        ip: String,
        activeType: Int,
        taskId: Int,
        callback: WifiDeviceListener
    ) {
        MethodTrace.enter(5027)
        // onStart fires on the caller's thread, while onWifiInfoFound and onError are called from
        // the IO coroutine with no switch to main.
        callback.onStart()
        CoroutineScope(Dispatchers.IO).launch {
            // The native call fills the devs list in place. Zero means success and passes that
            // same list to onWifiInfoFound. Any other value goes to onError unchanged.
            val ret = getScannedWifiList(
                devs,
                ip,
                activeType,
                taskId,
                TPDeviceInfoStorageContext.getNativeHandle()
            )
            if (ret == 0) {
                callback.onWifiInfoFound(devs)
            } else {
                callback.onError(ret)
            }
        }
        MethodTrace.exit(5027)
    }

    fun sendWifiInfo(
        ip: String, type: Int, channelId: Int, wifiInfoEntity: TPWifiScanResult,
        callback: OnboardingCallback
    ) {
        MethodTrace.enter(5045)
        // onCancel is called before the request starts, in the place where other methods call
        // onStart. onDeviceAdded later runs on the IO thread.
        callback.onCancel()
        CoroutineScope(Dispatchers.IO).launch {
            val deviceBean =
                onboardReqSendWifiInfo(
                    ip,
                    type,
                    channelId,
                    wifiInfoEntity,
                    TPDeviceInfoStorageContext.getNativeHandle()
                )
            // The bean returned by native code is passed on as it is, with no check of its
            // contents.
            callback.onDeviceAdded(deviceBean)
        }
        MethodTrace.exit(5045)
    }

    fun checkDeviceByIp(
        ip: String,
        type: Int,
        channelId: Int,
        callback: StateCallback
    ) {
        MethodTrace.enter(5051)
        callback.onStart()
        // The query blocks, so it runs on IO; its result is reported on main.
        CoroutineScope(Dispatchers.IO).launch {
            queryConnectStatusCoroutine(ip, type, channelId, callback)
        }
        MethodTrace.exit(5051)
    }

    /**
     * This method and the setters below run their native calls synchronously on the caller's
     * thread with the shared storage handle. Any value the native call returns is dropped, so
     * callers learn nothing about the outcome.
     */
    fun setNvrNoFactoryDefault(deviceID: String, type: Int) {
        MethodTrace.enter(5053)
        devReqSetNVRNoFactoryDefault(
            deviceID,
            type,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5053)
    }

    fun setDevSsid(deviceID: String, type: Int, ssid: String) {
        MethodTrace.enter(5059)
        setDevSSID(
            deviceID,
            type,
            ssid,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5059)
    }

    fun setRemotePlayEnable(devID: String, type: Int, format: Int) {
        MethodTrace.enter(5070)
        devSetRemotePlayEnable(
            devID,
            type,
            format,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5070)
    }

    /**
     * The flag named forEach is passed as the native isEnableShadowConfig argument.
     */
    fun setDeviceShadowStatus(devID: String, type: Int, forEach: Boolean) {
        MethodTrace.enter(5080)
        devSetDeviceShadowStatus(
            devID,
            type,
            forEach,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5080)
    }

    /**
     * Synchronous; a null from native code is replaced by a default-constructed bean, so callers
     * never receive null.
     */
    fun getCameraDisplayCapability(
        devID: String,
        channelId: Int
    ): CameraDisplayCapabilityBean {
        MethodTrace.enter(5085)
        val bean = devGetCameraDisplayCapabilityNative(
            devID, channelId,
            TPDeviceInfoStorageContext.getNativeHandle()
        )
        val result = bean ?: CameraDisplayCapabilityBean()
        MethodTrace.exit(5085)
        return result
    }

    fun setDevOnline(devID: String, isOnline: Int) {
        MethodTrace.enter(5073)
        reqSetDevOnline(
            devID,
            isOnline,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5073)
    }

    fun setDevActivateStatus(devID: String, type: Int, isActivated: Boolean) {
        MethodTrace.enter(5088)
        reqSetDevActivateStatus(
            devID,
            type,
            isActivated,
            TPDeviceInfoStorageContext.getNativeHandle()
        )
        MethodTrace.exit(5088)
    }

    fun setDoorbellInitializeStatus(
        deviceID: String,
        channelId: Int,
        initializeStatus: Boolean
    ) {
        MethodTrace.enter(5095)
        setBattereyDoorbellInitializeStatus(
            deviceID,
            channelId,
            initializeStatus,
            TPDeviceInfoStorageContext.getNativeHandle()
        )
        MethodTrace.exit(5095)
    }

    fun setWirelessPwdStatus(deviceID: String, type: Int, status: Int) {
        MethodTrace.enter(5055)
        devReqSetWirelessPwdStatus(
            deviceID,
            type,
            status,
            TPDeviceInfoStorageContext.getNativeHandle()
        )

        MethodTrace.exit(5055)
    }

    private fun devReqSetWirelessPwdStatus(
        deviceId: String,
        type: Int,
        status: Int,
        handle: Long
    ) = DevAddNative.devReqSetWirelessPwdStatus(deviceId, type, status, handle)

    /**
     * Synchronous; returns the native code unchanged so the caller can decide what it means.
     */
    fun loadLocalDeviceInfo(devID: String, type: Int, ip: String): Int {
        MethodTrace.enter(5091)
        val ret = reqLoadLocalDeviceNecessaryInfoWithDeviceID(
            devID, type, ip,
            TPDeviceInfoStorageContext.getNativeHandle()
        )
        MethodTrace.exit(5091)
        return ret
    }

    /**
     * Looks the device up at the given channel and asks the storage context to connect the channel
     * only when the entry is an NVR; other devices are left alone.
     */
    fun updateNvrInfo(deviceID: String, channelId: Int) {
        MethodTrace.enter(4893)
        DeviceAddRepository.getDeviceForAddByDevId(deviceID, channelId, -1).let {
            if (it.isNVR) {
                TPDeviceInfoStorageContext.connectChannel(deviceID, -1, channelId)
            }
        }
        MethodTrace.exit(4893)
    }

    /**
     * Blocking; the timeout is fixed at 15 and IPv4 at true, and found devices are appended to the
     * caller's deviceList.
     */
    fun discoverDevices(
        role: Int,
        lanIps: ArrayList<String>, deviceList: ArrayList<DeviceBeanFromOnvif>,
        isRemoteCloud: Boolean,
        handle: Long
    ): Int {
        MethodTrace.enter(5110)
        val ret = devReqDiscover(
            role = role,
            lanIps = lanIps,
            allDevices = deviceList,
            timeout = 15,
            isRemoteCloud = isRemoteCloud,
            isIPv4 = true,
            handle = handle
        )
        MethodTrace.exit(5110)
        return ret
    }

    /**
     * onLoading fires on the caller's thread. OnboardCallbackProxy is built with the scope,
     * credentials and role and gets the native result.
     */
    fun loginDevice(
        coroutineScope: CoroutineScope,
        ip: String,
        type: Int,
        userName: String,
        pwd: String,
        role: Int,
        loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
        MethodTrace.enter(4906)
        loadCallback.onLoading()
        val loginCallback = OnboardCallbackProxy(
            coroutineScope,
            userName,
            pwd,
            role,
            callback
        )
        // The IP is read inside the IO coroutine; when there is none, an empty string is sent
        // instead of stopping early as discoverByQrCode and startSmartConfig do.
        coroutineScope.launch(Dispatchers.IO) {
            reqAddOnboardDevice(
                ip,
                type,
                userName,
                pwd, getIpAddress() ?: "", loginCallback
            )
        }
        MethodTrace.exit(4906)
    }

    /**
     * The native request starts on the caller's thread, and its result goes to a
     * BindDevCallbackProxy built from the callback and the tag.
     */
    fun activateDeviceWithLoading(
        deviceId: String, type: Int, oldPwd: String, userName: String,
        pwd: String,
        loadCallback: LoadingListener,
        callback: BindDevCallback, tag: String
    ) {
        MethodTrace.enter(4901)
        loadCallback.onLoading()
        reqActivateDevice(
            deviceId, type, oldPwd, userName, pwd,
            BindDevCallbackProxy(
                callback,
                tag
            )
        )
        MethodTrace.exit(4901)
    }

    /**
     * Synchronous, using the shared storage handle; returns the native code unchanged.
     */
    fun activateDevice(
        ip: String,
        port: Int,
        role: Int,
        sysVersion: Int,
        userName: String,
        channelId: Int,
        oldPwd: String,
        newPwd: String
    ): Int {
        MethodTrace.enter(5065)
        val ret = devReqActivate(
            ip, port, role, sysVersion, userName, channelId, oldPwd, newPwd,
            TPDeviceInfoStorageContext.getNativeHandle()
        )
        MethodTrace.exit(5065)
        return ret
    }

    /**
     * Looks the device up at channel 0, whatever channelID is passed; channelID is used only in
     * the direct callback.
     */
    fun checkDeviceAndBind(
        coroutineScope: CoroutineScope,
        deviceID: String,
        callback: BindDevCallback,
        channelID: Int
    ) {
        MethodTrace.enter(4925)
        val device = DeviceAddRepository.getDeviceForAddByDevId(deviceID, 0, -1)
        // For example, a device of type 0 without multi-sensor support goes to the cloud branch,
        // while a type-0 multi-sensor device or any other type gets the direct callback.
        if ((device.getType() == 0) && !device.isSupportMultiSensor) {
            // In this branch this method does not call the callback itself; ServiceInfoCallback
            // receives the service-info result. The cloud-info request is issued before auto-renew
            // is set.
            ServiceLocator.getServiceService().requestCloudStorageServiceInfo(
                coroutineScope,
                deviceID,
                0,
                ServiceInfoCallback(coroutineScope, callback, deviceID)
            )
            ServiceLocator.getServiceService().setCloudAutoRenew(coroutineScope, deviceID, 0, false, false)
        } else {
            // Posts code 0 with the device id, channelID and -1 on the main dispatcher of the
            // caller's scope, so cancelling that scope drops the callback.
            coroutineScope.launch(Dispatchers.Main) {
                callback.callback(0, deviceID, channelID, -1)
            }
        }
        MethodTrace.exit(4925)
    }

    /**
     * Returns null when no address is found. discoverByQrCode, startSmartConfig and
     * discoverDevicesAsync then report -15, getCloudRouterDevices skips discovery, and loginDevice
     * sends an empty string.
     */
    fun getIpAddress(): String? {
        MethodTrace.enter(4840)
        val ip = TPNetworkUtils.getIPAddressV2(BaseApplication.getInstance())
        MethodTrace.exit(4840)
        return ip
    }

    fun checkDeviceIp(
        coroutineScope: CoroutineScope,
        deviceIP: String,
        callback: StateCallback
    ) {
        MethodTrace.enter(5016)
        callback.onStart()
        coroutineScope.launch(Dispatchers.IO) {
            // The result comes back on IO and is reposted to main through a new scope. That scope
            // is not tied to the caller's, so cancelling the caller does not stop the result
            // post. The wake-up code goes to onError whatever its value.
            val ret = reqWakeUpDevice(deviceIP, "")
            CoroutineScope(Dispatchers.Main).launch {
                callback.onError(ret)
            }
        }
        MethodTrace.exit(5016)
    }

    /**
     * Runs the native bind on the caller's thread and makes no IP lookup, unlike loginDevice.
     */
    fun addDeviceByQrcode(
        coroutineScope: CoroutineScope, qrcode: String, userName: String, pwd: String,
        role: Int, loadCallback: LoadingListener,
        callback: BindDevCallback
    ) {
        MethodTrace.enter(4858)
        loadCallback.onLoading()

        val bindCallback = QrCodeBindCallback(
            coroutineScope,
            userName,
            pwd,
            role,
            callback
        )
        // The signed-in account id goes with the request. The bind callback
        // keeps the scope and role for what follows.
        reqAddDeviceByQrcode(
            qrcode, userName, pwd,
            AccountManager.getAccountId(), bindCallback
        )
        MethodTrace.exit(4858)
    }

    /**
     * Copies the field before checking it and resets it to 0 after stopping. For example, with id
     * 42 stored, the first call stops 42 and the second call does nothing.
     */
    fun stopSmartConfig() {
        MethodTrace.enter(4930)
        val taskId = smartConfigTaskId
        if (taskId != 0L) {
            reqStopSmartConfig(taskId)
            smartConfigTaskId = 0L
        }
        MethodTrace.exit(4930)
    }

    /**
     * A null list counts as empty. Every name is used both as a RequestExecutor tag and as a
     * jobsByName key, and names with no registered jobs are skipped.
     */
    override fun onEventNames(jobName: List<String>?) {
        MethodTrace.enter(5135)
        RequestExecutor.cancelRequestsByTag(jobName.orEmpty())
        for (deviceId in jobName.orEmpty()) {
            jobsByName[deviceId]?.forEach { job -> job.cancel() }
        }
        MethodTrace.exit(5135)
    }

    /**
     * Both steps run in the caller's scope on IO, in this order: VAD is set up before binding, so
     * the channel settings are made before the bind result is reported.
     */
    fun bindDeviceInScope(
        coroutineScope: CoroutineScope,
        deviceId: String,
        type: Int,
        channelId: Int,
        userName: String,
        pwd: String,
        role: Int,
        callback: BindDevCallback
    ) {
        MethodTrace.enter(4867)
        coroutineScope.launch(Dispatchers.IO) {
            enableVadForChannels(deviceId)
            checkDeviceAndBind(coroutineScope, deviceId, callback, channelId)
        }
        MethodTrace.exit(4867)
    }

    /**
     * onLoading fires on the caller's thread, and the IP is read there too. When there is no IP,
     * -15 goes to the unwrapped callback and the stored task id is kept.
     */
    fun startSmartConfig(
        ssid: String,
        pwd: String,
        role: Int,
        cameraCountForAddOneByOne: Int,
        loadCallback: LoadingListener,
        callback: SmartConfigCallback
    ) {
        MethodTrace.enter(4835)
        loadCallback.onLoading()
        val localIP = getIpAddress()
        if (localIP == null) {
            // no local IP address to configure from
            callback.callback(-15, null)
            MethodTrace.exit(4835)
            return
        }
        // Only a native request that is actually started wraps the callback; its task id replaces
        // any earlier one in smartConfigTaskId.
        val outerCallback = MainThreadSmartConfigCallback(callback)
        smartConfigTaskId = reqSmartConfigDev(
            qrCode,
            ssid,
            pwd,
            role,
            cameraCountForAddOneByOne,
            localIP,
            outerCallback
        )
        MethodTrace.exit(4835)
    }

    /**
     * Runs once, on the first access to the object and so before any native call here; the shared
     * C++ runtime is loaded ahead of devAddManager.
     */
    init {
        MethodTrace.enter(5180)
        DevAddNative.loadLibrary("c++_shared")
        DevAddNative.loadLibrary("devAddManager")
        MethodTrace.exit(5180)
    }
}

// Stand-in for the native library libdevAddManager (with c++_shared) behind DevAddContext, whose
// `external fun`s now call this object: no build of it can be had. The LAN discovery asks the devices'
// stand-in through DeviceLink and lists the devices that answer and that the device store does not hold
// yet (adding one logs into it: DeviceInfoStorageNative.addDevToLocal; activating one sets its password).
// The QR-code layout is the library's and is not here: a code reads as the device of the state whose own
// code ("qrCode") it holds, asked through DeviceLink (its type, as its cloud type name gives it, and its
// code's version; the other readings, of which the device reports nothing, stay "unknown" (-1) and "not
// supported"); a code no device holds reads as unknown. Its status (online, bound), the add by code (the
// device store's login, then the cloud's bindDevice) and the activation (the device's password set)
// answer from the state. The other requests that talk to a camera, router or the LAN (smart config,
// onboarding, wake-up, Wi-Fi checks) answer EC_NET_ERROR: the Wi-Fi ways need the phone's Wi-Fi, which
// the JVM's phone lacks.
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DeviceInfoStorageNative
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.google.gson.JsonObject
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceBeanForOnboarding
import com.jaltatia.tpdeviceaddimplmodule.bean.SoftApConnectStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import stubs.device.DeviceLink
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

internal object DevAddNative {
    private const val EC_NET_ERROR = TPNetworkContext.EC_NET_ERROR
    private const val UNKNOWN = -1

    private val nextTaskId = AtomicLong(1)

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun devGetCameraDisplayCapabilityNative(deviceId: String, channelId: Int, handle: Long): CameraDisplayCapabilityBean? = null

    fun getReservedTypeByQRCode(qrcode: String): Int = UNKNOWN
    fun getIsSupportVoiceConfigByQRCode(qrcode: String): Boolean = false
    fun getIsSupportSmartConfigByQRCode(qrcode: String): Boolean = false
    fun getDevTypeByDevTypeStrNative(devTypeStr: String): Int = DeviceInfoStorageNative.devTypeStr2IntValueNative(devTypeStr)
    fun getDevSubTypeByDevTypeStrNative(devTypeStr: String): Int = UNKNOWN
    fun getDeviceShapeTypeByQRCodeNative(qrcode: String): Int = UNKNOWN
    fun getDeviceTypeByQRcode(qrcode: String): Int = type(status(qrcode))
    fun getDeviceTP2SubTypeByQRcode(qrcode: String): Int = UNKNOWN
    fun getLedTypeByQrcode(qrcode: String): Int = UNKNOWN
    fun getOnboardingTypeByQrcode(qrcode: String): Int = UNKNOWN
    fun getSpeakerTypeByQrcode(qrcode: String): Int = UNKNOWN
    fun getQrcodeVersion(qrcode: String): Int = status(qrcode)?.get("qrCodeVersion")?.takeIf { !it.isJsonNull }?.asInt ?: UNKNOWN
    fun getOnboardingTypeByIP(ip: String, devType: Int, devSubType: String, model: String): Int = UNKNOWN

    /** What the state holds of the device whose code [qrcode] holds (DeviceLink.status), null where no device holds it (none: no code). */
    private fun status(qrcode: String): JsonObject? =
        qrcode.takeIf { it.isNotEmpty() }?.let(DeviceLink::status)?.takeIf { it.get("error_code").asInt == 0 }

    /** The type number of the device's cloud type name (as the device store reads it), UNKNOWN for none. */
    private fun type(status: JsonObject?): Int =
        status?.getAsJsonObject("device")?.get("deviceType")?.asString?.let(DeviceInfoStorageNative::devTypeStr2IntValueNative) ?: UNKNOWN

    /** Whether the device is online and bound to an account, with its type (also as the sub type the add reads) and model. */
    fun reqGetDeviceStatus(qrcode: String, outerCallback: GetDeviceStatusCallback) {
        val answer = DeviceLink.status(qrcode)
        val code = answer.get("error_code").asInt
        if (code != 0) return outerCallback.callback(code, DeviceAddStatus(false, 0, UNKNOWN, UNKNOWN, qrcode = qrcode))
        val type = type(answer)
        outerCallback.callback(0, DeviceAddStatus(answer.get("online").asBoolean, if (answer.get("bound").asBoolean) 1 else 0,
            type, type, answer.getAsJsonObject("device").get("deviceModel")?.asString ?: "", qrcode))
    }

    /** The activation: the device takes [pwd] as its password ([oldPwd]: the one it holds, none before); its code. */
    fun reqActivateDevice(deviceId: String, type: Int, oldPwd: String, userName: String, pwd: String, callback: BindDevCallback) =
        callback.callback(DeviceLink.setPassword(deviceId, 0, userName, oldPwd, pwd).get("error_code").asInt, deviceId, -1, -1)

    /** A smart-config or QR discovery task: it gets an id, and its callback the network error. */
    private fun task(callback: SmartConfigCallback): Long =
        nextTaskId.getAndIncrement().also { callback.callback(EC_NET_ERROR, null) }

    fun reqSmartConfigDev(qrcode: String, ssid: String, pwd: String, role: Int, cameraCountForAddOneByOne: Int,
                          localIp: String, callback: SmartConfigCallback): Long = task(callback)

    fun reqDiscoverDeviceByQRCode(qrcode: String, role: Int, cameraCountForAddOneByOne: Int, localIp: String,
                                  callback: SmartConfigCallback): Long = task(callback)

    fun reqStopSmartConfig(taskId: Long) = Unit

    fun reqWakeUpDevice(maxDeviceCount: String, ip: String): Int = EC_NET_ERROR

    /**
     * The add by code: the device store logs into the device whose code [qrcode] holds with [userName] and [pwd] and
     * keeps it, then the cloud binds it to the signed-in account (bindDevice; the account is the session's, so
     * [accountId] is not sent); the callback hears its cloud id, or the device's or the cloud's code (no attempt count:
     * -1). A device the store did not hold before is dropped from it again when the add fails.
     */
    fun reqAddDeviceByQrcode(qrcode: String, userName: String, pwd: String, accountId: String, callback: BindDevCallback) {
        val answer = status(qrcode) ?: return callback.callback(EC_NET_ERROR, "", -1, -1)
        val id = answer.getAsJsonObject("device").get("deviceId").asString
        val handle = TPDeviceInfoStorageContext.getNativeHandle()
        val held = DeviceInfoStorageNative.devGetDeviceBeanByCloudId(id, -1, 0, handle) != null
        DeviceInfoStorageNative.addDevByQRCodeSuccess(id, "", userName, pwd, 0, handle)
        var code = DeviceInfoStorageNative.devReqConnect(id, -1, 0, handle)
        if (code == 0) code = runBlocking {
            TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "bindDevice", JSONObject().put("deviceId", id).toString())
        }.first
        if (code != 0 && !held) DeviceInfoStorageNative.delDev(id, -1, handle)
        callback.callback(code, id, if (code == 0) type(answer) else -1, -1)
    }

    fun reqGetLocalDeviceStatus(deviceFrameVersion: String, firmwareVersion: String, callback: SmartConfigCallback) =
        callback.callback(EC_NET_ERROR, null)

    fun reqAddOnboardDevice(ip: String, type: Int, userName: String, pwd: String, localIp: String,
                            callback: BindDevCallback): DevLoginResponse = DevLoginResponse(EC_NET_ERROR, 0, 0, -1L)

    /** Kept in the local device database, as the library did for the cloud's online state. */
    fun reqSetDevOnline(deviceId: String, isOnline: Int, handle: Long) {
        DeviceInfoStorageNative.devReqSetOnlineStatus(deviceId, -1, isOnline, 0, handle)
    }

    fun setDevSSID(deviceId: String, type: Int, ssid: String, handle: Long) = Unit
    fun setBattereyDoorbellInitializeStatus(deviceId: String, channelId: Int, initializeStatus: Boolean, handle: Long) = Unit
    fun reqSetDevActivateStatus(deviceId: String, type: Int, isActivated: Boolean, handle: Long) = Unit
    fun devSetRemotePlayEnable(deviceId: String, type: Int, mode: Int, handle: Long) = Unit
    fun devReqSetNVRNoFactoryDefault(deviceId: String, type: Int, handle: Long) = Unit
    fun devSetDeviceShadowStatus(deviceId: String, type: Int, isEnableShadowConfig: Boolean, handle: Long) = Unit
    fun devReqSetWirelessPwdStatus(deviceId: String, type: Int, status: Int, handle: Long) = Unit

    /**
     * The LAN discovery: the devices that answer it (DeviceLink), less those the device store (handle) holds, each as it
     * reports itself; one that holds a password asks for it (activate type 2), one that holds none for its activation (1).
     */
    fun devReqDiscover(role: Int, lanIps: ArrayList<String>, allDevices: ArrayList<DeviceBeanFromOnvif>, timeout: Int,
                       isRemoteCloud: Boolean, isIPv4: Boolean, handle: Long): Int {
        val answer = DeviceLink.discover()
        val code = answer.get("error_code").asInt
        if (code != 0) return code
        for (found in answer.getAsJsonArray("devices").map { it.asJsonObject }) {
            fun said(key: String) = found.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
            if (DeviceInfoStorageNative.devGetDeviceBeanByCloudId(said("mac"), -1, 0, handle) != null) continue
            allDevices.add(DeviceBeanFromOnvif(
                said("mac"), -1L, found.get("port").asInt, DeviceInfoStorageNative.devTypeStr2IntValueNative(said("deviceType")),
                said("alias"), said("ip"), DeviceInfoStorageNative.TYPES[said("deviceType")] ?: 0, false, "",
                if (found.get("activated").asBoolean) 2 else 1, 0, said("user"), said("deviceModel"), ""
            ))
        }
        return 0
    }

    fun devReqDiscoverByMac(localIp: String, mac: String, isRemoteCloud: Boolean, callback: SmartConfigCallback) =
        callback.callback(EC_NET_ERROR, null)

    fun getScannedWifiList(deviceList: ArrayList<TPWOnboardWifiInfo>, ip: String, activeType: Int, taskId: Int,
                           handle: Long): Int = EC_NET_ERROR

    fun reqLoadLocalDeviceNecessaryInfoWithDeviceID(deviceId: String, type: Int, ip: String, handle: Long): Int = EC_NET_ERROR

    fun onboardReqSendWifiInfo(ip: String, type: Int, channelId: Int, scanResult: TPWifiScanResult,
                               handle: Long): DeviceBeanForOnboarding = DeviceBeanForOnboarding(false, 0, "", EC_NET_ERROR, -1L)

    fun onboardReqQueryConnectStatus(ip: String, type: Int, channelId: Int, handle: Long): SoftApConnectStatus =
        SoftApConnectStatus(EC_NET_ERROR, UNKNOWN)

    /** A discovered device's activation: its password (none yet) set to [newPwd] on the device; one that holds a password refuses it. */
    fun devReqActivate(ip: String, port: Int, role: Int, sysVersion: Int, userName: String, channelId: Int,
                       oldPwd: String, newPwd: String, handle: Long): Int =
        DeviceLink.setPassword(ip, port, userName, oldPwd, newPwd).get("error_code").asInt

    /** A Wi-Fi strength check: it gets an id; started, it reports no signal and no address. */
    private val wifiChecks = java.util.concurrent.ConcurrentHashMap<Long, WifiCheckCallback>()

    fun getCheckWifiStrengthTask(alias: String, callback: WifiCheckCallback): Long =
        nextTaskId.getAndIncrement().also { wifiChecks[it] = callback }

    fun reqStartWifiStrengthCheck(taskId: Long) {
        wifiChecks[taskId]?.onWifiCheck(0, 0, EC_NET_ERROR)
    }

    fun reqCancelWifiStrengthCheck(taskId: Long) {
        wifiChecks.remove(taskId)
    }

    fun reqGetRouteInfo(alias: String, model: String, callback: RouteInfoGetCallback) {
        callback.onRequest()
        callback.onGetRouterInfo(EC_NET_ERROR, "", "")
    }

    /** The sound-wave Wi-Fi code is the library's own encoding, not here: no audio is made. */
    fun reqGenerateAudioWifiConfigVoice(type: Int, ssid: String, pwd: String, desc: String, usageType: Int,
                                        isNeedPWD: Boolean): ByteArray = ByteArray(0)
}

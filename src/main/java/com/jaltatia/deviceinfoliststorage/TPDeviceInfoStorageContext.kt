/*
 * Wraps a native device-storage library in one Kotlin singleton. First use of the object loads the
 * native libraries, initHandle creates the native context, and most public methods forward their
 * arguments plus the stored handle to a matching DeviceInfoStorageNative call. deviceBeanOf turns
 * device rows from the library into DeviceBean objects, applying fixed defaults, capability flags
 * and app-kept values in that order. sendRequest serializes a request, reads the device bean to
 * settle NVR handling, channel numbering and value conversion, and forwards it; the low-power and
 * wake-up helpers build on it. Apart from native calls, the object migrates fish-eye install
 * styles in SharedPreferences, asks the cloud for online status and builds per-channel sensor
 * names.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.async.RequestExecutor
import app.async.ResponseCallback
import com.google.gson.GsonBuilder
import com.jaltatia.applibs.util.TPNVRAMMigrationJNI
import com.jaltatia.devicelistmanagerexport.bean.DevShareInfoForPipeManager
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toSafeJson
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerEntity
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerWakeUpEntity
import com.jaltatia.tpdevicesettingexportmodule.bean.PowerModeEntity
import com.jaltatia.tpdevicesettingexportmodule.bean.ReqGetLowPower
import com.jaltatia.tpdevicesettingexportmodule.bean.ReqLowPowerBean
import com.jaltatia.tpdevicesettingexportmodule.bean.ReqLowPowerWakeup
import com.jaltatia.tpdevicesettingexportmodule.bean.ReqSetLowPowerMode
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetOnlineStatusReqBean
import com.jaltatia.tpnetworkutil.bean.GetOnlineStatusResBean
import com.jaltatia.tpplayexport.bean.DevicePtzConfig
import com.jaltatia.tpplayexport.bean.IPCMotorCapabilityBean
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import app.devicehelper.UiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Singleton whose only state is the native handle, the lazily computed base directory and the
 * lazily resolved ServiceService, all shared by every caller in the process.
 */
object TPDeviceInfoStorageContext {
    /**
     * Native context passed by every handle-taking wrapper below. It stays -1 until initHandle
     * stores the value returned by init, so any such call made earlier hands -1 to the library.
     */
    private var nativeHandle: Long = -1

    /**
     * Creates the native context. Only initHandle calls it, and each such call replaces the stored
     * handle with the newly returned value.
     */
    private fun init(): Long = DeviceInfoStorageNative.init()
    private fun delDev(id: String, channelId: Int, handle: Long) = DeviceInfoStorageNative.delDev(id, channelId, handle)
    /**
     * Returns the library's login result for a device added by address, ports and credentials;
     * addLocalDevice is the public entry and supplies the object's handle.
     */
    private fun addDevToLocal(
        ip: String, port: Int, userName: String, pwd: String,
        mac: String, channelNumber: Int,
        httpsPort: Int, supportAgeTest: Int,
        sdCardCtrlVersion: Int,
        model: String, handle: Long
    ): DevLoginResponse = DeviceInfoStorageNative.addDevToLocal(ip, port, userName, pwd, mac, channelNumber, httpsPort, supportAgeTest, sdCardCtrlVersion, model, handle)

    private fun addDevByQRCodeSuccess(devID: String, uuid: String, userName: String, pwd: String,
                                               port: Int, handle: Long): Int = DeviceInfoStorageNative.addDevByQRCodeSuccess(devID, uuid, userName, pwd, port, handle)

    private fun loadDeviceInfo(devID: String, uuid: String,
                                                      port: Int, handle: Long): Int = DeviceInfoStorageNative.loadDeviceInfo(devID, uuid, port, handle)

    private fun devMigrateDevList(oldParam: String, newParam: String, handle: Long) = DeviceInfoStorageNative.devMigrateDevList(oldParam, newParam, handle)
    /**
     * Returns a raw native pointer for a setting-info request. getLoadDevSettingRequest treats 0
     * as failure and wraps any other value in CancelableRequestJni.
     */
    private fun getLoadDevSettingInfoRequestPointer(id: String, channelId: Int,
                                                             tag: Int, callback: LoadDevSettingCallback,
                                                             handle: Long): Long = DeviceInfoStorageNative.getLoadDevSettingInfoRequestPointer(id, channelId, tag, callback, handle)
    /**
     * The handle here comes from a CancelableRequestJni (see loadDevSettingInfo), not from the
     * storage context's nativeHandle. The smart-detection variant below takes its handle the same
     * way.
     */
    private fun reqLoadDevSettingInfo(callback: LoadDevSettingCallback, handle: Long) = DeviceInfoStorageNative.reqLoadDevSettingInfo(callback, handle)
    private fun reqLoadDevSmartDetectionInfo(callback: LoadDevSettingCallback,
                                                      handle: Long) = DeviceInfoStorageNative.reqLoadDevSmartDetectionInfo(callback, handle)

    private fun reqGetUserID(id: String, channelId: Int, handle: Long): Int = DeviceInfoStorageNative.reqGetUserID(id, channelId, handle)

    private fun setupDBInfo(userName: String, dbPath: String, handle: Long) = DeviceInfoStorageNative.setupDBInfo(userName, dbPath, handle)
    private fun setupLocalDBInfo(path: String, handle: Long) = DeviceInfoStorageNative.setupLocalDBInfo(path, handle)
    private fun setupDeviceList(
        list: MutableList<DeviceListBean>,
        channelId: Int,
        homeGroupId: String,
        callBack: LoadDevListCallBack,
        handle: Long
    ): Int = DeviceInfoStorageNative.setupDeviceList(list, channelId, homeGroupId, callBack, handle)
    /**
     * Like rsaEncryptNative, devTypeStr2IntValueNative and getIPCBizMediaDelegate, this call takes
     * no handle, so its public wrapper does not depend on initHandle having run.
     */
    private fun setupDeviceListRequestThreadPoolSizeNative(size: Int) = DeviceInfoStorageNative.setupDeviceListRequestThreadPoolSizeNative(size)
    private fun refreshRouterWifiInfoNative(id: String, channelID: Int, handle: Long): Int = DeviceInfoStorageNative.refreshRouterWifiInfoNative(id, channelID, handle)

    private fun performCrashRecoveryNative(dbPath: String) = DeviceInfoStorageNative.performCrashRecoveryNative(dbPath)

    private fun devUpdateWifiConnectionInfoNative(
        id: String,
        channelID: Int,
        tag: Int,
        wifiConnectionInfo: DeviceWifiConnectionInfo,
        handle: Long
    ) = DeviceInfoStorageNative.devUpdateWifiConnectionInfoNative(id, channelID, tag, wifiConnectionInfo, handle)

    private fun devUpdateMeshDiscoverDevListNative(id: String, channelID: Int, handle: Long): Int = DeviceInfoStorageNative.devUpdateMeshDiscoverDevListNative(id, channelID, handle)

    private fun devTypeStr2IntValueNative(devIndex: String): Int = DeviceInfoStorageNative.devTypeStr2IntValueNative(devIndex)

    private fun devSetSmartLightStatusNative(id: String, channelID: Int, isOpen: Boolean, handle: Long): Int = DeviceInfoStorageNative.devSetSmartLightStatusNative(id, channelID, isOpen, handle)

    private fun devSetRemoteDevicesInvalidNative(handle: Long): Int = DeviceInfoStorageNative.devSetRemoteDevicesInvalidNative(handle)

    private fun rsaEncryptNative(version: Int, password: String, pk: String?, isAsyncInterface: Boolean): String = DeviceInfoStorageNative.rsaEncryptNative(version, password, pk, isAsyncInterface)

    private fun devSetChargingStationStatusNative(id: String, channelID: Int, status: Int, handle: Long) = DeviceInfoStorageNative.devSetChargingStationStatusNative(id, channelID, status, handle)
    private fun devSetChargingStationStatusCodeNative(id: String, channelID: Int, statusCode: Int, handle: Long) = DeviceInfoStorageNative.devSetChargingStationStatusCodeNative(id, channelID, statusCode, handle)
    private fun devSetChargingStationPlanningStatusNative(id: String, channelID: Int, isPlanningOpen: Boolean, handle: Long) = DeviceInfoStorageNative.devSetChargingStationPlanningStatusNative(id, channelID, isPlanningOpen, handle)
    private fun devSetContactRecordIDNative(id: String, tag: Int, contactRecordID: String, handle: Long) = DeviceInfoStorageNative.devSetContactRecordIDNative(id, tag, contactRecordID, handle)

    private fun notifyPipeManagerByPreviewDeviceNative(id: String, channelID: Int, previewRole: Int, handle: Long) = DeviceInfoStorageNative.notifyPipeManagerByPreviewDeviceNative(id, channelID, previewRole, handle)
    private fun devSetDefenceConfigNative(
        id: String,
        channelIDArray: IntArray,
        pushEnableArray: BooleanArray,
        alarmEnableArray: BooleanArray,
        lensMaskEnableArray: BooleanArray,
        handle: Long
    ): Int = DeviceInfoStorageNative.devSetDefenceConfigNative(id, channelIDArray, pushEnableArray, alarmEnableArray, lensMaskEnableArray, handle)

    private fun notifyClosePipeManagerNative(handle: Long): Int = DeviceInfoStorageNative.notifyClosePipeManagerNative(handle)
    private fun readListFromDBNative(handle: Long) = DeviceInfoStorageNative.readListFromDBNative(handle)

    private fun devReqGetBasicInfoNative(devIndex: String, channelID: Int, infoLevel: Int, handle: Long): Int = DeviceInfoStorageNative.devReqGetBasicInfoNative(devIndex, channelID, infoLevel, handle)
    private fun devReqGetChannelInfo(devIndex: String, infoLevel: Int, handle: Long): Int = DeviceInfoStorageNative.devReqGetChannelInfo(devIndex, infoLevel, handle)
    private fun devReqGetNVRChannelMultiSensorCapability(id: String, channelIDList: List<Int>, tag: Int, handle: Long): Int = DeviceInfoStorageNative.devReqGetNVRChannelMultiSensorCapability(id, channelIDList, tag, handle)
    private fun devReqLoadLocalList(
        onlineOrOffline: Int,
        callback: LoadDevListCallBack,
        ipList: ArrayList<String>,
        handle: Long
    ) = DeviceInfoStorageNative.devReqLoadLocalList(onlineOrOffline, callback, ipList, handle)
    private fun devReqBatchSetPwdByVeriCode(
        devIDs: ArrayList<Long>,
        newPwd: String,
        veriCode: String,
        handle: Long
    ): DeviceBatchSetPwdResponse = DeviceInfoStorageNative.devReqBatchSetPwdByVeriCode(devIDs, newPwd, veriCode, handle)
    private fun devReqSetIsHideInactiveChannelsNative(devId: String, channelId: Int, isHide: Boolean, handle: Long): Int = DeviceInfoStorageNative.devReqSetIsHideInactiveChannelsNative(devId, channelId, isHide, handle)
    private fun devReqSetOnlineStatus(
        devId: String,
        channelId: Int,
        onlineStatusFromCloud: Int,
        role: Int,
        handle: Long
    ): Int = DeviceInfoStorageNative.devReqSetOnlineStatus(devId, channelId, onlineStatusFromCloud, role, handle)
    private fun devGetLocalDBTotalPath(devIndex: String): String = DeviceInfoStorageNative.devGetLocalDBTotalPath(devIndex)
    private fun updateDeviceHomeGroupId(
        deviceId: String,
        channelId: Int,
        homeGroupId: String,
        handle: Long
    ): Int = DeviceInfoStorageNative.updateDeviceHomeGroupId(deviceId, channelId, homeGroupId, handle)
    private fun devReqSetBlueToothEnable(id: String, channelID: Int, tag: Int, enable: Boolean, handle: Long) = DeviceInfoStorageNative.devReqSetBlueToothEnable(id, channelID, tag, enable, handle)
    private fun devCheckUserInfo(id: String, channelID: Int, handle: Long): Int = DeviceInfoStorageNative.devCheckUserInfo(id, channelID, handle)
    private fun devReqAuthenticate(id: String, channelID: Int, tag: Int, password: String, isConsumable: Boolean, handle: Long): Int =
        DeviceInfoStorageNative.devReqAuthenticate(id, channelID, tag, password, isConsumable, handle)
    private fun devSetAlias(id: String, authority: String?, channelId: Int,
                                     tag: Int, alias: String, handle: Long) = DeviceInfoStorageNative.devSetAlias(id, authority, channelId, tag, alias, handle)
    private fun updateRouterHnatEnableNative(id: String, channelID: Int, hnatEnable: Boolean, handle: Long) = DeviceInfoStorageNative.updateRouterHnatEnableNative(id, channelID, hnatEnable, handle)
    private fun updateRouterMwanEnableNative(id: String, channelID: Int, mwanEnable: Boolean, handle: Long) = DeviceInfoStorageNative.updateRouterMwanEnableNative(id, channelID, mwanEnable, handle)
    private fun updateRouterSysModeNative(id: String, channelID: Int, sysMode: Int, handle: Long) = DeviceInfoStorageNative.updateRouterSysModeNative(id, channelID, sysMode, handle)
    private fun updateRouterWanStatusNative(id: String, channelID: Int, isWan: Boolean, wanPluginedStatus: Int, rjMode: Int, connectMode: Int, proto: String, handle: Long) = DeviceInfoStorageNative.updateRouterWanStatusNative(id, channelID, isWan, wanPluginedStatus, rjMode, connectMode, proto, handle)
    private fun updateRouterWdsRelayStatusNative(id: String, channelID: Int, status2g: String, status5g: String, status5g1: String, status5g4: String, handle: Long) = DeviceInfoStorageNative.updateRouterWdsRelayStatusNative(id, channelID, status2g, status5g, status5g1, status5g4, handle)
    private fun updateRouterWiredRelayStatusNative(id: String, channelID: Int, relayStatus: Int, handle: Long) = DeviceInfoStorageNative.updateRouterWiredRelayStatusNative(id, channelID, relayStatus, handle)
    private fun updateRouterWifiInfoNative(id: String, channelID: Int, newWifiCount: Int, wifiInfoList: ArrayList<RouterHostWifiInfo>, handle: Long) = DeviceInfoStorageNative.updateRouterWifiInfoNative(id, channelID, newWifiCount, wifiInfoList, handle)
    private fun updateRouterFwInfoNative(id: String, channelID: Int, curVersion: String, newVersion: String, connFwType: Boolean, handle: Long) = DeviceInfoStorageNative.updateRouterFwInfoNative(id, channelID, curVersion, newVersion, connFwType, handle)
    private fun updateRouterHyfiInfoNative(id: String, channelID: Int, hyfiInfoList: ArrayList<RouterHyfiInfo>, handle: Long) = DeviceInfoStorageNative.updateRouterHyfiInfoNative(id, channelID, hyfiInfoList, handle)
    private fun updateSmbRouterExtRouterCountNative(id: String, channelID: Int, extRouterCount: Int, handle: Long) = DeviceInfoStorageNative.updateSmbRouterExtRouterCountNative(id, channelID, extRouterCount, handle)
    private fun devWriteToDB(deviceId: String, snapshotStr: String?, channelId: Int, tag: Int,
                                      handle: Long) = DeviceInfoStorageNative.devWriteToDB(deviceId, snapshotStr, channelId, tag, handle)
    private fun devSetTimeZoneInfo(devId: String, channelId: Int, timeZone: String, handle: Long) = DeviceInfoStorageNative.devSetTimeZoneInfo(devId, channelId, timeZone, handle)
    private fun devSetFromPluginDeviceInfoNative(devId: String, channelId: Int, deviceId: String?, devIp: String?, ssid: String?, handle: Long) = DeviceInfoStorageNative.devSetFromPluginDeviceInfoNative(devId, channelId, deviceId, devIp, ssid, handle)

    private fun devReqChannelConnect(devId: String, channelId: Int, tag: Int, handle: Long): Int = DeviceInfoStorageNative.devReqChannelConnect(devId, channelId, tag, handle)
    private fun devReqConnect(devId: String, channelId: Int, tag: Int, handle: Long): Int = DeviceInfoStorageNative.devReqConnect(devId, channelId, tag, handle)
    private fun devReqUpdateTime(devId: String, channelId: Int, handle: Long) = DeviceInfoStorageNative.devReqUpdateTime(devId, channelId, handle)

    private fun devDeleteChannelClearCapability(devId: String, channelId: Int, primaryChannel: Int, handle: Long) = DeviceInfoStorageNative.devDeleteChannelClearCapability(devId, channelId, primaryChannel, handle)
    private fun devGetPathTourConfigNative(devId: String, channelId: Int, osdCoordinate: Int, handle: Long): DevicePtzConfig? = DeviceInfoStorageNative.devGetPathTourConfigNative(devId, channelId, osdCoordinate, handle)
    private fun updateShareInfoForPipeManagerNative(devShareInfoForPMList: ArrayList<DevShareInfoForPipeManager>, isGuardLocal: Boolean, handle: Long) = DeviceInfoStorageNative.updateShareInfoForPipeManagerNative(devShareInfoForPMList, isGuardLocal, handle)
    private fun devSetPwd(devId: String, channelId: Int, newPwd: String, handle: Long): Int = DeviceInfoStorageNative.devSetPwd(devId, channelId, newPwd, handle)
    private fun devReqSetPwd(
        devId: String,
        channelId: Int,
        oldPwd: String,
        newPwd: String,
        veriCode: String,
        clientType: Int,
        isIpc: Boolean,
        handle: Long
    ): Int = DeviceInfoStorageNative.devReqSetPwd(devId, channelId, oldPwd, newPwd, veriCode, clientType, isIpc, handle)
    /**
     * Returns the DevResponse that sendRequest hands back unchanged; callers such as
     * setLowPowerMode and setLowPowerWakeup read only its error field, and devReqGetWakeupStatus
     * parses its data.
     */
    private fun devSendRequest(deviceId: String, channelId: Int, tag: Int, requestStr: String,
                                        isNvr: Boolean, isProxy: Boolean, needConvertCnvalue: Boolean, needHandleMalv: Boolean, categoryType: Int,
                                        handle: Long): DevResponse = DeviceInfoStorageNative.devSendRequest(deviceId, channelId, tag, requestStr, isNvr, isProxy, needConvertCnvalue, needHandleMalv, categoryType, handle)

    private fun devWakeup(deviceId: String, channelId: Int, tag: Int, handle: Long): DevResponse = DeviceInfoStorageNative.devWakeup(deviceId, channelId, tag, handle)
    private fun devReqSetPTZZoomMultiple(
        deviceId: String,
        channelId: Int,
        tag: Int,
        zoomFactor: Float,
        handle: Long
    ) = DeviceInfoStorageNative.devReqSetPTZZoomMultiple(deviceId, channelId, tag, zoomFactor, handle)

    private fun devGetPTZZoomMultipleBean(deviceId: String, channelId: Int, tag: Int, handle: Long): PTZZoomMultipleBean = DeviceInfoStorageNative.devGetPTZZoomMultipleBean(deviceId, channelId, tag, handle)
    private fun devGetPTZDynamicZoomMultipleBean(
        deviceId: String,
        channelId: Int,
        tag: Int,
        zoomFactor: Int,
        handle: Long
    ): PTZZoomMultipleBean = DeviceInfoStorageNative.devGetPTZDynamicZoomMultipleBean(deviceId, channelId, tag, zoomFactor, handle)

    private fun loadDevListConnectInfo(deviceId: String, channelId: Int, handle: Long): Int = DeviceInfoStorageNative.loadDevListConnectInfo(deviceId, channelId, handle)
    private fun devGetSyncPlayMainChannelID(deviceId: String, channelId: Int, handle: Long): Int = DeviceInfoStorageNative.devGetSyncPlayMainChannelID(deviceId, channelId, handle)

    private fun devIsExStreamSupport(deviceId: String, channelId: Int, tag: Int, streamType: Int, handle: Long): Boolean = DeviceInfoStorageNative.devIsExStreamSupport(deviceId, channelId, tag, streamType, handle)
    private fun devIsOnlySupportVGAStream(deviceId: String, channelId: Int, tag: Int, handle: Long): Boolean = DeviceInfoStorageNative.devIsOnlySupportVGAStream(deviceId, channelId, tag, handle)
    private fun devGetFishEyeDeviceTopDisplayMode(deviceId: String, channelId: Int, topDisplayMode: Int, handle: Long): ArrayList<Int> = DeviceInfoStorageNative.devGetFishEyeDeviceTopDisplayMode(deviceId, channelId, topDisplayMode, handle)
    private fun devGetPlaybackScaleCapabilityNative(deviceId: String, channelId: Int, handle: Long): ArrayList<PlaybackScaleBean> = DeviceInfoStorageNative.devGetPlaybackScaleCapabilityNative(deviceId, channelId, handle)
    private fun devGetMotorCapabilityNative(deviceId: String, channelId: Int, tag: Int, handle: Long): IPCMotorCapabilityBean = DeviceInfoStorageNative.devGetMotorCapabilityNative(deviceId, channelId, tag, handle)

    private fun devGetFishEyeDeviceWallDisplayMode(deviceId: String, channelId: Int, wallDisplayMode: Int, handle: Long): ArrayList<Int> = DeviceInfoStorageNative.devGetFishEyeDeviceWallDisplayMode(deviceId, channelId, wallDisplayMode, handle)
    private fun devGetWifiConnectionInfoNative(devId: String, channelId: Int, tag: Int, handle: Long): DeviceWifiConnectionInfo? = DeviceInfoStorageNative.devGetWifiConnectionInfoNative(devId, channelId, tag, handle)
    private fun devSetMicrophoneVolumeToMemory(devId: String, channelId: Int, tag: Int, volumeValue: Int, handle: Long): Int = DeviceInfoStorageNative.devSetMicrophoneVolumeToMemory(devId, channelId, tag, volumeValue, handle)
    private fun devSetSpeakerVolumeToMemory(devId: String, channelId: Int, tag: Int, volumeValue: Int, handle: Long): Int = DeviceInfoStorageNative.devSetSpeakerVolumeToMemory(devId, channelId, tag, volumeValue, handle)
    private fun devSetQRcode(deviceId: String, channelId: Int, qrcode: String, handle: Long): Int = DeviceInfoStorageNative.devSetQRcode(deviceId, channelId, qrcode, handle)
    private fun getUserID(deviceId: String, handle: Long): Int = DeviceInfoStorageNative.getUserID(deviceId, handle)

    /**
     * A null row from the library stays null; any other row is converted through deviceBeanOf.
     */
    private fun devGetDeviceBeanById(devId: Long, channelId: Int, tag: Int, handle: Long): DeviceBean? = DeviceInfoStorageNative.devGetDeviceBeanById(devId, channelId, tag, handle)?.let(::deviceBeanOf)
    /**
     * Falls back to a new DeviceBean() when the library returns no row, so sendRequest, setQrCode
     * and the flag readers always get a bean to read.
     */
    private fun devGetDeviceBeanByCloudId(devIndex: String, channelID: Int, limitUserLevel: Int, handle: Long): DeviceBean = DeviceInfoStorageNative.devGetDeviceBeanByCloudId(devIndex, channelID, limitUserLevel, handle)?.let(::deviceBeanOf) ?: DeviceBean()
    /**
     * Maps every returned row through deviceBeanOf into a fresh ArrayList; an empty native result
     * gives an empty list. The variant without shared devices works the same way.
     */
    private fun devGetDeviceList(channelID: Int, handle: Long): ArrayList<DeviceBean> = DeviceInfoStorageNative.devGetDeviceList(channelID, handle).mapTo(ArrayList(), ::deviceBeanOf)
    private fun devGetDeviceListWithoutShare(channelID: Int, handle: Long): ArrayList<DeviceBean> = DeviceInfoStorageNative.devGetDeviceListWithoutShare(channelID, handle).mapTo(ArrayList(), ::deviceBeanOf)
    /**
     * Unlike the cloud-id lookup, this keeps null for an unknown uuid, and getDeviceBeanByUuid
     * passes that null on.
     */
    private fun devGetDeviceBeanByUuid(devId: String, channelId: Int, handle: Long): DeviceBean? = DeviceInfoStorageNative.devGetDeviceBeanByUuid(devId, channelId, handle)?.let(::deviceBeanOf)

    fun getIPCBizMediaDelegate(): Long = DeviceInfoStorageNative.getIPCBizMediaDelegate()
    /**
     * The caller's tag is handed to the native request as its infoLevel argument.
     */
    fun reqBasicInfo(devID: String, channelID: Int, tag: Int) = devReqGetBasicInfoNative(devID, channelID, tag, nativeHandle)
    fun reqStopAllNvrDiagnose(devID: String, channelID: Int): Int = DeviceInfoStorageNative.devReqStopAllNVRDiagnose(devID, channelID, nativeHandle)

    fun closePipeManager() {
        notifyClosePipeManagerNative(nativeHandle)
    }

    fun reqChannelInfo(devID: String, tag: Int): Int = devReqGetChannelInfo(devID, tag, nativeHandle)

    fun notifyPipeManagerByPreviewDevice(deviceID: String, channelID: Int, previewRole: Int) {
        notifyPipeManagerByPreviewDeviceNative(deviceID, channelID, previewRole, nativeHandle)
    }

    fun reqNvrChannelMultiSensorCapability(devID: String, channelIDList: List<Int>, tag: Int): Int =
        devReqGetNVRChannelMultiSensorCapability(devID, channelIDList, tag, nativeHandle)

    fun readListFromDB() = readListFromDBNative(nativeHandle)

    /** The wake-up status query under the name the wake-up timers call it (the tag is the list type). */
    fun getWakeupStatus(devID: String, channelID: Int, listType: Int): LowPowerWakeUpEntity =
        devReqGetWakeupStatus(devID, channelID, listType)

    /**
     * Sends a ReqGetLowPower query for "wakeup_status" through sendRequest as a proxied request,
     * parses the response data into a LowPowerWakeUpEntity and returns it at once. The device-list
     * service learns the resulting awake state afterwards, on the main thread.
     */
    fun devReqGetWakeupStatus(devID: String, channelID: Int, tag: Int): LowPowerWakeUpEntity {
        // Resolved with a safe cast. When the router yields no DeviceListService, the entity is
        // still returned and the status updates below are skipped.
        val deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath")
            .navigation() as? DeviceListService
        return sendRequest(
            devID, channelID, tag, ReqGetLowPower(lowPower = ReqLowPowerBean("wakeup_status")), true
        ).let {
            // A null parse result is replaced by a default LowPowerWakeUpEntity, so callers always
            // receive an object to inspect.
            val entity = TPGson.fromJson(it.data.toSafeJson(), LowPowerWakeUpEntity::class.java)
                ?: LowPowerWakeUpEntity()
            // A new main-dispatcher scope is created on every call and launch does not wait, so
            // this method returns the entity before the list service has been updated.
            CoroutineScope(Dispatchers.Main).launch {
                // Example: errorCode 0 with status 2 marks the device not awake, errorCode 0 with
                // status 1 marks it awake, and any non-zero errorCode marks it not awake whatever
                // the status says.
                if (entity.errorCode == 0) {
                    // wakeup status 2 is reported as not awake
                    if (entity.lowPower.wakeupStatus.getStatusInt() == 2) {
                        deviceListService?.updateDeviceWakeupStatus(devID, false)
                    } else {
                        deviceListService?.updateDeviceWakeupStatus(devID, true)
                    }
                } else {
                    deviceListService?.updateDeviceWakeupStatus(devID, false)
                }
            }
            entity
        }
    }

    fun refreshRouterWifiInfo(devID: String, channelID: Int): Int = refreshRouterWifiInfoNative(devID, channelID, nativeHandle)

    fun loadLocalDevList(
        onlineOrOffline: Int,
        callBack: LoadDevListCallBack,
        ipList: ArrayList<String>
    ) = devReqLoadLocalList(onlineOrOffline, callBack, ipList, nativeHandle)

    fun requestUserId(devID: String, channelId: Int): Int = reqGetUserID(devID, channelId, nativeHandle)


    fun setBluetoothEnable(devID: String, channelID: Int, tag: Int, enable: Boolean) =
        devReqSetBlueToothEnable(devID, channelID, tag, enable, nativeHandle)

    /**
     * Order of use: obtain the request from getLoadDevSettingRequest first, then pass it here. The
     * native load runs on that request's pointer.
     */
    fun loadDevSettingInfo(callback: LoadDevSettingCallback, request: CancelableRequestJni) =
        reqLoadDevSettingInfo(callback, request.nativeHandle)

    /**
     * Resolves the numeric id to a bean with tag -1, then calls the library with the bean's devID
     * string. It returns -1 without any native call when no bean exists for the id.
     */
    fun setHideInactiveChannels(id: Long, channelID: Int, isHide: Boolean): Int {
        val deviceBean = devGetDeviceBeanById(id, channelID, -1, nativeHandle) ?: return -1
        return devReqSetIsHideInactiveChannelsNative(deviceBean.devID, channelID, isHide, nativeHandle)
    }

    fun loadDevSmartDetectionInfo(callback: LoadDevSettingCallback, request: CancelableRequestJni) =
        reqLoadDevSmartDetectionInfo(callback, request.nativeHandle)


    fun setOnlineStatus(
        cloudDeviceID: String,
        channelId: Int,
        onlineStatusFromCloud: Int,
        role: Int
    ): Int = devReqSetOnlineStatus(cloudDeviceID, channelId, onlineStatusFromCloud, role, nativeHandle)


    /**
     * Needs no handle, so it works before initHandle. pk may be null and is passed on as given.
     */
    fun rsaEncrypt(version: Int, password: String, pk: String?, isAsyncInterface: Boolean): String =
        rsaEncryptNative(version, password, pk, isAsyncInterface)


    fun setPtzZoomMultiple(
        devID: String,
        channelID: Int,
        tag: Int,
        zoomFactor: Float
    ) = devReqSetPTZZoomMultiple(devID, channelID, tag, zoomFactor, nativeHandle)


    /**
     * Database setup runs against the current native context, so initHandle must have run first;
     * setupLocalDb below has the same requirement.
     */
    fun setupDb(userName: String, dbPath: String) {
        setupDBInfo(userName, dbPath, nativeHandle)
    }


    fun setLowPowerMode(
        power: Int,
        devID: String,
        channelId: Int,
        categoryType: Int
    ): Int {
        // Protection is "off" only for power 1. For example, power 1 gives userMode "1" with
        // protectionEnabled "off", and power 2 gives "2" with "on".
        val status = if (power == 1) "off" else "on"
        val reqSetLowPowerMode = ReqSetLowPowerMode(
            lowPower = LowPowerEntity(
                powerMode = PowerModeEntity(userMode = "$power", protectionEnabled = status)
            )
        )
        // Sent as a proxied request with categoryType in the tag position; only the response's
        // error code reaches the caller.
        return sendRequest(devID, channelId, categoryType, reqSetLowPowerMode, true).error
    }

    fun setupDeviceList2(
        devList: MutableList<DeviceListBean>,
        channelId: Int,
        homeGroupId: String,
        callBack: LoadDevListCallBack
    ): Int {
        return setupDeviceList(devList, channelId, homeGroupId, callBack, nativeHandle)
    }

    fun changePassword(
        devID: String,
        channelID: Int,
        oldPwd: String,
        newPwd: String,
        veriCode: String = "",
        clientType: Int = 0,
        isIpc: Boolean = false
    ) = devReqSetPwd(devID, channelID, oldPwd, newPwd, veriCode, clientType, isIpc, nativeHandle)

    /**
     * The caller's value is handed to the library as the request thread pool size, with no handle
     * involved.
     */
    fun setupDeviceListThreadPoolSize(infoLevel: Int) =
        setupDeviceListRequestThreadPoolSizeNative(infoLevel)

    fun setupLocalDb(dbPath: String) {
        setupLocalDBInfo(dbPath, nativeHandle)
    }

    fun updateTime(devID: String, channelID: Int) = devReqUpdateTime(devID, channelID, nativeHandle)

    // The web page's device request (NetworkBridge.handleDeviceRequest): forwarded to the IPC
    // behind an NVR or a repeater as a proxied request; the cloud cache is the shadow's
    // value conversion. The native call has no timeout of its own.
    fun sendDeviceRequest(
        devID: String,
        channelID: Int,
        listType: Int,
        body: String,
        forwardIPC: Boolean,
        forRepeater: Boolean,
        useCloudCache: Boolean,
        timeoutMs: Int = -1
    ): DevResponse = sendRequest(devID, channelID, listType, body, isProxy = forwardIPC || forRepeater,
        needConvertCnvalue = useCloudCache)

    /**
     * Central send path for the low-power helpers, the wake-up query and sendDeviceRequest. It
     * converts the request to JSON text, reads the device bean to decide NVR handling and value
     * conversion, shifts the channel number, and returns the library's DevResponse unchanged.
     */
    fun <T> sendRequest(
        devID: String,
        channelID: Int,
        tag: Int,
        request: T,
        isProxy: Boolean = false,
        needHandleMalv: Boolean = false,
        needConvertCnvalue: Boolean = true,
        needHandleLightMode: Boolean = false,
        categoryType: Int = -1
    ): DevResponse {
        // A String request is sent verbatim, which lets sendDeviceRequest pass ready-made JSON.
        // Any other object is serialized with a default Gson built for this call, and default Gson
        // leaves out null fields.
        val requestStr: String = if (request is String) request
        else GsonBuilder().create().toJson(request)
        // Looked up at channel -1 with tag as the last argument. An unknown device yields an empty
        // DeviceBean rather than null, so the flag checks below always have a bean.
        val deviceBean = getDeviceBeanByCloudId(devID, -1, tag)
        // NVR handling applies only to proxied requests; a non-proxied request to an NVR goes out
        // with isNvr false.
        val isNvr = isProxy && deviceBean.isNVR()
        // Channels are zero-based here but one-based for the library, while -1 passes through
        // unchanged. For example, 0 becomes 1, 3 becomes 4 and -1 stays -1.
        val realChannelID = if (channelID != -1) channelID + 1 else channelID
        // Conversion is asked for only when both the caller's flag and the bean's shadow support
        // are true; either one being false turns it off.
        val convertCnvalue = deviceBean.isSupportShadow && needConvertCnvalue
        return devSendRequest(
            devID,
            realChannelID,
            tag,
            requestStr,
            isNvr,
            needHandleMalv,
            convertCnvalue,
            needHandleLightMode,
            categoryType,
            nativeHandle
        )
    }

    /**
     * Sends a ReqLowPowerWakeup as a proxied request with categoryType in the tag position and
     * returns only the response's error code.
     */
    fun setLowPowerWakeup(devID: String, channelId: Int, categoryType: Int): Int {
        return sendRequest(
            devID, channelId, categoryType, ReqLowPowerWakeup(), true
        ).error
    }

    fun wakeup(devID: String, channelId: Int, perSecond: Int) =
        devWakeup(devID, channelId, perSecond, nativeHandle)


    fun updateDeviceHomeGroup(
        deviceId: String,
        channelId: Int,
        homeGroupId: String
    ) = updateDeviceHomeGroupId(deviceId, channelId, homeGroupId, nativeHandle)

    fun setAlias(
        devID: String, authority: String?, channelId: Int,
        tag: Int, alias: String
    ) = devSetAlias(devID, authority, channelId, tag, alias, nativeHandle)


    fun updateRouterFwInfo(
        devID: String, channelID: Int, curVersion: String,
        newVersion: String, connFwType: Boolean
    ) =
        updateRouterFwInfoNative(devID, channelID, curVersion, newVersion, connFwType, nativeHandle)

    fun setChargingStationPlanningStatus(devID: String, channelID: Int, isPlanningOpen: Boolean) {
        devSetChargingStationPlanningStatusNative(devID, channelID, isPlanningOpen, nativeHandle)
    }

    fun updateRouterHnatEnable(devID: String, channelID: Int, hnatEnable: Boolean) =
        updateRouterHnatEnableNative(devID, channelID, hnatEnable, nativeHandle)

    fun setChargingStationStatus(devID: String, channelID: Int, status: Int) {
        devSetChargingStationStatusNative(devID, channelID, status, nativeHandle)
    }

    fun updateRouterHyfiInfo(devID: String, channelID: Int, hyfiInfoList: ArrayList<RouterHyfiInfo>) =
        updateRouterHyfiInfoNative(devID, channelID, hyfiInfoList, nativeHandle)

    fun setChargingStationStatusCode(devID: String, channelID: Int, statusCode: Int) {
        devSetChargingStationStatusCodeNative(devID, channelID, statusCode, nativeHandle)
    }

    fun updateRouterMwanEnable(devID: String, channelID: Int, mwanEnable: Boolean) =
        updateRouterMwanEnableNative(devID, channelID, mwanEnable, nativeHandle)

    /**
     * Contact record IDs are always stored with tag 0; only the cloud device ID and the record ID
     * vary.
     */
    fun setContactRecordId(cloudDeviceID: String, contactRecordID: String) {
        devSetContactRecordIDNative(cloudDeviceID, 0, contactRecordID, nativeHandle)
    }

    fun updateRouterSysMode(devID: String, channelID: Int, sysMode: Int) =
        updateRouterSysModeNative(devID, channelID, sysMode, nativeHandle)

    fun setDefenceConfig(
        devID: String,
        channelIDArray: IntArray,
        pushEnableArray: BooleanArray,
        alarmEnableArray: BooleanArray,
        lensMaskEnableArray: BooleanArray
    ) = devSetDefenceConfigNative(devID, channelIDArray, pushEnableArray, alarmEnableArray, lensMaskEnableArray, nativeHandle)

    fun updateRouterWanStatus(
        devID: String,
        channelID: Int,
        isWan: Boolean,
        wanPluginedStatus: Int,
        rjMode: Int,
        connectMode: Int,
        proto: String
    ) = updateRouterWanStatusNative(devID, channelID, isWan, wanPluginedStatus, rjMode, connectMode, proto, nativeHandle)

    fun updateRouterWdsRelayStatus(
        devID: String,
        channelID: Int,
        status2g: String,
        status5g: String,
        status5g1: String,
        status5g4: String
    ) = updateRouterWdsRelayStatusNative(
        devID,
        channelID,
        status2g,
        status5g,
        status5g1,
        status5g4,
        nativeHandle
    )

    fun setDevMessagePush(enable: Boolean, devID: String, action: Int, tag: Int) {
        devSetDevMessagePush(enable, devID, action, tag, nativeHandle)
    }

    private fun devSetDevMessagePush(enable: Boolean, id: String, action: Int, tag: Int, handle: Long) = DeviceInfoStorageNative.devSetDevMessagePush(enable, id, action, tag, handle)

    fun updateRouterWifiInfo(
        devID: String,
        channelID: Int,
        newWifiCount: Int,
        wifiInfoList: ArrayList<RouterHostWifiInfo>
    ) = updateRouterWifiInfoNative(devID, channelID, newWifiCount, wifiInfoList, nativeHandle)


    fun setFromPluginDeviceInfo(devID: String, channelId: Int, deviceId: String?, devIp: String?, ssid: String?) {
        devSetFromPluginDeviceInfoNative(devID, channelId, deviceId, devIp, ssid, nativeHandle)
    }

    fun updateRouterWiredRelayStatus(devID: String, channelID: Int, relayStatus: Int) =
        updateRouterWiredRelayStatusNative(devID, channelID, relayStatus, nativeHandle)

    fun setMicrophoneVolume(devID: String, channelId: Int, tag: Int, volume: Int) =
        devSetMicrophoneVolumeToMemory(devID, channelId, tag, volume, nativeHandle)

    fun updateShareInfoForPipeManager(
        devShareInfoForPMList: ArrayList<DevShareInfoForPipeManager>,
        isGuardLocal: Boolean = true
    ) = updateShareInfoForPipeManagerNative(devShareInfoForPMList, isGuardLocal, nativeHandle)

    /**
     * With appendPrefix set, the device's subType (read at channel -1; an unknown device gives the
     * empty bean's value) goes to UiHelper.getFullQRCode to build the stored code. Otherwise the
     * code is stored exactly as given.
     */
    fun setQrCode(devID: String, tag: Int, qrcode: String, appendPrefix: Boolean): Int {
        var fullQRCode = qrcode
        if (appendPrefix) {
            val devSubType = getDeviceBeanByCloudId(devID, -1, tag).subType
            fullQRCode = UiHelper.getFullQRCode(fullQRCode, devSubType)
        }
        return devSetQRcode(devID, tag, fullQRCode, nativeHandle)
    }

    fun addDevByQrCode(
        devID: String,
        uuid: String,
        userName: String,
        pwd: String,
        port: Int
    ) = addDevByQRCodeSuccess(devID, uuid, userName, pwd, port, nativeHandle)

    fun setRemoteDevicesInvalid() = devSetRemoteDevicesInvalidNative(nativeHandle)

    fun updateSmbRouterExtRouterCount(devID: String, channelID: Int, extRouterCount: Int) =
        updateSmbRouterExtRouterCountNative(devID, channelID, extRouterCount, nativeHandle)


    /**
     * Asks the cloud for one device's online status with the "getDeviceOnlineStatus" call under
     * "/biz/v1/". The device counts as online only when the code is 0 and the parsed body has
     * online equal to 1.
     */
    fun cloudGetDeviceOnlineStatus(
        scope: CoroutineScope,
        deviceId: String,
        callback: ResponseCallback<Boolean>
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/v1/",
                    "getDeviceOnlineStatus",
                    GetOnlineStatusReqBean(deviceId)
                )
            },
            onSuccess = {
                if (it.first == 0) {
                    // it.first is the response code and it.second the body. A body that parses to
                    // null is reported as offline with code 0 and an empty message.
                    val resBean = TPGson.fromJson(it.second, GetOnlineStatusResBean::class.java)
                    callback.callback(it.first, resBean != null && resBean.online == 1, "")
                } else {
                    // A non-zero code is reported as offline, with the message TPNetworkContext
                    // gives for that code.
                    callback.callback(it.first, false, TPNetworkContext.getErrorMessage(it.first))
                }
            },
            onException = {
                callback.callback(-1, false, it.message.toString())
            }
        )
        // Runs once executeSingleRequestWithScope has returned. Whether the result callback has
        // already fired by then depends on the executor.
        callback.onRequest()
    }

    fun setSpeakerVolume(devID: String, channelId: Int, tag: Int, volume: Int) =
        devSetSpeakerVolumeToMemory(devID, channelId, tag, volume, nativeHandle)

    fun deleteDev(devID: String, channelID: Int) = delDev(devID, channelID, nativeHandle)

    fun setTimeZoneInfo(devID: String, channelId: Int, timeZone: String) {
        devSetTimeZoneInfo(devID, channelId, timeZone, nativeHandle)
    }


    fun checkUserInfo(cloudDeviceID: String, channelID: Int) = devCheckUserInfo(cloudDeviceID, channelID, nativeHandle)

    /** Asks the device (channel) to accept the password; 0 when it does, else the device's error code. */
    fun reqAuthenticate(devID: String, channelID: Int, tag: Int, password: String, isConsumable: Boolean): Int =
        devReqAuthenticate(devID, channelID, tag, password, isConsumable, nativeHandle)

    fun typeStr2IntValue(cloudDeviceType: String) = devTypeStr2IntValueNative(cloudDeviceType)

    fun deleteChannelClearCapability(devID: String, channelId: Int, primaryChannel: Int) {
        devDeleteChannelClearCapability(devID, channelId, primaryChannel, nativeHandle)
    }


    fun updateMeshDiscoverDevList(devID: String, channelID: Int) =
        devUpdateMeshDiscoverDevListNative(devID, channelID, nativeHandle)

    /**
     * Never returns null. A device the library does not know yields a new DeviceBean(), whose
     * default flags callers read like those of any other device.
     */
    fun getDeviceBeanByCloudId(
        cloudDeviceID: String,
        channelID: Int,
        limitUserLevel: Int
    ): DeviceBean {
        return devGetDeviceBeanByCloudId(cloudDeviceID, channelID, limitUserLevel, nativeHandle)
    }


    fun updateWifiConnectionInfo(
        devID: String,
        channelID: Int,
        tag: Int,
        wifiInfo: DeviceWifiConnectionInfo
    ) = devUpdateWifiConnectionInfoNative(devID, channelID, tag, wifiInfo, nativeHandle)

    /**
     * Same empty-bean fallback as the cloud-id lookup, so setHideInactiveChannels, which uses the
     * nullable private lookup, is the only place that sees a missing device.
     */
    fun getDeviceBeanById(devId: Long, channelId: Int, tag: Int): DeviceBean {
        return devGetDeviceBeanById(devId, channelId, tag, nativeHandle) ?: DeviceBean()
    }

    fun writeToDb(
        devID: String,
        snapshotStr: String?,
        channelId: Int,
        role: Int
    ) = devWriteToDB(devID, snapshotStr, channelId, role, nativeHandle)

    fun getDeviceBeanByUuid(
        uuid: String,
        channelId: Int
    ) = devGetDeviceBeanByUuid(uuid, channelId, nativeHandle)

    fun getDeviceList(channelID: Int): ArrayList<DeviceBean> {
        return devGetDeviceList(channelID, nativeHandle)
    }


    fun getDevDbPath(): String = baseDBPath + "/dev.db"
    fun getDeviceListWithoutShare(channelID: Int): ArrayList<DeviceBean> {
        return devGetDeviceListWithoutShare(channelID, nativeHandle)
    }

    fun getLoadDevSettingRequest(
        cloudDeviceID: String,
        channelId: Int,
        tag: Int,
        callback: LoadDevSettingCallback
    ): CancelableRequestJni? {
        val point = getLoadDevSettingInfoRequestPointer(cloudDeviceID, channelId, tag, callback, nativeHandle)
        // A zero pointer means the library created no request, and null is returned so that
        // callers skip loadDevSettingInfo and loadDevSmartDetectionInfo.
        return if (point != 0L) CancelableRequestJni(point) else null
    }

    fun getFishEyeTopDisplayMode(cloudDeviceID: String, channelId: Int, topDisplayMode: Int): ArrayList<Int> {
        return devGetFishEyeDeviceTopDisplayMode(cloudDeviceID, channelId, topDisplayMode, nativeHandle)
    }

    /**
     * Returns -1 until initHandle has run; code outside this object that hands the handle to
     * native calls sees the same value.
     */
    fun getNativeHandle(): Long {
        return nativeHandle
    }

    fun getFishEyeWallDisplayMode(
        cloudDeviceID: String,
        channelId: Int,
        wallDisplayMode: Int
    ): ArrayList<Int> {
        return devGetFishEyeDeviceWallDisplayMode(
            cloudDeviceID,
            channelId,
            wallDisplayMode,
            nativeHandle
        )
    }

    /**
     * The caller decides every flag here, and the multi-sensor branch does not exclude NVRs;
     * getChannelSensorName derives the flags from the device bean instead.
     */
    fun buildChannelSensorName(
        channelID: Int,
        sensorName: String,
        isNvr: Boolean,
        isIpcSupportMultiSensor: Boolean,
        isHideInactiveChannels: Boolean = false
    ): String {
        var _isNvr = isNvr
        var _isIpcSupportMultiSensor = isIpcSupportMultiSensor
        //如果是nvr且通道不为空且不是隐藏未接入通道，那么在传感器的左边加上对应的通道号。
        _isNvr = _isNvr && channelID != -1 && !isHideInactiveChannels
        //如果不是nvr且是支持多传感器的ipc，且当前传感器不为第一个传感器，那么在传感器的左侧加上chnX
        _isIpcSupportMultiSensor = _isIpcSupportMultiSensor && channelID > 0
        //如果传感器名中存在chn1_，需要去掉chn1_前缀
        val name =
            if (sensorName.startsWith("chn1_")) sensorName.substringAfter("chn1_") else sensorName
        // When no prefix applies, the original input is returned, "chn1_" included. For example, a
        // non-NVR multi-sensor call on channel 0 with "chn1_front" returns "chn1_front", while
        // channel 2 returns "chn3_front".
        return if (!_isNvr && !_isIpcSupportMultiSensor) {
            sensorName
        } else {
            "chn${channelID + 1}_$name"
        }
    }


    fun getMotorCapability(
        devID: String,
        channelId: Int,
        tag: Int
    ): IPCMotorCapabilityBean {
        return devGetMotorCapabilityNative(devID, channelId, tag, nativeHandle)
    }

    /**
     * Applies the same naming rule as buildChannelSensorName, but takes the NVR and multi-sensor
     * flags from the bean for this channel. The NVR prefix is suppressed by isSharedDevice, which
     * defaults to true, so callers must pass false to get channel numbers on NVR channels.
     */
    fun getChannelSensorName(
        deviceId: String,
        channelId: Int,
        tag: Int,
        isSharedDevice: Boolean = true,
        sensorName: String
    ): String {
        val deviceBean = getDeviceBeanByCloudId(deviceId, channelId, tag)
        var isNvr = deviceBean.isNVR()
        var isIpcSupportMultiSensor = deviceBean.isSupportMultiSensor
        //如果是nvr且通道不为空且不是隐藏未接入通道，那么在传感器的左边加上对应的通道号。
        isNvr = isNvr && channelId != -1 && !isSharedDevice
        //如果不是nvr且是支持多传感器的ipc，且当前传感器不为第一个传感器，那么在传感器的左侧加上chnX
        isIpcSupportMultiSensor = !deviceBean.isNVR() && isIpcSupportMultiSensor && channelId > 0
        //如果传感器名中存在chn1_，需要去掉chn1_前缀
        val name =
            if (sensorName.startsWith("chn1_")) sensorName.substringAfter("chn1_") else sensorName
        // Example: an NVR on channelId 0 with isSharedDevice false and name "lobby" gives
        // "chn1_lobby"; with the default isSharedDevice the same call returns "lobby".
        return if (!isNvr && !isIpcSupportMultiSensor) {
            sensorName
        } else {
            "chn${channelId + 1}_$name"
        }
    }

    fun getPtzDynamicZoomMultiple(
        devID: String,
        channelId: Int,
        tag: Int,
        zoomMultiple: Int
    ): PTZZoomMultipleBean {
        return devGetPTZDynamicZoomMultipleBean(devID, channelId, tag, zoomMultiple, nativeHandle)
    }

    fun getPtzZoomMultiple(
        devID: String,
        channelId: Int,
        tag: Int
    ): PTZZoomMultipleBean {
        return devGetPTZZoomMultipleBean(devID, channelId, tag, nativeHandle)
    }

    fun getPathTourConfig(devID: String, channelId: Int, osdCoordinate: Int): DevicePtzConfig? {
        return devGetPathTourConfigNative(devID, channelId, osdCoordinate, nativeHandle)
    }

    /**
     * Both accessors return the same lazily resolved instance; the router is consulted only on the
     * first successful call.
     */
    fun getService(): ServiceService {
        return getServiceService()

    }

    fun getPlaybackScaleCapability(cloudDeviceID: String, channelId: Int): ArrayList<PlaybackScaleBean> {
        return devGetPlaybackScaleCapabilityNative(cloudDeviceID, channelId, nativeHandle)
    }

    fun getServiceService() = serviceService.value


    fun getSyncPlayMainChannelId(devID: String, channelId: Int = -1): Int {
        return devGetSyncPlayMainChannelID(devID, channelId, nativeHandle)
    }

    fun getUserId(devID: String): Int {
        return getUserID(devID, nativeHandle)
    }

    /**
     * Must run before any handle-taking method. Calling it again replaces the stored handle, and
     * every later call uses the new value.
     */
    fun initHandle() {
        nativeHandle = init()
    }




    fun getWifiConnectionInfo(devID: String, channelID: Int, tag: Int): DeviceWifiConnectionInfo? =
        devGetWifiConnectionInfoNative(devID, channelID, tag, nativeHandle)

    fun getInstallStyle(context: Context, cloudDeviceId: Long, tag: Int, userName: String): Int {
        // Read up front but used only by the final fallback, to choose between style 1 for
        // doorbells and 2 for other devices.
        val deviceBean = getDeviceBeanById(cloudDeviceId, 6, tag)
        // fish eye ipc install style logic
        // deal with latest install style
        var installStyle = SPUtils.getInt(context, "installStyle$cloudDeviceId$tag$userName", -1)
        // Keys are built by plain concatenation; device 12, tag 0 and user "u" read
        // "installStyle120u". -1 is the not-found marker, so a stored -1 counts as missing and the
        // older sources are tried.
        if (installStyle != -1) {
            return installStyle
        }
        // deal with old install style
        installStyle = SPUtils.getInt(context, "installStyle$cloudDeviceId$tag", -1)
        // A value under the older per-device-and-tag key is moved: it is deleted there and
        // rewritten under the newest key, so the next call returns at the first check.
        if (installStyle != -1) {
            SPUtils.remove(context, "installStyle$cloudDeviceId$tag")
            saveInstallStyle(context, cloudDeviceId, tag, userName, installStyle)
            return installStyle
        }

        installStyle = SPUtils.getInt(context, "installStyle$cloudDeviceId", -1)
        // The same move for the oldest SharedPreferences key, which is keyed by the device alone.
        // It is reached only after both per-tag keys missed.
        if (installStyle != -1) {
            SPUtils.remove(context, "installStyle$cloudDeviceId")
            saveInstallStyle(context, cloudDeviceId, tag, userName, installStyle)
            return installStyle
        }
        // deal with oldest install style
        val path = BaseApplication.instance.filesDir.absolutePath + "/appconfig.db"
        // Last stored source: the config database in the app's files directory, read at a
        // per-device path. A first value of 0 means the read succeeded, and the value is then
        // copied into SharedPreferences.
        val tup = TPNVRAMMigrationJNI.getInt(path, String.format("/dev%s/fishEyeIPCInstallStyle", cloudDeviceId))
        return if (tup.first == 0) {
            installStyle = tup.second
            saveInstallStyle(context, cloudDeviceId, tag, userName, installStyle)
            installStyle
        } else {
            // Nothing is stored anywhere, so the default (1 for doorbells, 2 otherwise) is saved
            // and later calls return it at the first check.
            val fishEyeStyle = if (deviceBean.isDoorBell()) 1 else 2
            saveInstallStyle(context, cloudDeviceId, tag, userName, fishEyeStyle)
            fishEyeStyle
        }
    }

    fun isOnlySupportVgaStream(cloudDeviceID: String, channelId: Int, tag: Int): Boolean {
        return devIsOnlySupportVGAStream(cloudDeviceID, channelId, tag, nativeHandle)
    }

    fun getFishEyeInstallStyle(
        context: Context,
        devID: String,
        tag: Int,
        userName: String
    ): Int {
        val deviceBean = getDeviceBeanByCloudId(devID, tag, 6)
        // Devices whose bean lacks fish-eye support get -1 without SharedPreferences being
        // touched. Otherwise the style is resolved through getInstallStyle, keyed by the bean's
        // numeric deviceID.
        return if (deviceBean.isSupportFishEye)
            getInstallStyle(context, deviceBean.deviceID, tag, userName)
        else
            -1
    }

    /**
     * The dev.db file under baseDBPath is passed as the old location and the bare baseDBPath
     * directory as the new one.
     */
    fun migrateDevList() = devMigrateDevList(getDevDbPath(), baseDBPath, nativeHandle)


    fun getSensorRotateAngle2(devID: String, channelId: Int) =
        getDeviceBeanByCloudId(devID, channelId, 6).sensorRotateAngle

    fun addLocalDevice(
        ip: String,
        port: Int,
        userName: String,
        pwd: String,
        mac: String,
        channelNumber: Int,
        httpsPort: Int,
        supportAgeTest: Int,
        sdCardCtrlVersion: Int,
        model: String
    ): DevLoginResponse {
        return addDevToLocal(
            ip,
            port,
            userName,
            pwd,
            mac,
            channelNumber,
            httpsPort,
            supportAgeTest,
            sdCardCtrlVersion,
            model,
            nativeHandle
        )
    }

    /**
     * Reads the flag from the bean at this channel, with 6 as the last lookup argument; an unknown
     * device gives whatever a new DeviceBean() holds.
     */
    fun isPrivacyProtectionSupported(devID: String, channelId: Int): Boolean =
        getDeviceBeanByCloudId(devID, channelId, 6).isSupportPrivacyProtection

    fun batchSetPwdByVeriCode(
        devIDs: ArrayList<Long>,
        newPwd: String,
        veriCode: String
    ): DeviceBatchSetPwdResponse {
        return devReqBatchSetPwdByVeriCode(
            devIDs,
            newPwd,
            veriCode,
            nativeHandle
        )
    }

    /**
     * Writes only the newest key form. getInstallStyle checks this key first, so a saved value
     * takes precedence over every older source.
     */
    fun saveInstallStyle(
        context: Context,
        cloudDeviceId: Long,
        tag: Int,
        userName: String,
        installStyle: Int
    ) {
        SPUtils.putInt(
            context,
            "installStyle$cloudDeviceId$tag$userName",
            installStyle
        )
    }

    fun connectChannel(
        cloudDeviceID: String,
        channelID: Int,
        tag: Int
    ): Int =
        devReqChannelConnect(cloudDeviceID, channelID, tag, nativeHandle)

    fun saveFishEyeInstallStyle(
        context: Context,
        devID: String,
        tag: Int,
        userName: String,
        installStyle: Int
    ) {
        val deviceBean = getDeviceBeanByCloudId(devID, tag, 6)
        // Drops the value for devices without fish-eye support, matching getFishEyeInstallStyle,
        // which returns -1 for them.
        if (deviceBean.isSupportFishEye) {
            saveInstallStyle(context, deviceBean.deviceID, tag, userName, installStyle)
        }
    }

    fun connect(
        cloudDeviceID: String,
        channelID: Int,
        categoryType: Int
    ): Int =
        devReqConnect(cloudDeviceID, channelID, categoryType, nativeHandle)

    fun loadDeviceInfoByUuid(
        devID: String,
        uuid: String,
        port: Int
    ) = loadDeviceInfo(devID, uuid, port, nativeHandle)

    /**
     * Computed on first read, with no locking, from the application's files directory;
     * getDevDbPath and migrateDevList build their paths on it.
     */
    val baseDBPath: String by lazy(LazyThreadSafetyMode.NONE) {
        BaseApplication.instance.filesDir.absolutePath
    }

    /**
     * The default lazy is synchronized, so the router lookup runs once even with concurrent first
     * callers. The hard cast throws on first access if the router returns null or another type,
     * and a failed initializer is retried on the next access.
     */
    private val serviceService = lazy {
        ARouter.getInstance().build("/Service/ServiceService")
            .navigation() as ServiceService
    }

    /**
     * A stored device as the library hands it over: base and setting info, model and channels, and what the device
     * reported at its last login (its capabilities, under the names of the flags they set; the library set the flags
     * with no setter field by field, as here) and what the app handed it to keep (volumes, smart light status).
     */
    private fun deviceBeanOf(row: DeviceInfoStorageNative.DeviceRow): DeviceBean {
        // Only the relation value "owner" counts as owned. Any other value marks the device as
        // shared from others and turns off isSupportShare and isOwnDevice.
        val own = row.relation == "owner"
        val bean = DeviceBean(row.devId)
        // Null when the row has no answer or the answer has no capabilities entry; can then
        // reports false for every flag.
        val capabilities = row.answer?.getAsJsonObject("capabilities")
        // A flag missing from the capabilities object reads as false.
        fun can(flag: String) = capabilities?.get(flag)?.asBoolean ?: false
        // Missing keys and JSON nulls both give null, so optional values below stay null rather
        // than holding text.
        fun said(key: String) = row.answer?.get(key)?.takeIf { !it.isJsonNull }?.asString
        // Later steps overwrite earlier ones: fixed values from setBaseInfo, then setting info,
        // model and channels, then any capability key that names a boolean field, and last the
        // app-kept values.
        return bean.apply {
            // Values the row does not carry are fixed here. modelWithHWVersion, for example, is
            // "X1 2.0" for deviceModel "X1" and hwVer "2.0", "X1" after trim when hwVer is
            // missing, and null when deviceModel is missing.
            setBaseInfo(
            deviceID = row.devId, type = row.type, subType = row.subType, alias = row.alias, ip = row.ip,
            qrCode = row.qrCode, cloudDeviceID = row.cloudId, isOnline = row.online, isSupportOnline = true,
            isSupportPlayback = can("isSupportPlayback"), isSupportModuleSpecProtocol = false, isSupportShare = own,
            isSupportEvent = can("isSupportEvent"), isSupportAudio = can("isSupportAudio"),
            isSupportMotor = can("isSupportMotor"), isSupportPtz = can("isSupportPtz"),
            isSupportPassengerStatistics = false, isSupportHeatMap = false, ssid = null,
            hasConfigWifiPassword = false, isUnFormatSD = false, sharedFromOthers = !own, sharing = false,
            inSharePeriod = true, shareEnable = true, isBind = true,
            isHideInactiveChannels = row.hideInactiveChannels, isAlarmPushOnAtHome = false,
            isAlarmPushOnOutDoor = false, isAlarmOnAtHome = false, isAlarmOnOutDoor = false,
            isLenMaskAtHome = false, isLenMaskOutDoor = false, deviceShare = 0,
            modelWithHWVersion = said("deviceModel")?.let { "$it ${said("hwVer") ?: ""}".trim() },
            isSupportCloudStorage = can("isSupportCloudStorage"), isSupportReonboarding = false, isSupportAICapability = false,
            isSupportPelriNix = false, isSupportPeopleGallery = false, isPelriNixEnabled = false,
            isSupportCorridor = false, isSupportMultiSensor = false, multiSensorDeviceType = 0,
            isPeopleGalleryEnabled = false, isSupportWeather = false, isSupportThumbDownload = false,
            isSupportVoiceAlarm = false, isMobileAccess = false, isSupportRemotePlay = false,
            isSupportSetFishEyeConfig = false, isSupportAIPlugUpgrade = false, isSupportSpeech = false,
            depositFromOthers = false, isOwnDevice = own, isContactDevice = false,
            isSupportOneClickDiagnose = false, isSupportDeposit = false, isFactory = false,
            isSupportShadow = false
            )
            // The firmware version comes from the answer's "fwVer" and is null when absent; the
            // other positional values are constants.
            setSettingInfo(row.userName, row.password, row.port, row.mac, 0, null, said("fwVer"), null)
            model = row.model
            // Each channel is linked back to this device. bean is named explicitly because inside
            // ChannelBean.apply, this refers to the channel.
            channelList = row.channels.mapTo(ArrayList()) { ChannelBean(it).apply { setRelatedDevice(bean) } }
            // Every capability key naming a primitive boolean field declared on DeviceBean itself
            // is written by reflection. Keys naming no such field (the getDeclaredField exception
            // is caught by runCatching) or a field of another type are skipped, and inherited
            // fields are not found by getDeclaredField.
            capabilities?.entrySet()?.forEach { (flag, value) ->
                runCatching { DeviceBean::class.java.getDeclaredField(flag) }.getOrNull()
                    ?.takeIf { it.type == java.lang.Boolean.TYPE }?.apply { isAccessible = true }?.setBoolean(this, value.asBoolean)
            }
            // App-kept values are applied last, so they override everything above. Each key must
            // name a field declared on DeviceBean, because this getDeclaredField is not guarded.
            // Int fields take asInt and every other type takes asBoolean, so only int and boolean
            // fields can be kept.
            row.kept?.entrySet()?.forEach { (field, value) ->
                val f = DeviceBean::class.java.getDeclaredField(field).apply { isAccessible = true }
                f.set(this, if (f.type == Integer.TYPE) value.asInt else value.asBoolean)
            }
        }
    }

    /**
     * Runs once when the object is first used, before any of its methods. The C++ shared runtime
     * is loaded ahead of the storage library that every wrapper calls into.
     */
    init {
        DeviceInfoStorageNative.loadLibrary("c++_shared")
        DeviceInfoStorageNative.loadLibrary("DeviceInfoListStorage")
    }
}

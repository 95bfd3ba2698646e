/*
 * Bridges React Native JavaScript to the app's device-list, settings, account, share, play and
 * cloud-storage services under the module name "TRNAppModule". Each exported method resolves the
 * service it needs through an ARouter path lookup on every call. It turns bridge arguments into
 * plain values: ReadableArray entries are copied into ArrayList<String>, JSON strings become beans
 * through UiHelper.fromJson, and isRemote/isCloud flags become the 0/1 list type through
 * getListType. Results go back through the Promise, mostly as a Gson JSON string or `true`;
 * asynchronous results arrive later through ResponseCallback objects, lambdas or coroutines on
 * Dispatchers.Default. The class keeps no fields, and every navigation method acts only while
 * currentActivity is non-null.
 */
package com.jaltatia.tppluginmanagerimplmodule.rnpackage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.async.ResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.SmartLockStatus
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.bean.SmartLockLogBean
import com.jaltatia.tpfilelistplaybackexport.bean.VisitorRespBean
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.RouterBandWifiInfoEntity
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tplibcomm.bean.RouterHyfiInfoEntity
import com.jaltatia.tplibcomm.bean.RouterWanStatusEntity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplinkageexportmodule.service.LinkageListService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tppluginmanagerimplmodule.bean.CommonBean
import com.jaltatia.tppluginmanagerimplmodule.bean.TPPluginAccountInfo
import com.jaltatia.tppluginmanagerimplmodule.bean.TPPluginDeviceInfo
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import app.constants.PlayEntranceType
import app.devicehelper.UiHelper
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resources.R
import share.ShareEntryType
import tracelog.MethodTrace

@ReactModule(name = "TRNAppModule")
class AppModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * MethodTrace.enter and MethodTrace.exit bracket each method body with the same number. Every early
     * return calls exit first so the pair stays balanced.
     */
    init {
        MethodTrace.enter(3564)
        MethodTrace.exit(3564)
    }
    override fun getName(): String {
        return "TRNAppModule"
    }

    /**
     * Looks the account service up by its ARouter path and casts it; a missing or differently
     * typed provider makes the `as` cast throw. The lookup is repeated on every call, so callers
     * that use the service several times pay for several lookups.
     */
    private fun getAccountService() : AccountService  {
        MethodTrace.enter(3573)
        val accountService = ARouter.getInstance().build("/Account/AccountService")
                .navigation() as AccountService
        MethodTrace.exit(3573)
        return accountService
    }

    /**
     * Resolves the same ARouter path as getDevSettingService; only the trace number differs, so
     * either getter reaches the same service.
     */
    private fun getSettingService() : DeviceSettingService{
        MethodTrace.enter(3569)
        val deviceSettingService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
                .navigation() as DeviceSettingService
        MethodTrace.exit(3569)
        return deviceSettingService
    }

    /**
     * Same lookup as getSettingService; updateFwInfo is the only caller in this class.
     */
    private fun getDevSettingService() : DeviceSettingService{
        MethodTrace.enter(3585)
        val deviceSettingService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
                .navigation() as DeviceSettingService
        MethodTrace.exit(3585)
        return deviceSettingService
    }


    /**
     * Play service lookup, used by the preview navigation and the call and call-history pages.
     */
    private fun getPlayService() : PlayService {
        MethodTrace.enter(3576)
        val playService = ARouter.getInstance().build("/Play/ServicePath")
                .navigation() as PlayService
        MethodTrace.exit(3576)
        return playService
    }

    /**
     * Device-add service lookup, used by addDeviceToLocal and bindRouter.
     */
    private fun getAddService() : DeviceAddService {
        MethodTrace.enter(3570)
        val deviceAddService = ARouter.getInstance().build("/DeviceAdd/DeviceAddService")
                .navigation() as DeviceAddService
        MethodTrace.exit(3570)
        return deviceAddService
    }

    /**
     * Device-list service lookup, called by most of the methods below. Each call goes back to
     * ARouter, so a method that calls it several times does several lookups.
     */
    private fun getListService() : DeviceListService {
        MethodTrace.enter(3568)
        val deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath")
                .navigation() as DeviceListService
        MethodTrace.exit(3568)
        return deviceListService
    }

    /**
     * Share service lookup, used by cancelShareInfo and navigateToSharePageFromMac.
     */
    private fun getShareService() : ShareService {
        MethodTrace.enter(3575)
        val shareService = ARouter.getInstance().build("/Share/ShareService")
                .navigation() as ShareService
        MethodTrace.exit(3575)
        return shareService
    }

    /**
     * File-list service lookup; only the cloud-storage playback pages use it.
     */
    private fun getFileListService() : FileListService {
        MethodTrace.enter(3578)
        val fileListService = ARouter.getInstance().build("/CloudStorage/ServicePath")
                .navigation() as FileListService
        MethodTrace.exit(3578)
        return fileListService
    }

    /**
     * Service-module lookup, used for the cloud event and cloud plan pages.
     */
    private fun getServiceService() : ServiceService {
        MethodTrace.enter(3580)
        val serviceService = ARouter.getInstance().build("/Service/ServiceService")
                .navigation() as ServiceService
        MethodTrace.exit(3580)
        return serviceService
    }


    /**
     * Linkage-list service lookup; only refreshLinkageList uses it.
     */
    private fun getLinkageListService() : LinkageListService {
        MethodTrace.enter(3582)
        val linkageListService = ARouter.getInstance().build("/LinkageListManager/ServicePath")
            .navigation() as LinkageListService
        MethodTrace.exit(3582)
        return linkageListService
    }

    /**
     * Visitor-manage service lookup, used for the "familiar_face" and "familiar_stay_notify"
     * cloud-storage pages.
     */
    private fun getVisitorManageService() : VisitorManageService {
        MethodTrace.enter(3577)
        val visitorManageService = ARouter.getInstance().build("/VisitorManage/ServicePath")
            .navigation() as VisitorManageService
        MethodTrace.exit(3577)
        return visitorManageService
    }

    /**
     * Public getter for the device-detail service; navigateToCloudStorageModule calls it for the
     * "cloud_storage_playback" page.
     */
    fun getDeviceDetailService() : DeviceDetailService {
        MethodTrace.enter(3587)

        val deviceDetailService = ARouter.getInstance().build("/DeviceDetail/ServicePath")
                .navigation() as DeviceDetailService
        MethodTrace.exit(3587)

        return deviceDetailService
    }


    @ReactMethod
    fun getGroupInfoList(promise: Promise) {
        MethodTrace.enter(3589)
        // Reads the service's deviceMaps synchronously and hands the whole value to Gson, so
        // JavaScript receives whatever structure the service holds, as one JSON string.
        val groupInfoList = getListService().deviceMaps
        promise.resolve(Gson().toJson(groupInfoList))
        MethodTrace.exit(3589)
    }

    /**
     * Waits for a device-list load and resolves only when a qualifying result arrives; calls that
     * end no other way leave the promise pending. onlyReq picks between a one-shot count request
     * and a standing device listener.
     */
    @ReactMethod
    fun loadDeviceList(onlyReq: Boolean, promise: Promise) {
        MethodTrace.enter(3734)
        if (onlyReq) {
            // Example: callback(0, 1, "") resolves nothing; callback(0, 2, "") resolves
            // CommonBean(0) as JSON; callback(-5, 0, "") resolves CommonBean(-5), because any
            // negative error code ends the wait at once.
            getListService().reqDeviceCountAsync(false, object: ResponseCallback<Int> {
                override fun callback(errorCode: Int, arg: Int, error: String) {
                    MethodTrace.enter(3510)
                    handleLoadResult(errorCode, arg, error)
                    MethodTrace.exit(3510)
                }

                private fun handleLoadResult(errorCode: Int, status: Int, error: String) {
                    MethodTrace.enter(3506)
                    if (errorCode < 0 || status == 2) {
                        promise.resolve(Gson().toJson(CommonBean(errorCode)))
                    }
                    MethodTrace.exit(3506)
                }
            })
        } else {
            // The lambda's argument is named errorCode, but the check below resolves when it
            // equals 2. The resolved text is a fixed JSON string, not a CommonBean.
            getListService().addDeviceListener { errorCode ->
                MethodTrace.enter(3517)
                fun handleLoadResult(errorCode: Int) {
                    MethodTrace.enter(3516)
                    if (errorCode == 2) {
                        promise.resolve("{\"error_code\": 0}")
                    }
                    MethodTrace.exit(3516)
                }
                handleLoadResult(errorCode)
                MethodTrace.exit(3517)
            }
        }
        MethodTrace.exit(3734)
    }

    @ReactMethod
    fun loadDeviceInfo(deviceId: String, uuid: String, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(4072)
        // A fresh CoroutineScope on Dispatchers.Default runs the storage load off the bridge
        // thread. This method returns before the load finishes, and the promise receives the raw
        // error code as a number, not as JSON.
        CoroutineScope(Dispatchers.Default).launch {
            MethodTrace.enter(3499)
            val errorCode = TPDeviceInfoStorageContext.loadDeviceInfoByUuid(deviceId, uuid, getListType(isRemote))
            promise.resolve(errorCode)
            MethodTrace.exit(3499)
        }
        MethodTrace.exit(4072)
    }

    @ReactMethod
    fun setDeviceProperty(deviceID: String?, cloudDeviceID: String?, isRemote: Boolean, value: String, propertyTag: String, promise: Promise) {
        MethodTrace.enter(3732)
        // Every branch below passes cloudDeviceID as a non-null String, so the null check has to
        // come before the `when`.
        if (cloudDeviceID == null) {
            MethodTrace.exit(3732)
            return
        }
        when(propertyTag) {
            "mwanEnable" -> {
                getListService().setDeviceChecked(cloudDeviceID, getListType(isRemote), value == "1")
            }
            "lightOnoffStatus" -> {
                deviceID?.let {
                    getListService().setDeviceTag(it, value)
                }
            }
            "sysMode" -> {
                // value.toIntSafe() turns the string into the Int the service expects; the same
                // service call is exposed with a ready Int through updateSysMode.
                getListService().removeDeviceByChannel(cloudDeviceID, getListType(isRemote), value.toIntSafe())
            }
            "planningStatus" -> {
                getListService().setDeviceLocked(cloudDeviceID, value == "1")
            }
            "customType" -> {
                deviceID?.let {
                    getListService().setDeviceAccount(it, value)
                }
            }
            "online"-> {
                deviceID?.let {
                    getListService().updateDeviceSwitch(it, value == "1")
                }
            }
            "hnatEnable" -> {
                // Same call as updateHnatEnable, but driven by the string "1" instead of a
                // Boolean.
                getListService().setDeviceFavorite(cloudDeviceID, getListType(isRemote), value == "1")
            }
            "status" -> {
                getListService().setHomeName(cloudDeviceID, value)
            }
            "hostState" -> {
                getListService().renameDevice(cloudDeviceID, value)
            }

            "userIcon" -> {
                getListService().setDeviceRemark(deviceID, cloudDeviceID, isRemote, value)
            }
            "username" -> {
                // The setting tags write the new value first and then call devSetStringsTwo for
                // the same device with channel -1. The "username" and "alias" branches pass
                // deviceID to that second call, while "token" and "password" pass an empty string.
                getSettingService().run {
                    this.devSetUserCredentials(cloudDeviceID, getListType(isRemote), username = value)
                    this.devSetStringsTwo(cloudDeviceID, deviceID, -1, getListType(isRemote))
                }
            }
            "alias" -> {
                // Besides the two setting-service writes, alias is also copied to the list service
                // through setDeviceNote, but only when deviceID is non-null.
                getSettingService().run {
                    this.devSetStringsLocal(cloudDeviceID, deviceID, -1, getListType(isRemote), value)
                    this.devSetStringsTwo(cloudDeviceID, deviceID, -1, getListType(isRemote))
                    deviceID?.let {
                        getListService().setDeviceNote(it, value)
                    }
                }
            }
            "token" -> {
                getSettingService().run {
                    this.devSetUserCredentials(cloudDeviceID, getListType(isRemote), token = value)
                    this.devSetStringsTwo(cloudDeviceID, "", -1, getListType(isRemote))
                }
            }
            "statusCode" -> {
                getListService().setChargingStatusCode(cloudDeviceID, value)
            }
            "hostAccount" -> {
                getListService().setDeviceModel(cloudDeviceID, value)
            }
            "password" -> {
                getSettingService().run {
                    this.devSetUserCredentials(cloudDeviceID, getListType(isRemote), password = value)
                    this.devSetStringsTwo(cloudDeviceID, "", -1, getListType(isRemote))
                }
            }
            "routerHyfiInfo" -> {
                // Only the idx of each connectedExt entry is kept. When the JSON fails to parse or
                // has no connectedExt, an empty list is still passed to setHyfiInfos.
                val routerHyfiInfos: ArrayList<RouterHyfiInfo> = arrayListOf()
                fromJsonToRouterHyfiInfo(value)?.let { routerInfo ->
                    routerInfo.connectedExt?.let { connectedExtInfo ->
                        for(info in connectedExtInfo) {
                            routerHyfiInfos.add(RouterHyfiInfo(info.idx))
                        }
                    }
                }
                getListService().setHyfiInfos(cloudDeviceID, getListType(isRemote), routerHyfiInfos)
            }
            "isVirtualDeviceOn" -> {
                getListService().updateSmartRelayStatus(deviceID, cloudDeviceID, isRemote, value)
            }
            "lightScenes" -> {
                deviceID?.let {
                    getListService().setDevicePassword(it, value)
                }
            }
            //聚合下接入子机数
            "smbRouterExtRouterCount" -> {
                // value.toIntSafe() turns the count string into the Int passed to setDeviceStatus.
                getListService().setDeviceStatus(cloudDeviceID, getListType(isRemote), value.toIntSafe())
            }
            else -> {
            }
        }
        promise.resolve(true)
        MethodTrace.exit(3732)
    }


    @ReactMethod
    fun updateMeshDiscoverDevList(mac: String, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3659)
        getListService().reqDeviceStatus(mac, getListType(isRemote), object: ResponseCallback<Int> {
            override fun callback(errorCode: Int, arg: Int, error: String) {
                MethodTrace.enter(3521)
                handleLoadResult(errorCode, arg, error)
                MethodTrace.exit(3521)
            }

            private fun handleLoadResult(errorCode: Int, status: Int, error: String) {
                MethodTrace.enter(3519)
                // Resolves with the error code the request reports.
                promise.resolve(Gson().toJson(CommonBean(errorCode)))
                MethodTrace.exit(3519)
            }
        })
        MethodTrace.exit(3659)
    }

    @ReactMethod
    fun getDeviceList(isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3615)
        // Each exported device is copied into the plugin bean by deviceInfoConvert before
        // serialization, so the JSON carries that bean's field names (for example "feature" rather
        // than featureType).
        val deviceList = getListService().getPluginDevicesFiltered(isRemote).map {
            deviceInfoConvert(it)
        }

        promise.resolve(Gson().toJson(deviceList))
        MethodTrace.exit(3615)
    }

    @ReactMethod
    fun getRouterList(listType: Boolean,promise: Promise) {
        MethodTrace.enter(3619)
        val routerList = getListService().getPluginDeviceList(listType)
        promise.resolve(Gson().toJson(routerList))
        MethodTrace.exit(3619)
    }

    @ReactMethod
    fun getMeshDiscoverMainRouterHostWifiInfoList(mac: String, promise: Promise) {
        MethodTrace.enter(3617)
        // The MAC is lowercased before lookup, so "AA-BB-CC-DD-EE-FF" and "aa-bb-cc-dd-ee-ff" find
        // the same entry.
        val deviceWifiList = getListService().getMeshAddingInfos(mac.lowercase())
        promise.resolve(Gson().toJson(deviceWifiList))
        MethodTrace.exit(3617)
    }

    @ReactMethod
    fun updateWiredRelayStatus(isRelayMode: Int, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3620)

        if (cloudDeviceID == null) {
            MethodTrace.exit(3620)
            return
        }

        getListService().setDeviceMode(cloudDeviceID, getListType(isRemote), isRelayMode)
        promise.resolve(true)
        MethodTrace.exit(3620)
    }

    @ReactMethod
    fun updateWdsRelayStatus(wds2gStatus: String = "", wds5gStatus: String = "", wds5g1Status: String = "", wds5g4Status: String = "", cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3625)
        if(cloudDeviceID == null) {
            MethodTrace.exit(3625)
            return
        }

        getListService().updateDeviceInfo(cloudDeviceID, getListType(isRemote), wds2gStatus, wds5gStatus, wds5g1Status, wds5g4Status)

        promise.resolve(true)
        MethodTrace.exit(3625)
    }

    @ReactMethod
    fun updateWanStatus(isPwanEnable: Boolean, wanStatusString: String, cloudDeviceID: String?,
                        isRemote: Boolean, promise: Promise) {

        MethodTrace.enter(3634)
        if (cloudDeviceID == null) {
            MethodTrace.exit(3634)
            return
        }
        val wanStatusBean = fromJsonToRouterWanStatus(wanStatusString)
        // A missing or unparsable status string ends the method before any service call.
        if (wanStatusBean == null) {
            MethodTrace.exit(3634)
            return
        }
        getListService().setDeviceParams(cloudDeviceID, getListType(isRemote),
                isPwanEnable, wanStatusBean.phyStatus, wanStatusBean.linkStatus,wanStatusBean.errorCode,wanStatusBean.proto)
        promise.resolve(true)
        MethodTrace.exit(3634)
    }

    @ReactMethod
    fun setWirelessInfo(wlanHost2g: String?, wlanHost5g: String?,wlanHost5g1: String?,wlanHost5g2: String?, wlanBsInfo: String?, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3671)

        if (cloudDeviceID == null) {
            MethodTrace.exit(3671)
            return
        }

        val routerInfoList = ArrayList<RouterHostWifiInfo>()

        fromJsonToRouterHostWifiInfo(wlanHost2g)?.let {
            routerInfoList.add(transToRouterWifiInfo(it, "wlan_host_2g"))
        }

        fromJsonToRouterHostWifiInfo(wlanHost5g)?.let {
            routerInfoList.add(transToRouterWifiInfo(it, "wlan_host_5g"))
        }

        fromJsonToRouterHostWifiInfo(wlanHost5g1)?.let {
            routerInfoList.add(transToRouterWifiInfo(it, "wlan_host_5g_1"))
        }

        fromJsonToRouterHostWifiInfo(wlanHost5g2)?.let {
            // The wlanHost5g2 argument is stored under the key "wlan_host_5g_4".
            routerInfoList.add(transToRouterWifiInfo(it, "wlan_host_5g_4"))
        }

        // -1 stays when no wlanBsInfo is given. Otherwise "0" gives 0 and any other value gives 1,
        // so a band-steering JSON with wlanBsEnable "1" or missing yields 1.
        var bsEnable: Int = -1
        fromJsonToRouterHostWifiInfo(wlanBsInfo)?.let {
            routerInfoList.add(transToRouterWifiInfo(it, "wlan_bs"))
            bsEnable = if (it.wlanBsEnable == "0") 0 else 1
        }

        // Example: only wlanHost2g and wlanBsInfo (with wlanBsEnable "0") parse, so the list holds
        // two entries and bsEnable is 0. With no inputs the list is empty, the service call is
        // skipped, and the promise still resolves true.
        if (routerInfoList.isNotEmpty()) {
            getListService().setRouterHostWifiInfos(cloudDeviceID, getListType(isRemote), bsEnable, routerInfoList)
        }
        promise.resolve(true)
        MethodTrace.exit(3671)
    }

    @ReactMethod
    fun refreshWirelessInfo(cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3644)
        if (cloudDeviceID == null) {
            MethodTrace.exit(3644)
            return
        }
        getListService().reqRouterWirelessInfo(cloudDeviceID, getListType(isRemote))
        promise.resolve(true)
        MethodTrace.exit(3644)
    }

    @ReactMethod
    fun setIp(ip: String?, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3889)

        if (ip == null || cloudDeviceID == null) {
            MethodTrace.exit(3889)
            return
        }
        getSettingService().run {
            this.devSetStringValue(cloudDeviceID, getListType(isRemote), ip)
            this.devSetStringsTwo(cloudDeviceID, null, -1, getListType(isRemote))
        }
        promise.resolve(true)
        MethodTrace.exit(3889)
    }

    @ReactMethod
    fun setAlias(alias: String?, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3894)

        if (alias == null || cloudDeviceID == null) {
            MethodTrace.exit(3894)
            return
        }

        getSettingService().run {

            this.devSetStringsLocal(cloudDeviceID, null, -1, getListType(isRemote), alias)
            this.devSetStringsTwo(cloudDeviceID, null, -1, getListType(isRemote))
        }

        promise.resolve(true)
        MethodTrace.exit(3894)
    }

    @ReactMethod
    fun setPassword(password: String?, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3884)

        if (password == null || cloudDeviceID == null) {
            MethodTrace.exit(3884)
            return
        }
        getSettingService().run {

            this.devSetUserCredentials(cloudDeviceID, getListType(isRemote), password = password)
            this.devSetStringsTwo(cloudDeviceID, null, -1, getListType(isRemote))
        }
        promise.resolve(true)
        MethodTrace.exit(3884)
    }

    @ReactMethod
    fun setToken(token: String?, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3886)
        if (token == null || cloudDeviceID == null) {
            MethodTrace.exit(3886)
            return
        }

        getSettingService().run {

            this.devSetUserCredentials(cloudDeviceID, getListType(isRemote), token = token)
            this.devSetStringsTwo(cloudDeviceID, null, -1, getListType(isRemote))
        }
        promise.resolve(true)
        MethodTrace.exit(3886)
    }

    @ReactMethod
    fun updateFwInfo(curVersion: String, newVersion: String, canAutoUpdate: Boolean, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3640)

        if (cloudDeviceID == null) {
            MethodTrace.exit(3640)
            return
        }

        getDevSettingService().devSetStringBool(cloudDeviceID, -1, curVersion, false)
        getListService().addDevice(cloudDeviceID, getListType(isRemote), curVersion, newVersion, canAutoUpdate)
        promise.resolve(true)
        MethodTrace.exit(3640)
    }

    @ReactMethod
    fun updateHnatEnable(enable: Boolean, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3896)
        if (cloudDeviceID == null) {
            MethodTrace.exit(3896)
            return
        }

        getListService().setDeviceFavorite(cloudDeviceID, getListType(isRemote), enable)
        promise.resolve(true)
        MethodTrace.exit(3896)
    }

    @ReactMethod
    fun updateSysMode(sysMode: Int, cloudDeviceID: String?, isRemote: Boolean, promise: Promise) {
        MethodTrace.enter(3899)
        if (cloudDeviceID == null) {
            MethodTrace.exit(3899)
            return
        }

        getListService().removeDeviceByChannel(cloudDeviceID, getListType(isRemote), sysMode)
        promise.resolve(true)
        MethodTrace.exit(3899)
    }

    @ReactMethod
    fun addDeviceByQrcodeSuccess(mac: String, deviceId: String, uuid: String, cloudDeviceType: String) {
        MethodTrace.enter(3770)

        val virtualType = TPDeviceInfoStorageContext.typeStr2IntValue(cloudDeviceType)
        if (virtualType == 22) {
            MethodTrace.exit(3770)
            return
        }
        // The device is stored with the user name "admin" and an empty password. Only a return of
        // 0 triggers the two removals below, by MAC and by ID with list type 0; any other result
        // leaves the lists unchanged.
        if (TPDeviceInfoStorageContext.addDevByQrCode(deviceId, uuid,
                        "admin", "", virtualType) == 0) {
            getListService().removeDevice(mac)
            getListService().removeDeviceById(deviceId, 0)
        }
        MethodTrace.exit(3770)
    }

    @ReactMethod
    fun setSmartLockStatus(mac: String?, lockStatus: String, powerLevel: String, powerLevelLi: String) {
        MethodTrace.enter(3761)
        // Both null and "" end the call, so find below never sees an empty MAC.
        if (mac.isNullOrEmpty()) {
            MethodTrace.exit(3761)
            return
        }

        // The MAC match ignores case and only the first match is updated. The SmartLockStatus is
        // written into the object returned by the service, so later readers of that source see it;
        // when nothing matches, nothing happens.
        getListService().getDeviceNameAsyncSource(0).find { it.mac.equals(mac, true) }?.apply {
            this.smartLockInfo = SmartLockStatus(lockStatus, powerLevel, powerLevelLi)
        }
        MethodTrace.exit(3761)
    }

    @ReactMethod
    fun setAccountPassword(password: String = "", promise: Promise) {
        MethodTrace.enter(3778)
        // The string received as password is assigned to the service's currentAccount property,
        // and the promise resolves true right after.
        getAccountService().currentAccount = password
        promise.resolve(true)
        MethodTrace.exit(3778)
    }

    @ReactMethod
    fun getAccountInfo(promise: Promise) {
        MethodTrace.enter(3776)
        // Combines login state, current account and password flag from the account service with a
        // terminal UUID that UiHelper gets or creates for the app context and the network
        // context's device UUID. Each getAccountService() call here does its own ARouter lookup.
        val accountInfo = TPPluginAccountInfo().apply {
            this.cloudLogin = getAccountService().isLoggedIn()
            this.tplinkId = getAccountService().currentAccount
            this.terminalUUID = UiHelper.getOrCreateUuid(getReactApplicationContext())
            this.tpdsTerminalUuid = TPNetworkContext.getDeviceUuid()
            this.wechatLoginWithoutPassword = getAccountService().isPasswordSet
        }
        promise.resolve(Gson().toJson(accountInfo))
        MethodTrace.exit(3776)
    }

    @ReactMethod
    fun addDeviceToRemote(isNeedRegister: Boolean, promise: Promise) {
        MethodTrace.enter(3735)
        getListService().reqDeviceCountAsync(false,object:ResponseCallback<Int> {
            override fun callback(errorCode: Int, arg: Int, error: String) {
                MethodTrace.enter(3486)
                handleRemoteResult(errorCode, arg, error)
                MethodTrace.exit(3486)
            }

            private fun handleRemoteResult(errorCode: Int, status: Int, error: String) {
                MethodTrace.enter(3484)
                if (errorCode < 0 || status == 1) {
                    promise.resolve(Gson().toJson(CommonBean(errorCode)))
                }
                MethodTrace.exit(3484)
            }
        })
        MethodTrace.exit(3735)
    }

    @ReactMethod
    fun deleteDevice(mac: String, isCloud: Boolean, promise: Promise) {
        MethodTrace.enter(3741)
        // The single MAC is wrapped in a one-element list for the group-removal call;
        // addPluginDevice(null) follows, and the fixed success JSON is returned without waiting
        // for any result.
        getListService().removeDeviceGroups(arrayListOf(mac), getListType(isCloud))
        getListService().addPluginDevice(null)
        promise.resolve("{\"error_code\": 0}")
        MethodTrace.exit(3741)
    }

    @ReactMethod
    fun addDeviceToLocal(ip: String, port: Int, userName: String,
                         pwd: String, mac: String,type: Int, model:String, rnPushState: Int, promise: Promise) {
        MethodTrace.enter(3651)
        val listService = getListService()
        listService.addPluginDevice(null)
        getAddService().configureDeviceNetwork(ip, port, userName,
                pwd,mac, getListType(false), type, model, rnPushState
            ) { errCode ->
            MethodTrace.enter(3480)
            // Only a successful configuration (0) removes the MAC from the list service, through
            // deleteDevice and through removeDeviceById on the local list.
            if (errCode == 0) {
                listService.deleteDevice(mac)
                listService.removeDeviceById(mac, getListType(false))
            }
            promise.resolve(Gson().toJson(CommonBean(errCode)))
            MethodTrace.exit(3480)
        }
        MethodTrace.exit(3651)
    }

    @ReactMethod
    fun getAllHomeRouterList(isCloud: Boolean, promise: Promise) {
        MethodTrace.enter(4069)
        // Serializes whatever getPluginDevices returns for the chosen flag, with no conversion
        // through deviceInfoConvert.
        promise.resolve(getListService().getPluginDevices(isCloud).let {
            Gson().toJson(it)
        })
        MethodTrace.exit(4069)
    }

    @ReactMethod
    fun getDeviceCoverURL(uuidOrMac: String, isCloud: Boolean, channelID: Int, promise: Promise) {
        MethodTrace.enter(4058)
        // 设备id获取封面
        var mac = uuidOrMac
        // Input longer than 17 characters is looked up as a device and replaced by that device's
        // MAC. Example: "AA-BB-CC-DD-EE-FF" (17 characters) is used as it is, while a longer UUID
        // is first resolved to its MAC.
        if (uuidOrMac.length > 17) {
            val device = getListService().getDeviceByMac(uuidOrMac, getListType(isCloud))
            mac = device.mac
        }

        promise.resolve(IPCPlayerManager.getDeviceCover(mac, channelID))
        MethodTrace.exit(4058)
    }

    @ReactMethod
    fun getDevicePassword(mac: String,uuid:String, isCloud: Boolean, promise: Promise) {
        MethodTrace.enter(3910)
        // The value from getDeviceSummary is resolved as it is, without JSON conversion.
        val devicePassword = getListService().getDeviceSummary(mac, uuid,isCloud)
        promise.resolve(devicePassword)
        MethodTrace.exit(3910)
    }
    @ReactMethod
    fun addDeviceGroup(pGroupId:String,groupId:String,groupName:String){
        MethodTrace.enter(3607)
        getListService().updateDeviceAlias(pGroupId,groupId,groupName)
        MethodTrace.exit(3607)
    }

    @ReactMethod
    fun dissolveDeviceGroup(devGroupUuid: String,groupIdList: ReadableArray,deviceIdList: ReadableArray) {
        MethodTrace.enter(3754)
        val array = ArrayList<String>()
        for (i in 0 until groupIdList.size()){
            groupIdList.getString(i)?.let { array.add(it) }
        }
        val array2 = ArrayList<String>()
        for (i in 0 until deviceIdList.size()){
            deviceIdList.getString(i)?.let { array2.add(it) }
        }
        getListService().setDeviceChannels(devGroupUuid,array,array2)

        MethodTrace.exit(3754)
    }

    @ReactMethod
    fun changeDeviceGroup(
        deviceId: String,
        uuid: String,
        mac: String,
        deleteList: ReadableArray,
        addList: ReadableArray
    ) {
        MethodTrace.enter(3598)
        val deleteIds = ArrayList<String>()
        for (i in 0 until deleteList.size()){
            deleteList.getString(i)?.let { deleteIds.add(it) }
        }

        val addIds = ArrayList<String>()
        for (i in 0 until addList.size()){
            addList.getString(i)?.let { addIds.add(it) }
        }
        getListService().updateDeviceGroup(deviceId,uuid,mac,deleteIds,addIds)
        MethodTrace.exit(3598)
    }

    @ReactMethod
    fun aggregationDevice(devGroupInfo: String,deviceUuidList: ReadableArray) {
        MethodTrace.enter(3603)
        val deviceList = ArrayList<String>()
        for (i in 0 until deviceUuidList.size()){
            deviceUuidList.getString(i)?.let { deviceList.add(it) }
        }
        getListService().setDeviceList(devGroupInfo,deviceList)
        MethodTrace.exit(3603)
    }

    @ReactMethod
    fun addDevToDevGroup(devGroupInfo: String,deviceUuidList: ReadableArray) {
        MethodTrace.enter(4059)
        val deviceList = ArrayList<String>()
        for (i in 0 until deviceUuidList.size()){
            deviceUuidList.getString(i)?.let { deviceList.add(it) }
        }
        getListService().removeDevicesFromGroup(devGroupInfo,deviceList)
        MethodTrace.exit(4059)
    }

    @ReactMethod
    fun delDevFromDevGroup(devGroupUuid: String,groupIdList: ReadableArray, deviceIdList: ReadableArray) {
        MethodTrace.enter(4067)
        val removeGroupList = ArrayList<String>()
        for (i in 0 until groupIdList.size()){
            groupIdList.getString(i)?.let { removeGroupList.add(it) }
        }
        val removeDeviceList = ArrayList<String>()
        for (i in 0 until deviceIdList.size()){
            deviceIdList.getString(i)?.let { removeDeviceList.add(it) }
        }
        getListService().setDeviceGroups(devGroupUuid,removeGroupList,removeDeviceList)
        MethodTrace.exit(4067)
    }

    @ReactMethod
    fun cancelShareInfo(cloudDeviceID: String,cloud:Boolean,promise: Promise) {
        MethodTrace.enter(3938)
        getShareService().reqShareDeviceList(cloud, cloudDeviceID, -1,object : ShareReqCallback{
            override fun onLoading() {

            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(3495)
                // On success the same promise is passed to addDeviceToRemote, so it resolves later
                // from that count request. Any other code rejects it with the code as a string and
                // the network context's message for it.
                if (errorCode == 0) {
                    addDeviceToRemote(false,promise)
                }else{
                    promise.reject(errorCode.toString(), TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(3495)
            }
        })
        MethodTrace.exit(3938)
    }

    @ReactMethod
    fun navigateTo(data: String?) {

    }

    @ReactMethod
    fun bindRouter(mac: String, promise: Promise) {
        MethodTrace.enter(3905)
        // The account service is fetched on the calling thread, before the coroutine starts; the
        // coroutine then reads the current account and the stored password and passes its own
        // scope to getDeviceStatusCode.
        val accountService = getAccountService()
        CoroutineScope(Dispatchers.Default).launch {
            MethodTrace.enter(3489)
            val errorCode = getAddService().getDeviceStatusCode(this, mac,
                accountService.currentAccount,
                accountService.getStoredPassword(false))
            // The status code returned by the add service is wrapped in CommonBean, so JavaScript
            // receives JSON with that code.
            promise.resolve(Gson().toJson(CommonBean(errorCode)))
            MethodTrace.exit(3489)
        }
        MethodTrace.exit(3905)
    }

    /**
     * Copies each field of the exported device into a new TPPluginDeviceInfo; only featureType
     * changes name, becoming feature. A field added to the export bean is not sent to JavaScript
     * until it is copied here.
     */
    fun deviceInfoConvert(exportInfo: TPPluginDeviceInfoExport): TPPluginDeviceInfo {
        MethodTrace.enter(3876)
        val deviceInfo = TPPluginDeviceInfo()
        deviceInfo.apply {
            this.token = exportInfo.token
            this.ip = exportInfo.ip
            this.mac = exportInfo.mac
            this.deviceId = exportInfo.deviceId
            this.feature = exportInfo.featureType
            this.username = exportInfo.username
            this.password = exportInfo.password
            this.devType = exportInfo.devType
            this.devModel = exportInfo.devModel
            this.alias = exportInfo.alias
            this.isOnline = exportInfo.isOnline
            this.isInLocal = exportInfo.isInLocal
            this.isAdded = exportInfo.isAdded
            this.isSupportMesh = exportInfo.isSupportMesh
            this.offlineTime = exportInfo.offlineTime
            this.isSharing = exportInfo.isSharing
            this.isSharedDevice = exportInfo.isSharedDevice
            this.shareID = exportInfo.shareID
            this.ownerID = exportInfo.ownerID
            this.uuid = exportInfo.uuid
            this.hostUuid = exportInfo.hostUuid
            this.type = exportInfo.type
            this.customType = exportInfo.customType
            this.userIcon = exportInfo.userIcon
            this.shouldRemindFirmware = exportInfo.shouldRemindFirmware
        }
        MethodTrace.exit(3876)
        return deviceInfo
    }

    @ReactMethod
    fun getDeviceInfo(mac:String,uuid:String,isCloud: Boolean, promise: Promise) {
        MethodTrace.enter(3863)
        // The Boolean goes straight to getPluginDeviceByMac; the result passes through
        // deviceInfoConvert before serialization.
        val deviceInfo = getListService().getPluginDeviceByMac(mac,uuid,isCloud)
        promise.resolve(Gson().toJson(deviceInfoConvert(deviceInfo)))
        MethodTrace.exit(3863)
    }

    @ReactMethod
    fun getDeviceInfoByListType(mac:String,uuid:String,listType: Int, promise: Promise) {
        MethodTrace.enter(3868)
        // listType is passed as the caller's raw Int, so JavaScript must already use the 0/1
        // values that getListType would produce.
        val deviceInfo = getListService().getPluginDeviceInfo(mac,uuid,listType)
        promise.resolve(Gson().toJson(deviceInfoConvert(deviceInfo)))
        MethodTrace.exit(3868)
    }

    @ReactMethod
    fun showPermissionTipsDialog(tips:String,promise: Promise) {
        MethodTrace.enter(3933)
        // The tips text is formatted into the privacy-agreement string; without a current activity
        // it is the empty string.
        val textAlert:String = currentActivity?.getString(R.string.common_privacy_agreement,tips)?: ""

        (currentActivity as? AppCompatActivity)?.let { activity ->
            UiThreadUtil.runOnUiThread {
                MethodTrace.enter(4125)
                TipsDialog.newInstance(
                    currentActivity?.getString(R.string.common_privacy_agreement_title),
                    UiHelper.buildUserAgreementSpan(currentActivity,textAlert),
                    false,
                    false
                ).addButton(
                    2,
                    currentActivity?.getString(R.string.dialog_common_btn_ok)
                ).setOnClickListener { buttonId, tipsDialog ->
                    MethodTrace.enter(4117)
                    // The dialog is dismissed on every click, and the promise resolves true only
                    // for button id 2, the single button added above.
                    tipsDialog.dismiss()
                    if (buttonId == 2) {
                        promise.resolve(true)
                    }
                    MethodTrace.exit(4117)
                }.show(activity.supportFragmentManager, "TRNAppModule")
                MethodTrace.exit(4125)
            }
        }
        MethodTrace.exit(3933)
    }

    @ReactMethod
    fun navigateToSharePageFromMac(mac:String) {
        MethodTrace.enter(3947)
        // Looks the share device up by MAC on channel 0 with list type -1, and then copies its
        // fields into the ShareDeviceBeanInfo the share page expects.
        val shareDeviceInfo = (ARouter.getInstance().build("/DevInfoManager/DevInfoForShare")
                .navigation() as DevInfoServiceForShare).getShareDeviceByChannel(mac,0,-1)

        val shareDeviceBeanInfo = ShareDeviceBeanInfo(shareDeviceInfo.cloudDeviceID, shareDeviceInfo.deviceID, shareDeviceInfo.channelID,
            shareDeviceInfo.alias, shareDeviceInfo.deviceShare, shareDeviceInfo.isSupportFishEye,
            shareDeviceInfo.isSupportMultiSensor, shareDeviceInfo.isDoorbellDualDevice,
            shareDeviceInfo.isSupportLTE, shareDeviceInfo.subType)


        // The lookup and copy happen even without an activity; only opening the share page needs
        // one.
        val activity = currentActivity
        if (activity != null) {
            getShareService().openShareFromList(activity, ShareEntryType.SHARE_DEVICE_LIST_SELECT,shareDeviceBeanInfo,-1)
        }
        MethodTrace.exit(3947)
    }

    @ReactMethod
    fun finishCurrentRctComponent() {
        MethodTrace.enter(4026)
        val activity = currentActivity
        // Finishes whatever activity is current; nothing happens when there is none.
        activity?.finish()
        MethodTrace.exit(4026)
    }

    @ReactMethod
    fun refreshLinkageList(type: Int, promise: Promise) {
        MethodTrace.enter(4032)
        // Issues the linkage-list request and resolves true right away, without waiting for the
        // list.
        getLinkageListService().reqLinkageList(type)
        promise.resolve(true)
        MethodTrace.exit(4032)
    }

    @ReactMethod
    fun navigateToDeviceListPage(mac: String, showScoreDialog: Boolean) {
        MethodTrace.enter(3920)
        // Builds a main-page route to tab index 0 and adds the score-dialog extras only when the
        // device is bound and the caller asked for the dialog.
        val activity = currentActivity
        if (activity != null) {
            // NEW_TASK | CLEAR_TOP | SINGLE_TOP
            val postcard = ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(872415232)
                .withInt("tab_index", 0)
            val device = getListService().findDeviceByMac(mac)
            if (device?.isBind == true && showScoreDialog) {
                // The extra keys are passed exactly as the receiving activity reads them, together
                // with device type 9.
                postcard.withBoolean("is_show_app_market_socre_dialog", true).withInt("device_type", 9)
            }
            postcard.navigation(activity)
        }
        MethodTrace.exit(3920)
    }

    @ReactMethod
    fun navigateToDeviceListPageAfterWifiSettings(mac: String, showScoreDialog: Boolean) {
        MethodTrace.enter(3924)
        val device = getListService().findDeviceByMac(mac)
        // The request code is chosen by the same bound-and-flag test as navigateToDeviceListPage:
        // 3503 when both hold, 3501 otherwise. The code comes back to the starting activity with
        // the result of the Wi-Fi settings screen.
        if (device?.isBind == true && showScoreDialog) {
            currentActivity?.startActivityForResult(Intent("android.settings.WIFI_SETTINGS"), 3503)
        } else {
            currentActivity?.startActivityForResult(Intent("android.settings.WIFI_SETTINGS"), 3501)
        }
        MethodTrace.exit(3924)
    }

    @ReactMethod
    fun navigateToLoginPageForRouter(mac: String, isRemote: Boolean) {
        MethodTrace.enter(3912)
        // Opens the router login page for the MAC from the current activity; isRemote plays no
        // part.
        currentActivity?.let { getAccountService().startRouterLoginActivity(it, mac) }
        MethodTrace.exit(3912)
    }

    @ReactMethod
    fun navigateToSmartLockNativePageWithMac(mac:String,moduleTag:String,pageTag:String) {
        MethodTrace.enter(3958)

        // moduleTag selects one of four navigators and passes them the MAC as the device ID and
        // pageTag; unknown tags do nothing.
        when (moduleTag) {
            "setting_module" -> {
                navigateToSettingModule(mac,pageTag)
            }

            "service_module" -> {
               navigateToServiceModule(mac,pageTag)
            }

            "preview_module" -> {
                navigateToPreviewModule(mac,pageTag)
            }

            "cloudStorage_module" -> {
               navigateToCloudStorageModule(mac,pageTag)
            }

            else -> {
            }
        }

        MethodTrace.exit(3958)
    }

    private fun navigateToSettingModule(devID:String, page: String) {
        MethodTrace.enter(3969)
        val devInfoService =
            ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting")
                .navigation() as DevInfoServiceForSetting

        // The device is looked up with channel -1 and list type 0, even when no activity exists.
        val deviceForSetting = devInfoService.getDeviceForSetting(devID, -1, 0)

        // Only "quick_reply" gives 5107; every other page gives 0, and the value is passed as the
        // flag argument.
        val flag = when (page) {
            "quick_reply" -> {
                5107
            }
            else -> {
                0
            }
        }

        val activity = currentActivity
        if (activity != null) {
            getSettingService().startActivityLongPlus(activity, deviceForSetting.deviceID, 0, flag, deviceForSetting.channelID)
        }
        MethodTrace.exit(3969)
    }

    private fun navigateToServiceModule(devID:String, page: String) {
        MethodTrace.enter(4023)

        // Loads the service-side device for the MAC (channel -1, list 0); its cloud device ID
        // drives both pages.
        val fromErrorCodeService = (ARouter.getInstance().build("/DevInfoManager/DevInfoForService")
                .navigation() as DevInfoServiceForService)
                .getDevice(devID, -1, 0)

        val activity = currentActivity
        // "cloud_service" opens the cloud event page and "cloud_package" the cloud plan page;
        // other tags or a missing activity open nothing.
        when (page) {
            "cloud_service" -> {
                if (activity != null) {
                    getServiceService().openCloudEventPage(activity, fromErrorCodeService.getCloudDeviceID(), -1, false)
                }
            }
            "cloud_package" -> {
                if (activity != null) {
                    getServiceService().openCloudPlanPage(activity, fromErrorCodeService.getCloudDeviceID(), -1)
                }
            }
            else -> {
            }
        }
        MethodTrace.exit(4023)
    }

    private fun navigateToPreviewModule(devID:String,page: String) {
        MethodTrace.enter(3977)
        val devInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
                .navigation() as DeviceInfoServiceForPlay
        // The playback timeline device (channel -1, list 0) gives the single device ID and channel
        // passed to playback.
        val timelineDevice = devInfoService.getPlaybackTimeline(devID,-1,0)
        val listService = getListService()
        val playEntranceType = PlayEntranceType.SmartLockHome
        // Loads devices with the SmartLockHome entrance type before playback starts, and the same
        // entrance type is passed to startMultiChannelPlayback.
        listService.loadDevicesByType(0,playEntranceType)


        // Single-window playback without settings or window-count switching, with database updates
        // enabled.
        val videoConfigureBean = VideoConfigureBean()
        videoConfigureBean.defaultSingleWindow = true
        videoConfigureBean.supportSetting = false
        videoConfigureBean.supportSwitchWindowNum = false
        videoConfigureBean.updateDatabase = true
        videoConfigureBean.isLockInSinglePage = false


        val activity = currentActivity
        if (activity != null) {
            // Each array has one element, so exactly one device and channel are played, with "0"
            // as its only string argument.
            getPlayService().startMultiChannelPlayback(activity, arrayOf(timelineDevice.devID), intArrayOf(timelineDevice.channelID), arrayOf("0"), 0,
                videoConfigureBean, false, playEntranceType, -1, -1, 0)
        }
        MethodTrace.exit(3977)
    }

    private fun navigateToCloudStorageModule(devID:String, page: String) {
        MethodTrace.enter(4013)
        // The cloud-storage device (channel -1, list 0) supplies the cloud device ID for every
        // page below.
        val devInfo = (ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
                .navigation() as DeviceInfoServiceForCloudStorage).getCloudStorageDevice(devID, -1, 0)

        val activity = currentActivity
        if (activity != null) {
            when (page) {
                "familiar_face" -> {
                    getVisitorManageService().startVisitorCapture(activity,
                            devInfo.getCloudDeviceId(), -1, 0, 0)
                }
                "familiar_stay_notify" -> {
                    getVisitorManageService().showVisitorPickerForActivity(activity,
                            devInfo.getCloudDeviceId(), -1, 0, 0)
                }
                "all_face_playback" -> {
                    // Both time arguments are taken from the time-zone calendar at call time, so
                    // the range starts and ends at the current moment.
                    getFileListService().openSytaTo(
                            activity,
                            devInfo.getCloudDeviceId(), -1, TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                            TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                            0, 0, false,
                            true, 0)
                }
                else -> {
                    when {
                        // Prefixed pages carry a JSON payload right after the prefix. Example:
                        // "single_face_playback{...}" yields "{...}", which is parsed as a
                        // VisitorRespBean; if parsing gives null, an empty FollowedPersonBean is
                        // used.
                        page.startsWith("single_face_playback") -> {
                            val str = page.substring("single_face_playback".length)
                            val visitorItem = TPGson.fromJson(str, VisitorRespBean::class.java)
                            val followedPerson = visitorItem?.toFollowedPersonBean() ?: FollowedPersonBean()
                            val visitTime = followedPerson.visitTime
                            // The visit time counts only when the device supports people-visit
                            // follow and the string is non-empty. A non-numeric string becomes
                            // null through toLongOrNull, and then the current time is used.
                            val isVisitTimeLegal = devInfo.isSupportPeopleVisitFollow && !visitTime.isNullOrEmpty()
                            val visitStartTime = if (isVisitTimeLegal) followedPerson.visitTime.toLongOrNull() else null
                            val startPlaybackTimeStamp = visitStartTime
                                    ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                            getFileListService().startFollowedPersonFileList(
                                    activity, devInfo.getCloudDeviceId(), -1, startPlaybackTimeStamp, 0,
                                    0, isVisitTimeLegal, true, 0,
                                    followedPerson)
                        }
                        // Here the payload after the prefix is a SmartLockLogBean; when the bean
                        // or its logCreateTime is null, the detail page opens without an event
                        // time.
                        page.startsWith("cloud_storage_playback") -> {
                            val str = page.substring("cloud_storage_playback".length)
                            val smartLockLogBean = TPGson.fromJson(str,
                                    SmartLockLogBean::class.java)
                            smartLockLogBean?.logCreateTime?.toLong()?.let { logCreateTime ->
                                getDeviceDetailService().startDeviceDetailActivityForCloudStorage(
                                        activity, devInfo.getCloudDeviceId(), -1, 0,
                                        eventTime = logCreateTime, fromSmartLockLog = true)
                            }
                                    ?: getDeviceDetailService().startDeviceDetailActivityForCloudStorage(
                                            activity, devInfo.getCloudDeviceId(), -1, 0)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(4013)
    }


    @ReactMethod
    fun navigateToCControlNativePageByUUID(uuid:String, mac:String, pageTag: String) {
        MethodTrace.enter(4048)
        val activity = currentActivity
        if (activity != null) {
            when (pageTag) {
                "message_send" -> {
                    // getDevicesByHome("") is read twice: once for the size test and once for
                    // filtering by UUID. The filtered devices are added and the setting dialog
                    // dismissed only when the list has exactly one device; otherwise the dialog is
                    // shown.
                    if (getListService().getDevicesByHome("").size == 1) {
                        val devices = getListService().getDevicesByHome("").filter { deviceForList ->
                                deviceForList.deviceUuid == uuid
                        }

                        getListService().addDevices(
                                devices)
                        getSettingService().dismissSettingDialog(activity)
                    } else {
                        getSettingService().showSettingDialog(activity)
                    }
                }
                "call_page" ->{
                    // The call page opens the motor panel for the UUID with a true flag and 0.
                    getPlayService().openMotorPanel(activity, uuid, true, 0)
                }
                "call_history" ->{
                    // The call history opens the video detail for the UUID.
                    getPlayService().openVideoDetail(activity,uuid,0)
                }
                "message_history" ->{
                    // The message history is started with the MAC, not the UUID.
                    getSettingService().startActivityWithString(activity,mac)
                }

                else -> {}
            }
        }
        MethodTrace.exit(4048)
    }

    @ReactMethod
    fun navigateToCameraDisplayChannelSetting(deviceID:String, channelID: Int, listType: Int) {
        MethodTrace.enter(4051)
        // The device lookup uses the caller's own channel and list type, which are then passed to
        // the setting page with the device's ID.
        val devInfoService = ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting
        val deviceExport = devInfoService.getDeviceForSetting(deviceID, channelID, listType)
        currentActivity?.let { getSettingService().startActivityLongIntsB(it,deviceExport.deviceID,listType,channelID) }
        MethodTrace.exit(4051)
    }

    @ReactMethod
    fun navigateToNativePage(pageName: String,params: ReadableMap) {
        MethodTrace.enter(4082)
        val activity = currentActivity
        if (activity != null) {
            when (pageName) {
                "DeviceSettingAlarmVoicePage" -> {
                    navigateToDeviceSettingPage(activity,params)
                }

                "PassengerFlowRegionSetPage" ->{
                    navigateToSettingPassengerFlowRegionPage(activity,params)
                }

                "MineQuestionFeedbackDetail" ->{
                    navigateToFeedBackDetailPage(params)
                }
                else -> {}
            }
        }

        MethodTrace.exit(4082)
    }

    private fun navigateToFeedBackDetailPage(params: ReadableMap?) {
        MethodTrace.enter(4090)

        val activity = currentActivity
        if (activity != null) {
            // With null params the device type is 0 and the label null.
            val deviceType = params?.getInt("deviceType") ?: 0
            val questionLabel = params?.getString("questionLabel")
            // -1 means no question list; it is replaced only for device type 9 when the label
            // equals the localized smart-lock battery string.
            var questionListId = -1;
            if(deviceType == 9) {
                if (questionLabel == activity.getString(R.string.mine_question_smart_lock_battery)) {
                    questionListId = R.array.smart_lock_battery_question_list
                }
            }
            val navigator = ARouter.getInstance().build("/ModuleMine/MineQuestionFeedbackDetailActivity")
                .withInt("mine_feedback_question_device_type", deviceType )
                .withString("mine_feedback_question_label", questionLabel)
            // The list-ID extra is added only when a list was chosen, so the feedback page
            // receives either both plain extras or all three.
            if(questionListId != -1) {
                navigator.withInt("mine_feedback_question_list_id", questionListId )
            }
            // Started for a result with request code 1108 from the current activity.
            navigator.navigation(activity ,1108)
        }

        MethodTrace.exit(4090)
    }

    private fun navigateToDeviceSettingPage(context: Activity, params: ReadableMap?) {
        MethodTrace.enter(4109)
        params?.let {
            // `let` is inline, so `return` here leaves the whole method when mac is absent, and no
            // page opens.
            val mac = it.getString("mac") ?: return
            val isCloud = it.getBoolean("isRemote")
            val times = it.getInt("alarmTimes")
            val type = it.getInt("alarmType")
            val defaultAudio = it.getString("userDefaultAudio")
            val funList = it.getString("funcList")
            // channelID is optional and defaults to -1; amsModel is optional and defaults to null,
            // which is stored in the bundle as null.
            val channelID = if(it.hasKey("channelID"))  it.getInt("channelID") else -1
            val amsModel = if(it.hasKey("amsModel"))  it.getString("amsModel") else null
            val bundle = Bundle()
            bundle.putInt("setting_alarm_play_times", times)
            bundle.putInt("setting_alarm_audio_type", type)
            bundle.putBoolean("setting_is_from_app_mall", true)
            bundle.putString("setting_alarm_user_default_audio", defaultAudio)
            bundle.putString("setting_alarm_func_list", funList)
            bundle.putString("setting_app_mall_ams_model", amsModel)
            val listType = getListType(isCloud)
            // The MAC string is turned into a long with "-" as separator before being passed with
            // the list type, 1503 and the channel.
            getSettingService().startSettingActivityWithBundle(context, TPTransformUtils.macToLong(mac, "-"),
                listType, 1503, channelID, bundle)

        }
        MethodTrace.exit(4109)
    }

    private fun navigateToSettingPassengerFlowRegionPage(context: Activity, params: ReadableMap?) {
        MethodTrace.enter(4116)
        params?.let {
            // As in navigateToDeviceSettingPage, a missing MAC leaves the whole method through the
            // inline `let`.
            val mac = it.getString("mac") ?: return
            val channelID = if(it.hasKey("channelID"))  it.getInt("channelID") else -1
            // listType is read as a raw Int from params rather than derived from a Boolean.
            val listType = it.getInt("listType")
            val index = it.getInt("regionId")
            val isAdd = it.getBoolean("isAddMode")


            getSettingService().startDeviceSettingActivity(context,mac,channelID,listType,index,isAdd)

        }
        MethodTrace.exit(4116)
    }

    /**
     * 远程列表为 0，本地列表为 1
     */
    private fun getListType(isCloud: Boolean): Int {
        // Every isRemote or isCloud flag in this class goes through this mapping; methods that
        // take an Int listType bypass it. Example: updateSysMode with isRemote true uses list type
        // 0.
        return if (isCloud) {
            0
        } else {
            1
        }

    }

    /**
     * A null string gives null without parsing; otherwise the result of UiHelper.fromJson is
     * returned. Callers treat a null result as a band that was not sent.
     */
    private fun fromJsonToRouterHostWifiInfo(jsonStr: String?): RouterBandWifiInfoEntity? {
        MethodTrace.enter(3674)
        if (jsonStr == null) {
            MethodTrace.exit(3674)
            return null
        }
        val routerBandWifiInfoBean = UiHelper.fromJson(jsonStr, RouterBandWifiInfoEntity::class.java)
        MethodTrace.exit(3674)
        return routerBandWifiInfoBean
    }

    /**
     * Null input gives null; setDeviceProperty then passes an empty hyfi list.
     */
    private fun fromJsonToRouterHyfiInfo(jsonStr: String?): RouterHyfiInfoEntity? {
        MethodTrace.enter(3679)
        if (jsonStr == null) {
            MethodTrace.exit(3679)
            return null
        }
        val routerHyfiInfoBean = UiHelper.fromJson(jsonStr, RouterHyfiInfoEntity::class.java)
        MethodTrace.exit(3679)
        return routerHyfiInfoBean
    }


    /**
     * Turns the string flags into Booleans by exact match with "1", so "0", "" or null give false.
     * The ssid and key are copied unchanged, and the band label comes from the caller.
     */
    private fun transToRouterWifiInfo(bean: RouterBandWifiInfoEntity, key: String): RouterHostWifiInfo {
        MethodTrace.enter(3684)
        val routerHostWifiInfo = RouterHostWifiInfo(bean.wlanBsEnable == "1", bean.enable == "1", bean.encryption == "1", bean.ssid, bean.key, key)
        MethodTrace.exit(3684)
        return routerHostWifiInfo
    }

    /**
     * Null input gives null, which makes updateWanStatus return before calling the service.
     */
    private fun fromJsonToRouterWanStatus(jsonStr: String?): RouterWanStatusEntity? {
        MethodTrace.enter(3637)
        if (jsonStr == null) {
            MethodTrace.exit(3637)
            return null
        }
        val routerWanStatusBean = UiHelper.fromJson(jsonStr, RouterWanStatusEntity::class.java)
        MethodTrace.exit(3637)
        return routerWanStatusBean
    }

    companion object {
        /**
         * The companion object holds only this trace pair and no shared state.
         */
        init {
            MethodTrace.enter(4130)
            MethodTrace.exit(4130)
        }
    }
}

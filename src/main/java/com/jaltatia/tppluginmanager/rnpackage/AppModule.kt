/*
 * Bridges a React Native JavaScript layer to native device-list, account, setting, sharing,
 * playback and add-device services, exposing each as a @ReactMethod on one module. Query methods
 * pull data from a service and resolve the JavaScript promise with a Gson JSON string, while most
 * update methods forward a value to the list or setting service and resolve true. Navigation
 * methods need the module's current activity and return quietly when there is none. Every service
 * is fetched through a getter that re-runs its path lookup on each access, so no service reference
 * is kept as module state. Most methods map a boolean flag to a list type of 0 or 1 through
 * getListType before calling a service.
 */
package com.jaltatia.tppluginmanager.rnpackage

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import callback.RequestCallback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson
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
import com.jaltatia.tplibcomm.bean.RouterWanStatusEntity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplinkageexportmodule.service.LinkageListService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tppluginmanager.bean.CommonBean
import com.jaltatia.tppluginmanager.bean.TPPluginAccountInfo
import com.jaltatia.tppluginmanager.bean.TPPluginDeviceInfo
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import preview.PreviewEntrance
import app.res.StringRes
import share.ShareEntrance
import util.CommonUtils

/**
 * Created with the React application context; the inherited currentActivity and
 * reactApplicationContext are the only context state it reads, and currentActivity may be null
 * when no activity is attached.
 */
class AppModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript reaches these methods through NativeModules under this name; the same string is
     * also typed again as the fragment tag of the permission dialog, so renaming one does not
     * rename the other.
     */
    override fun getName(): String {
        return "TRNAppModule"
    }

    @ReactMethod
    fun navigateTo(routerName: String?) {
    }

    /**
     * 二级页面 重写或扩展
     */
    @ReactMethod
    fun navigateToCControlNativePageByUUID(uuid: String, mac: String, pageTag: String) {
        // Nothing opens when no activity is attached, and a pageTag matching none of the four
        // branches falls through the when without navigating.
        val context = currentActivity ?: return
        when (pageTag) {
            "message_send" -> {
                // The group list is fetched twice; when its size is exactly one, it is narrowed to
                // entries whose uuid equals the argument and stored as the selection before the
                // send page opens, so a mismatched uuid stores an empty selection. Any other size,
                // including zero, goes to the device-selection page instead.
                if (listService.getDeviceListInGroup("").size == 1) {
                    val deviceForList = listService.getDeviceListInGroup("").filter { deviceForList ->
                        deviceForList.getDeviceUuid() == uuid
                    }
                    listService.setSelectedDevices(deviceForList)
                    settingService.navigateToMessageSend(context)
                } else {
                    settingService.navigateToMessageSendDeviceSelect(context)
                }
            }

            "message_history" -> {
                settingService.navigateToMessageHistory(context, mac)
            }

            "call_history" -> {
                playService.navigateToCallHistory(context, uuid, 0)
            }

            "call_page" -> {
                playService.navigateToCallPage(context, uuid, true, 0)
            }
        }
    }

    /**
     * 二级页面 重写或扩展
     */
    @ReactMethod
    fun navigateToSmartLockNativePageWithMac(
        mac: String,
        moduleTag: String,
        pageTag: String
    ) {
        // Dispatches on moduleTag and hands pageTag on as the component name; an unknown moduleTag
        // does nothing. Each helper looks up its device info by mac before it checks for an
        // activity.
        when (moduleTag) {
            "preview_module" -> {
                navigateToPreviewModule(mac, pageTag)
            }

            "setting_module" -> {
                navigateToSettingModule(mac, pageTag)
            }

            "cloudStorage_module" -> {
                navigateToCloudStorageModule(mac, pageTag)
            }

            "service_module" -> {
                navigateToServiceModule(mac, pageTag)
            }
        }
    }

    @ReactMethod
    fun navigateToSharePageFromMac(mac: String) {
        // Device info is looked up with the arguments (mac, 0, -1), while the module helpers below
        // use (mac, -1, 0); keep each order as its service expects. The bean's ten values are
        // passed positionally, so their order must match the ShareDeviceBeanInfo constructor.
        val deviceInfo = (d2.a_2.c().a("/DevInfoManager/DevInfoForShare")
            .navigation() as DevInfoServiceForShare).getDevInfoForShare(mac, 0, -1)
        val share = ShareDeviceBeanInfo(
            deviceInfo.getCloudDeviceID(),
            deviceInfo.getDeviceID(),
            deviceInfo.getChannelID(),
            deviceInfo.getAlias(),
            deviceInfo.getDeviceShare(),
            deviceInfo.isSupportFishEye,
            deviceInfo.isSupportMultiSensor,
            deviceInfo.isDoorbellDualDevice(),
            deviceInfo.isSupportLTE,
            deviceInfo.subType
        )
        // The lookup and bean building above run even when no activity is attached; only the
        // navigation is skipped.
        currentActivity?.let { context ->
            shareService.navigateToShareDevice(
                context,
                ShareEntrance.SHARE_DEVICE_LIST_SELECT,
                share,
                -1
            )
        }
    }

    @ReactMethod
    fun finishCurrentRctComponent() {
        if (currentActivity == null) return
        currentActivity!!.finish()
    }

    @ReactMethod
    fun getAccountInfo(promise: Promise) {
        // Fields are filled inside apply and that same object is serialized, so the resolved JSON
        // carries these five values plus whatever defaults TPPluginAccountInfo has for its other
        // fields.
        TPPluginAccountInfo().apply {
            cloudLogin = accountService.isLogin()
            tplinkId = accountService.getAccountID()
            terminalUUID = CommonUtils.getTerminalUUID(reactApplicationContext)
            tpdsTerminalUuid = TPNetworkContext.getDeviceUuid()
            wechatLoginWithoutPassword = accountService.isWechatLoginWithoutPassword()
            promise.resolve(Gson().toJson(this))
        }
    }

    @ReactMethod
    fun getDeviceList(isRemote: Boolean, promise: Promise) {
        // Each exported device is mapped through deviceInfoConvert before serialization, so only
        // the fields copied there reach JavaScript; an empty service list resolves as "[]".
        listService.getPluginDeviceList(isRemote).map {
            deviceInfoConvert(it)
        }.let { exportList ->
            promise.resolve(Gson().toJson(exportList))
        }
    }

    @ReactMethod
    fun getRouterList(isRemote: Boolean, promise: Promise) {
        listService.getRouterList(isRemote).let { exportList ->
            promise.resolve(Gson().toJson(exportList))
        }
    }

    @ReactMethod
    fun getAllHomeRouterList(isRemote: Boolean, promise: Promise) {
        listService.getAllHomeRouterList(isRemote).let { exportList ->
            promise.resolve(Gson().toJson(exportList))
        }
    }

    @ReactMethod
    fun getDeviceInfo(mac: String, uuid: String, isRemote: Boolean, promise: Promise) {
        deviceInfoConvert(listService.getPluginDeviceInfo(mac, uuid, isRemote)).let { info ->
            promise.resolve(Gson().toJson(info))
        }
    }

    @ReactMethod
    fun getDeviceCoverURL(uuid: String, isRemote: Boolean, promise: Promise) {
        // The flag named isRemote goes through getListType here, so true selects list type 0 and
        // false selects 1.
        promise.resolve(listService.getDeviceInfoByUuid(uuid, getListType(isRemote)).coverUri)
    }

    @ReactMethod
    fun getDevicePassword(mac: String, uuid: String, isRemote: Boolean, promise: Promise) {
        promise.resolve(listService.getDevicePassword(mac, uuid, isRemote))
    }

    @ReactMethod
    fun loadDeviceList(isRemote: Boolean, promise: Promise) {
        // The promise resolves once, from whichever callback first meets the condition; callbacks
        // that do not meet it are ignored and leave the promise pending.
        if (isRemote) {
            listService.reqLoadRemoteDeviceList(false, object : RequestCallback<Int> {
                override fun onCallback(errorCode: Int, result: Int, error: String) {
                    // Resolves on any negative errorCode or on result 2; for example errorCode 0
                    // with result 1 resolves nothing, while errorCode -1 resolves with
                    // CommonBean(-1).
                    if (errorCode < 0 || result == 2) {
                        promise.resolve(Gson().toJson(CommonBean(errorCode)))
                    }
                }
            })
        } else {
            listService.reqLoadLocalDeviceList {
                // Resolves a fixed JSON body only when the callback value is 2; every other value
                // is ignored.
                if (it == 2) promise.resolve("{\"error_code\": 0}")
            }
        }
    }

    /**
     * 分享或取消分享
     */
    @ReactMethod
    fun cancelShareInfo(cloudDeviceID: String, isShare: Boolean, promise: Promise) {
        // isShare and cloudDeviceID go to cancelShare in the reverse order of this method's
        // parameters, with -1 in the third slot; onLoading needs no action.
        shareService.cancelShare(isShare, cloudDeviceID, -1, object : ShareReqCallback {
            override fun onLoading() {}
            override fun onFinish(i: Int) {
                // On result 0 the remote list is reloaded and addDeviceToRemote settles the same
                // promise, so JavaScript receives the reload's error code rather than the share
                // result.
                if (i == 0) {
                    addDeviceToRemote(false, promise)
                } else {
                    // Any nonzero result rejects, using the number as the code string and the
                    // message TPNetworkContext maps it to.
                    promise.reject("$i", TPNetworkContext.getErrorMessage(i))
                }
            }
        })
    }

    @ReactMethod
    fun addDeviceToRemote(isCache: Boolean, promise: Promise) {
        listService.reqLoadRemoteDeviceList(false, object : RequestCallback<Int> {
            override fun onCallback(errorCode: Int, result: Int, error: String) {
                // Settles on result 1, where loadDeviceList waits for 2; a negative errorCode
                // still settles immediately. isCache is not read.
                if (errorCode < 0 || result == 1) {
                    promise.resolve(Gson().toJson(CommonBean(errorCode)))
                }
            }
        })
    }

    @ReactMethod
    fun addDeviceByQrcodeSuccess(
        mac: String,
        deviceId: String,
        uuid: String,
        cloudDeviceType: String
    ) {
        // Nothing is stored or refreshed when the cloud type maps to device type 22.
        val type = TPDeviceInfoStorageContext.getDeviceTypeByCloudType(cloudDeviceType)
        if (type == 22) {
            return
        }
        // The device is stored with the fixed username "admin" and an empty password; list marking
        // and the refresh happen only when storage returns 0.
        val result =
            TPDeviceInfoStorageContext.addDevice(deviceId, uuid, "admin", "", type)
        if (result == 0) {
            listService.markDeviceAdded(mac)
            listService.refreshDeviceAfterAdd(deviceId, 0)
        }
    }

    /**
     * 处理与路由相关
     */
    @ReactMethod
    fun getMeshDiscoverMainRouterHostWifiInfoList(mac: String, promise: Promise) {
        // The mac is lower-cased before the lookup, so JavaScript may pass it in either case.
        listService.getMeshDiscoverMainRouterHostWifiInfoList(mac.lowercase()).let {
            promise.resolve(Gson().toJson(it))
        }
    }

    @ReactMethod
    fun bindRouter(mac: String, promise: Promise) {
        // The account service getter is read once here, so the coroutine uses that one reference
        // for both the account id and the password.
        val account = accountService
        // bindRouter runs in a GlobalScope coroutine on the IO dispatcher, so its work does not
        // hold the bridge thread; the promise resolves from that coroutine with the returned code
        // wrapped in CommonBean.
        GlobalScope.launch(Dispatchers.IO) {
            val code = addService.bindRouter(GlobalScope, mac, account.getAccountID(), account.getAccountPassword())
            promise.resolve(Gson().toJson(CommonBean(code)))
        }
    }

    @ReactMethod
    fun updateMeshDiscoverDevList(
        mac: String,
        isNeedCache: Boolean,
        promise: Promise
    ) {
        // isNeedCache maps through getListType, so true gives list type 0.
        listService.updateMeshDiscoverDevList(mac, getListType(isNeedCache), object : RequestCallback<Int> {
            override fun onCallback(errorCode: Int, result: Int, error: String) {
                // Resolves with the error code the callback reports.
                promise.resolve(Gson().toJson(CommonBean(errorCode)))
            }
        })
    }

    @ReactMethod
    fun getGroupInfoList(promise: Promise) {
        val groupInfoList = listService.getGroupInfoList()
        promise.resolve(Gson().toJson(groupInfoList))
    }

    @ReactMethod
    fun navigateToLoginPageForRouter(mac: String, isCache: Boolean) {
        currentActivity?.let { context ->
            accountService.navigateToLoginForRouter(context, mac)
        }
    }

    @ReactMethod
    fun refreshWirelessInfo(mac: String?, isCache: Boolean, promise: Promise) {
        mac ?: return
        listService.refreshWirelessInfo(mac, getListType(isCache))
        // A null mac returns before the refresh and leaves the promise unresolved; otherwise true
        // resolves right after the call, without waiting for any refresh result.
        promise.resolve(true)
    }

    @ReactMethod
    fun addDeviceToLocal(
        ip: String,
        port: Int,
        userName: String,
        pwd: String,
        mac: String,
        channelIndex: Int,
        model: String,
        deviceType: Int,
        promise: Promise
    ) {
        val deviceListService = listService
        // The cached device is cleared before the request starts, whatever its outcome, so a
        // failed add still leaves no cached device.
        deviceListService.setCachedDevice(null)
        addService.reqAddDeviceToLocal(
            ip,
            port,
            userName,
            pwd,
            mac,
            getListType(false),
            channelIndex,
            model,
            deviceType
        ) { errorCode ->
            if (errorCode == 0) {
                deviceListService.updateDeviceAddedStatus(mac)
                deviceListService.refreshDeviceAfterAdd(mac, getListType(false))
            }
            // Every error code, success or not, resolves the promise; only code 0 first marks the
            // device added and refreshes it in list type 1.
            promise.resolve(Gson().toJson(CommonBean(errorCode)))
        }
    }

    @ReactMethod
    fun deleteDevice(mac: String, isCache: Boolean, promise: Promise) {
        val deviceListService = listService
        // deleteDevices takes a list, so the single mac is wrapped in a one-element list.
        val macList = ArrayList<String>(1)
        macList.add(mac)
        deviceListService.deleteDevices(macList, getListType(isCache))
        listService.setCachedDevice(null)
        // The result is a fixed success body; deleteDevices gives no status back to this method.
        promise.resolve("{\"error_code\": 0}")
    }

    @ReactMethod
    fun setAccountPassword(password: String = "", promise: Promise) {
        accountService.setAccountPassword(password)
        promise.resolve(true)
    }

    @ReactMethod
    fun setAlias(alias: String?, mac: String?, isCache: Boolean, promise: Promise) {
        // A null alias or mac returns before any service call and leaves the promise unresolved;
        // setPassword, setToken and setIp below use the same early return.
        if (alias == null || mac == null) return
        settingService.modifyAlias(mac, null, -1, getListType(isCache), alias)
        // Each of these setters follows the same two steps: modify one field, then syncDeviceInfo
        // for the same mac and list type, with a null uuid and -1 as the third argument.
        settingService.syncDeviceInfo(mac, null, -1, getListType(isCache))
        promise.resolve(true)
    }

    @ReactMethod
    fun setPassword(password: String?, mac: String?, isCache: Boolean, promise: Promise) {
        if (password == null || mac == null) return
        settingService.modifyLoginInfo(mac, getListType(isCache), password = password)
        settingService.syncDeviceInfo(mac, null, -1, getListType(isCache))
        promise.resolve(true)
    }

    @ReactMethod
    fun setToken(token: String?, mac: String?, isCache: Boolean, promise: Promise) {
        if (token == null || mac == null) return
        settingService.modifyLoginInfo(mac, getListType(isCache), token = token)
        settingService.syncDeviceInfo(mac, null, -1, getListType(isCache))
        promise.resolve(true)
    }

    @ReactMethod
    fun setIp(ip: String?, mac: String?, isCache: Boolean, promise: Promise) {
        if (ip == null || mac == null) return
        settingService.modifyIp(mac, getListType(isCache), ip)
        settingService.syncDeviceInfo(mac, null, -1, getListType(isCache))
        promise.resolve(true)
    }

    @ReactMethod
    fun setDeviceProperty(
        uuid: String?,
        mac: String?,
        isCache: Boolean,
        value: String,
        propertyTag: String,
        promise: Promise
    ) {
        mac ?: return
        // Tags not listed fall through and still resolve true with no change. Login, router and
        // smart-switch tags share this entry point; several branches act only when uuid is
        // non-null and skip silently otherwise.
        when (propertyTag) {
            "username" -> {
                // value fills the third positional parameter of modifyLoginInfo, unlike the named
                // password and token arguments used further down.
                settingService.modifyLoginInfo(mac, getListType(isCache), value)
                settingService.syncDeviceInfo(mac, uuid, -1, getListType(isCache))
            }

            "userIcon" -> {
                listService.updateUserIcon(uuid, mac, isCache, value)
            }

            "alias" -> {
                settingService.modifyAlias(mac, uuid, -1, getListType(isCache), value)
                settingService.syncDeviceInfo(mac, uuid, -1, getListType(isCache))
                // After the setting-side alias change, the list service alias is updated as well,
                // but only when a uuid is given.
                uuid?.let { listService.updateAlias(it, value) }
            }

            // for router
            "statusCode" -> {
                listService.updateStatusCode(mac, value)
            }
            "status" -> {
                listService.updateStatus(mac, value)
            }
            "online" -> {
                // Only the exact string "1" counts as online; "0", "true" or any other text stores
                // false. The same "1" test applies to mwanEnable and hnatEnable.
                uuid?.let { listService.updateOnlineStatus(it, value == "1") }
            }
            "sysMode" -> {
                listService.updateSysMode(mac, getListType(isCache), value.toIntSafe())
            }
            "mwanEnable" -> {
                listService.updateMwanEnable(mac, getListType(isCache), value == "1")
            }
            "hnatEnable" -> {
                listService.updateHnatEnable(mac, getListType(isCache), value == "1")
            }
            // smart switch
            "lightOnoffStatus" -> {
                uuid?.let { listService.updateLightOnoffStatus(it, value) }
            }
            "lightScenes" -> {
                uuid?.let { listService.updateLightScenes(it, value) }
            }
            "isVirtualDeviceOn" -> {
                listService.updateVirtualDeviceOn(uuid, mac, isCache, value)
            }
            "token" -> {
                settingService.modifyLoginInfo(mac, getListType(isCache), token = value)
                // The token and password branches sync with an empty uuid, whereas the username
                // and alias branches pass the given uuid.
                settingService.syncDeviceInfo(mac, "", -1, getListType(isCache))
            }
            "password" -> {
                settingService.modifyLoginInfo(mac, getListType(isCache), password = value)
                settingService.syncDeviceInfo(mac, "", -1, getListType(isCache))
            }
            "customType" -> {
                uuid?.let { listService.updateCustomType(it, value) }
            }
        }
        promise.resolve(true)
    }

    @ReactMethod
    fun updateSysMode(sysMode: Int, mac: String?, isCache: Boolean, promise: Promise) {
        mac ?: return
        listService.updateSysMode(mac, getListType(isCache), sysMode)
        promise.resolve(true)
    }

    @ReactMethod
    fun updateWanStatus(
        wan_connected: Boolean,
        wanStatusString: String,
        mac: String?,
        isCache: Boolean,
        promise: Promise
    ) {
        mac ?: return
        // When the JSON does not parse to an entity, no update happens but the promise still
        // resolves true; wan_connected is passed unchanged beside the four parsed fields.
        fromJsonToRouterWanStatus(wanStatusString)?.let { wanStatus ->
            listService.updateWanStatus(
                mac,
                getListType(isCache),
                wan_connected,
                wanStatus.getPhyStatus(),
                wanStatus.getLinkStatus(),
                wanStatus.getErrorCode(),
                wanStatus.getProto()
            )
        }
        promise.resolve(true)
    }

    @ReactMethod
    fun updateHnatEnable(hnatEnable: Boolean, mac: String?, isCache: Boolean, promise: Promise) {
        mac ?: return
        listService.updateHnatEnable(mac, getListType(isCache), hnatEnable)
        promise.resolve(true)
    }

    @ReactMethod
    fun updateFwInfo(
        curVersion: String,
        newVersion: String,
        confirm: Boolean,
        mac: String?,
        forceUpgrade: Boolean,
        promise: Promise
    ) {
        mac ?: return
        // The list type here comes from forceUpgrade through getListType: true gives 0, false
        // gives 1.
        listService.updateFwInfo(
            mac,
            getListType(forceUpgrade),
            curVersion,
            newVersion,
            confirm
        )
        promise.resolve(true)
    }

    @ReactMethod
    fun updateWiredRelayStatus(status: Int, mac: String?, isCache: Boolean, promise: Promise) {
        mac ?: return
        listService.updateWiredRelayStatus(mac, getListType(isCache), status)
        promise.resolve(true)
    }

    @ReactMethod
    fun updateWdsRelayStatus(
        wds2gStatus: String = "",
        wds5gStatus: String = "",
        wds5g1Status: String = "",
        wds5g4Status: String = "",
        mac: String?,
        isCache: Boolean,
        promise: Promise
    ) {
        mac ?: return
        listService.updateWdsRelayStatus(mac, getListType(isCache), wds2gStatus, wds5gStatus, wds5g1Status, wds5g4Status)
        promise.resolve(true)
    }

    @ReactMethod
    fun setSmartLockStatus(
        mac: String?,
        lockStatus: String,
        powerLevel: String,
        powerLevelLi: String
    ) {
        // Both a null and an empty mac return before the lookup.
        if (mac == "" || mac == null) {
            return
        }
        // Only list type 0 is searched, comparing macs case-insensitively; the first match
        // receives the status, and with no match nothing changes and nothing reports back, since
        // this method takes no promise.
        val deviceForList = listService.getDevicesByListType(0).firstOrNull { deviceForList ->
            deviceForList.getMac().equals(mac, ignoreCase = true)
        }
        deviceForList?.setSmartLockInfo(SmartLockStatus(lockStatus, powerLevel, powerLevelLi))
    }


    @ReactMethod
    fun refreshLinkageList(linkageId: Int, promise: Promise) {
        linkageListService.refreshLinkageList(linkageId)
        // Resolves true right after the refresh call; no result from the linkage service is
        // awaited.
        promise.resolve(true)
    }

    @ReactMethod
    fun addDeviceGroup(pGroupId: String, groupId: String, groupName: String) {
        listService.addDeviceGroup(pGroupId, groupId, groupName)
    }

    @ReactMethod
    fun delDevFromDevGroup(devGroupUuid: String, groupIdList: ReadableArray, deviceIdList: ReadableArray) {
        // Null entries in a ReadableArray are skipped, so the lists passed on may be shorter than
        // the arrays; the same copy loop is repeated in the other group methods below.
        val pathList = ArrayList<String>()
        val countPath = groupIdList.size()
        for (i in 0 until countPath) {
            val item = groupIdList.getString(i) ?: continue
            pathList.add(item)
        }

        val devuuidList = ArrayList<String>()
        val counDevUuid = deviceIdList.size()
        for (i in 0 until counDevUuid) {
            val item = deviceIdList.getString(i) ?: continue
            devuuidList.add(item)
        }
        listService.delDevFromDevGroup(devGroupUuid, pathList, devuuidList)
    }

    @ReactMethod
    fun dissolveDeviceGroup(devGroupUuid: String, groupIdList: ReadableArray, deviceIdList: ReadableArray) {
        val pathList = ArrayList<String>()
        val countPath = groupIdList.size()
        for (i in 0 until countPath) {
            val item = groupIdList.getString(i) ?: continue
            pathList.add(item)
        }

        val devIdList = ArrayList<String>()
        val counDevId = deviceIdList.size()
        for (i in 0 until counDevId) {
            val item = deviceIdList.getString(i) ?: continue
            devIdList.add(item)
        }

        listService.dissolveDeviceGroup(devGroupUuid, pathList, devIdList)
    }

    @ReactMethod
    fun aggregationDevice(devGroupInfo: String, deviceUuidList: ReadableArray) {
        val pathList = ArrayList<String>()
        val countPath = deviceUuidList.size()
        for (i in 0 until countPath) {
            val item = deviceUuidList.getString(i) ?: continue
            pathList.add(item)
        }

        listService.aggregateDevices(devGroupInfo, pathList)
    }

    @ReactMethod
    fun changeDeviceGroup(deviceId: String, uuid: String, mac: String, deleteList: ReadableArray, addList: ReadableArray) {
        // deleteList entries become the removed locations and addList entries the added ones, in
        // that order of arguments to changeDeviceGroup.
        val subLocationList = ArrayList<String>()
        val countSubLocation = deleteList.size()
        for (i in 0 until countSubLocation) {
            val item = deleteList.getString(i) ?: continue
            subLocationList.add(item)
        }

        val addLocationList = ArrayList<String>()
        val countAddLocation = addList.size()
        for (i in 0 until countAddLocation) {
            val item = addList.getString(i) ?: continue
            addLocationList.add(item)
        }

        listService.changeDeviceGroup(deviceId, uuid, mac, subLocationList, addLocationList)
    }

    @ReactMethod
    fun setWirelessInfo(
        wireless_2g: String?,
        wireless_5g: String?,
        wireless_5g1: String?,
        wireless_5g4: String?,
        wireless_bs: String?,
        mac: String?,
        isCache: Boolean,
        promise: Promise
    ) {
        mac ?: return
        val routerBandWifiInfoList =
            ArrayList<RouterHostWifiInfo>()
        // bsStatus stays -1 unless wireless_bs parses; then it becomes 0 or 1.
        var bsStatus = -1
        // Each band is parsed on its own and added with its fixed band key; a null or unparsable
        // band is left out, so the list holds zero to five entries in this fixed order.
        fromJsonToRouterHostWifiInfo(wireless_2g)?.let { data ->
            routerBandWifiInfoList.add(transToRouterWifiInfo(data, "wlan_host_2g"))
        }
        fromJsonToRouterHostWifiInfo(wireless_5g)?.let { data ->
            routerBandWifiInfoList.add(transToRouterWifiInfo(data, "wlan_host_5g"))
        }
        fromJsonToRouterHostWifiInfo(wireless_5g1)?.let { data ->
            routerBandWifiInfoList.add(transToRouterWifiInfo(data, "wlan_host_5g_1"))
        }
        fromJsonToRouterHostWifiInfo(wireless_5g4)?.let { data ->
            routerBandWifiInfoList.add(transToRouterWifiInfo(data, "wlan_host_5g_4"))
        }
        fromJsonToRouterHostWifiInfo(wireless_bs)?.let { data ->
            routerBandWifiInfoList.add(transToRouterWifiInfo(data, "wlan_bs"))
            // Any value other than "0" counts as enabled: "1" gives 1, "0" gives 0, and another
            // string or null gives 1, while transToRouterWifiInfo treats only "1" as true.
            bsStatus = if (data.getWlanBsEnable() != "0") 1 else 0
        }
        // When no band parsed, the service is not called, yet the promise still resolves true.
        if (routerBandWifiInfoList.isNotEmpty()) {
            listService.updateWirelessInfo(
                mac,
                getListType(isCache),
                bsStatus,
                routerBandWifiInfoList
            )
        }
        promise.resolve(true)
    }

    @ReactMethod
    fun showPermissionTipsDialog(tips: String, promise: Promise) {
        // content is formatted with tips, or is empty when there is no activity. The dialog is
        // built inside UiThreadUtil.runOnUiThread because React methods run off the main thread
        // and fragments must be shown on it. When the activity is not an AppCompatActivity nothing
        // is shown and the promise never settles.
        var content = currentActivity?.getString(StringRes.permissionDialogContent, tips) ?: ""
        (currentActivity as? AppCompatActivity)?.let { context ->
            UiThreadUtil.runOnUiThread {
                TipsDialog.newInstance(
                    currentActivity?.getString(StringRes.permissionDialogTitle),
                    CommonUtils.buildTipsContent(currentActivity, content),
                    false,
                    false
                ).addButton(2, currentActivity?.getString(StringRes.dialogButtonConfirm))
                    .setOnClickListener { id, dialog ->
                        dialog.dismiss()
                        // The promise resolves only for id 2, the confirm button added above;
                        // every click dismisses the dialog first.
                        if (id == 2) {
                            promise.resolve(true)
                        }
                    }
                    .show(context.supportFragmentManager, "TRNAppModule")
            }
        }
    }

    @ReactMethod
    fun addDevToDevGroup(devGroupInfo: String, deviceUuidList: ReadableArray) {
        val devIdList = ArrayList<String>()
        val countId = deviceUuidList.size()
        for (i in 0 until countId) {
            val item = deviceUuidList.getString(i) ?: continue
            devIdList.add(item)
        }
        listService.addDevToDevGroup(devGroupInfo, devIdList)
    }

    @ReactMethod
    fun navigateToDeviceListPage() {
        // Returns without navigating when no activity is attached.
        currentActivity ?: return
        // The standard Intent flags requested here are CLEAR_TOP with SINGLE_TOP, which reuse an
        // existing instance and drop activities above it, plus NEW_TASK; tab_index 0 travels as an
        // extra.
        d2.a_2.c()
            .a("/ModuleMain/MainActivity")
            .withFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            .withInt("tab_index", 0)
            .navigation(currentActivity)
    }

    @ReactMethod
    fun navigateToDeviceListPageAfterWifiSettings(){
        val context = currentActivity ?: return
        val intent = Intent("android.settings.WIFI_SETTINGS")
        // The system Wi-Fi settings screen is started for a result with request code 3501, so any
        // result reaches that activity's onActivityResult under that code; this module does not
        // receive it.
        context.startActivityForResult(intent, 3501)
    }
    /**-------------------------------    -------------------------------
    navigate to module ------------------------------------------    */
    private fun navigateToPreviewModule(mac: String, componentName: String) {
        // Device info is looked up with (mac, -1, 0); only its device id and channel id are used,
        // each wrapped in a one-element array for startPreview.
        val deviceInfo = (d2.a_2.c()
            .a("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay).getDevInfoForPlay(mac, -1, 0)
        val createMethod = PreviewEntrance.SmartLockHome
        // The preview entrance is registered on the list service under 0 before startPreview runs,
        // and the same entrance value is passed to startPreview.
        listService.setPreviewEntrance(0, createMethod)

        val configureBean = VideoConfigureBean()
        configureBean.setDefaultSingleWindow(true)
        configureBean.setSupportSetting(false)
        configureBean.setSupportSwitchWindowNum(false)
        configureBean.setUpdateDatabase(true)
        configureBean.setLockInSinglePage(false)
        currentActivity?.let { context ->
            playService.startPreview(
                context,
                arrayOf<String>(deviceInfo.getDevID()),
                intArrayOf(deviceInfo.channelID),
                arrayOf<String>("0"),
                0,
                configureBean,
                false,
                createMethod,
                -1,
                -1,
                0
            )
        }
    }

    private fun navigateToSettingModule(mac: String, componentName: String) {
        val deviceInfo = (d2.a_2.c()
            .a("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting).getDevInfoForSetting(mac, -1, 0)
        var extra = 0
        // extra is 0 for every component except "quick_reply", which passes 5107 through to
        // navigateToSetting.
        if (componentName == "quick_reply") extra = 5107
        currentActivity?.let { context ->
            settingService.navigateToSetting(context, deviceInfo.deviceID, 0, extra, deviceInfo.channelID)
        }
    }

    private fun navigateToCloudStorageModule(mac: String, componentName: String) {
        val deviceInfo = (d2.a_2.c()
            .a("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage).getDevInfoForCloudStorage(mac, -1, 0)
        currentActivity?.let { context ->
            if (componentName == "familiar_face") {
                // Exact names are checked first; the two playback branches further down use
                // contains, because those component names carry a JSON payload after the marker.
                visitorManageService.navigateToFamiliarFace(context, deviceInfo.getCloudDeviceID(), -1, 0, 0)
            } else if (componentName == "familiar_stay_notify") {
                visitorManageService.navigateToFamiliarStayNotify(context, deviceInfo.getCloudDeviceID(), -1, 0, 0)
            } else if (componentName == "all_face_playback") {
                // Both time arguments are the current moment in epoch milliseconds;
                // Calendar.timeInMillis does not depend on the calendar's zone, so the zone does
                // not change the value.
                fileListService.startAllFacePlayback(
                    context,
                    deviceInfo.getCloudDeviceID(),
                    -1,
                    TPTimeUtils.getCalendarInGMT8().timeInMillis,
                    TPTimeUtils.getCalendarInGMT8().timeInMillis,
                    0,
                    0,
                    false,
                    true,
                    0
                )
            } else if (componentName.contains("single_face_playback")) {
                // Everything after the first occurrence of the marker is parsed as VisitorRespBean
                // JSON; for example "single_face_playback{...}" yields "{...}". A null parse
                // result falls back to an empty FollowedPersonBean.
                val data = componentName.substringAfter("single_face_playback")
                val visitorRespBean = TPGson.fromJson(data, VisitorRespBean::class.java)
                val followedPersonBean = visitorRespBean?.toFollowedPersonBean() ?: FollowedPersonBean()

                // Dynamic time needs both device support and a non-empty visitTime; for example
                // visitTime "12345" gives timestamp 12345, while a non-numeric visitTime makes
                // toLongOrNull return null and the current time is used.
                val showDynamicTime = deviceInfo.isSupportPeopleVisitFollow && !followedPersonBean.visitTime.isNullOrEmpty()
                val timeStamp = (if (showDynamicTime) followedPersonBean.visitTime.toLongOrNull() else null)
                    ?: TPTimeUtils.getCalendarInGMT8().timeInMillis
                fileListService.startSingleFacePlayback(
                    context,
                    deviceInfo.getCloudDeviceID(),
                    -1,
                    timeStamp,
                    0,
                    0,
                    showDynamicTime,
                    true,
                    0,
                    followedPersonBean
                )
            } else if (componentName.contains("cloud_storage_playback")) {
                val data = componentName.substringAfter("cloud_storage_playback")
                val smartLockLogBean = TPGson.fromJson(data, SmartLockLogBean::class.java)
                // When the bean or its logCreateTime is null, the run block opens the plain cloud
                // storage playback page instead of seeking to the log time.
                smartLockLogBean?.logCreateTime?.toLong()?.let { logTimestamp ->
                    fileListService.startCloudStoragePlayback(
                        context,
                        deviceInfo.getCloudDeviceID(),
                        -1,
                        0,
                        logTimestamp,
                        true
                    )
                } ?: run {
                    fileListService.navigateToCloudStoragePlayback(context, deviceInfo.getCloudDeviceID(), -1, 0)
                }
            }
        }
    }

    private fun navigateToServiceModule(mac: String, componentName: String) {
        val deviceInfo = (d2.a_2.c()
            .a("/DevInfoManager/DevInfoForService").navigation() as DevInfoServiceForService).getDevInfoForService(mac, -1, 0)
        currentActivity?.let { context ->
            if (componentName == "cloud_service") {
                // Only "cloud_service" and "cloud_package" open a page; any other component name
                // does nothing after the lookup.
                serviceService.navigateToCloudService(context, deviceInfo.getCloudDeviceID(), -1, false)
            } else if (componentName == "cloud_package") {
                serviceService.navigateToCloudPackage(context, deviceInfo.getCloudDeviceID(), -1);
            }
        }
    }

    /**
     * A null string returns null without parsing; otherwise whatever CommonUtils.parseJson
     * returns, possibly null, is passed back, and callers skip a null result. The wan-status
     * parser below follows the same rule.
     */
    private fun fromJsonToRouterHostWifiInfo(json2g: String?): RouterBandWifiInfoEntity? {
        json2g ?: return null
        val bandWifiInfoEntity = CommonUtils.parseJson(
            json2g,
            RouterBandWifiInfoEntity::class.java
        )
        return bandWifiInfoEntity
    }

    private fun fromJsonToRouterWanStatus(strJson: String?): RouterWanStatusEntity? {
        strJson ?: return null
        val wanStatusEntity = CommonUtils.parseJson(strJson, RouterWanStatusEntity::class.java)
        return wanStatusEntity
    }

    /**
     * Copies the export bean field by field into the plugin bean that JavaScript receives as JSON;
     * a field added to TPPluginDeviceInfo keeps its default unless it is assigned here. Unlike the
     * other helpers, it is public.
     */
    fun deviceInfoConvert(exportBean: TPPluginDeviceInfoExport): TPPluginDeviceInfo {
        return TPPluginDeviceInfo().apply {
            token = exportBean.getToken()
            ip = exportBean.getIp()
            mac = exportBean.getMac()
            deviceId = exportBean.getDeviceId()
            feature = exportBean.getFeatureType()
            username = exportBean.getUsername()
            devType = exportBean.getDevType()
            devModel = exportBean.getDevModel()
            alias = exportBean.getAlias()
            isOnline = exportBean.isOnline
            isInLocal = exportBean.isInLocal
            isAdded = exportBean.isAdded
            isSupportMesh = exportBean.isSupportMesh
            offlineTime = exportBean.getOfflineTime()
            isSharing = exportBean.isSharing
            isSharedDevice = exportBean.isSharedDevice
            shareID = exportBean.getShareID()
            ownerID = exportBean.getOwnerID()
            uuid = exportBean.getUuid()
            hostUuid = exportBean.getHostUuid()
            type = exportBean.getType()
            customType = exportBean.getCustomType()
            userIcon = exportBean.getUserIcon()
        }
    }

    /**
     * true maps to 0 and false to 1; callers pass flags named isCache, isRemote, isNeedCache or
     * forceUpgrade, so check which meaning each call relies on.
     */
    private fun getListType(isCache: Boolean): Int {
        return if (isCache) 0 else 1
    }

    private fun transToRouterWifiInfo(
        bandWifiInfo: RouterBandWifiInfoEntity,
        band: String
    ): RouterHostWifiInfo {
        // Each flag is true only for the exact string "1", so "0", an empty string or null gives
        // false; band is the fixed key chosen in setWirelessInfo.
        return RouterHostWifiInfo(
            bandWifiInfo.getWlanBsEnable() == "1",
            bandWifiInfo.getEnable() == "1",
            bandWifiInfo.getEncryption() == "1",
            bandWifiInfo.getSsid(),
            bandWifiInfo.getKey(),
            band
        )
    }

    /**
     * Each service property has a custom getter, so the lookup chain and cast run again on every
     * access instead of being stored in a field; a result of another type makes the cast throw.
     */
    private val fileListService: FileListService
        get() = d2.a_2.c()
            .a("/CloudStorage/ServicePath").navigation() as FileListService
    private val linkageListService: LinkageListService
    get() = d2.a_2.c()
        .a("/LinkageListManager/ServicePath").navigation() as LinkageListService

    private val visitorManageService: VisitorManageService
        get() = d2.a_2.c()
            .a("/VisitorManage/ServicePath").navigation() as VisitorManageService
    private val playService: PlayService
        get() = d2.a_2.c()
            .a("/Play/ServicePath").navigation() as PlayService
    private val accountService: AccountService
        get() = d2.a_2.c()
            .a("/Account/AccountService").navigation() as AccountService
    private val shareService: ShareService
        get() = d2.a_2.c()
            .a("/Share/ShareService").navigation() as ShareService
    /**
     * listService is read several times within some methods, for example twice in the message_send
     * branch, and each read repeats the lookup.
     */
    private val listService: DeviceListService
        get() = d2.a_2.c()
            .a("/DeviceListManager/ServicePath").navigation() as DeviceListService

    private val addService: DeviceAddService
        get() = d2.a_2.c()
            .a("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
    private val serviceService: ServiceService
        get() = d2.a_2.c()
            .a("/Service/ServiceService").navigation() as ServiceService
    private val settingService: DeviceSettingService
        get() = d2.a_2.c()
            .a("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService

    companion object
}

package com.jaltatia.devicelistmanagerexport.service

import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.constants.PlayEntranceType
import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import java.util.ArrayList
import kotlin.Pair
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * An IProvider resolved through ARouter; most lookups return null when nothing matches, so callers
 * must check the result.
 */
interface DeviceListService : IProvider {

    /**
     * The arrays follow the Android permission-result shape, so permissions and grantResults are
     * read index by index.
     */
    interface PermissionCallback {
        fun onPermissionsResult(
            permissions: Array<String>,
            requestCodes: IntArray,
            grantResults: IntArray,
            args: Array<String>
        )
    }


    fun getDeviceListBeans(): ArrayList<DeviceListBean>
    fun getCloudDeviceByUuid(uuid: String): DeviceForList?
    fun getDeviceByIdOnly(deviceID: String): DeviceForList?
    fun getDeviceByName(deviceName: String): DeviceForList?
    fun getDevicesByIds(primaryKey: PlayEntranceType, vararg primary: Int): List<DeviceForList>
    fun getPluginDevicesFiltered(isCloud: Boolean): List<TPPluginDeviceInfoExport>?
    fun getPluginDevices(flag: Boolean): List<TPPluginDeviceInfoExport>?
    fun getPluginDeviceInfo(deviceID: String, mac: String, channelID: Int): TPPluginDeviceInfoExport?
    fun getCurrentDeviceName(): String?

    fun loadDevicesByType(primary: Int, entrancePlaceType: PlayEntranceType)
    /**
     * The entrance type is passed through to the loader as given.
     */
    fun loadDeviceChannels(primary: Int, seven_primary: PlayEntranceType, spanSize: Boolean)
    fun refreshDeviceList()

    fun showDeviceFragment(fragment: Fragment, devID: String, channelID: Int, listType: Int)
    fun addDevices(primaryNav: List<DeviceForList>)
    fun updateFirmwareVersion(devID: String, channelID: Int, curVersion: String, newVersion: String, isRemoteDevice: Boolean)
    fun removeDeviceById(devID: String, listType: Int)
    fun setCurrentListType(listType: Int)
    fun clearAllDevices()
    fun removeDeviceGroups(devIDArray: ArrayList<String>, listType: Int)

    fun setDeviceList(devGroupInfo: String, deviceUuidList: List<String>)
    fun deleteDevice(primary: String)
    fun removeDevice(deviceID: String)
    fun addPluginDevice(deviceInfo: TPPluginDeviceInfoExport?)
    fun addDeviceChangeListener(listener: (Int) -> Unit)
    fun addDeviceListener(listener: (flag: Int) -> Unit)
    fun removeDevicesFromGroup(devGroupInfo: String, deviceUuidList: List<String>)
    fun setDeviceFavorite(primary: String, mFirstPage: Int, media: Boolean)
    fun setDeviceAccount(uuid: String, customType: String)
    fun removeDeviceByChannel(primary: String, fourth: Int, mFirstPage: Int)
    fun setDevicePassword(uuid: String, lightSceneDataValue: String)
    fun setDeviceNote(primary: String, note: String)
    fun setDeviceTag(primary: String, tag: String)
    fun setChargingStatusCode(mac: String, chargingStatusCodeValue: String)
    fun updateDeviceGroup(
        deviceId: String,
        uuid: String,
        mac: String,
        groupIds: List<String>?,
        channelIds: List<String>?
    )

    fun setDeviceRemark(uuid: String?, mac: String?, isCloud: Boolean, value: String)
    fun updateSmartRelayStatus(uuid: String?, mac: String?, isCloud: Boolean, value: String)
    fun renameDevice(primary: String, primaryNav: String)
    fun updateDeviceAlias(primary: String, mFirstPage: String, homeNav: String)
    fun setDeviceGroups(devGroupUuid: String, groupIdList: List<String>, deviceUuidList: List<String>)
    fun setDeviceChannels(devGroupUuid: String, groupIdList: List<String>, deviceIdList: List<String>)
    fun updateDeviceInfo(
        devID: String,
        channelID: Int,
        status2g: String,
        status5g: String,
        status5g1: String,
        status5g4: String
    )
    /**
     * Same signature as the DevInfoServiceForList method, so one call can forward to the other.
     */
    fun setDeviceParams(devID: String, channelID: Int, status: Boolean, value1: Int, value2: Int, value3: Int, proto: String)
    fun setHyfiInfos(devID: String, channelId: Int, hyfiInfoList: List<RouterHyfiInfo>)
    fun updateDeviceWakeupStatus(deviceID: String, enabled: Boolean)

    /**
     * second defaults to an empty lambda, so callers with nothing to run afterwards can leave it
     * out.
     */
    fun reqUpdateCloudFwListInfo(scope: CoroutineScope, devIdList: List<String>, callback: () -> Unit = {})
    fun getFwListBatchInfo(scope: CoroutineScope, cloudDeviceIDs: List<String>, callback: ResponseCallback<List<FwListBatchInfoBean>?>)

    fun reqDeviceInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: LoadCallback)
    fun setDeviceModel(primary: String, mFirstPage: String)
    fun getDevIndexes(primaryKey: Int, key: PlayEntranceType): ArrayList<DevIndex>
    fun getDevIndexesByDevice(primary: String, mFirstPage: Int, seven_primary: Int): ArrayList<DevIndex>
    fun setDeviceStatus(primary: String, mFirstPage: Int, devStatus: Int)
    fun setDeviceMode(primary: String, mFirstPage: Int, secondaryNav: Int)
    fun reqDeviceUpdate(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, flag: Boolean, callback: LoadCallback)
    fun setDeviceLocked(primary: String, devType: Boolean)
    fun updateDeviceSwitch(uuid: String, enabled: Boolean)
    fun setDeviceGroup(primary: Long, devType: Int, primaryKey: Int)
    fun setDeviceChecked(devID: String, channelID: Int, isChecked: Boolean)
    fun getGroups(): List<GroupBean>
    fun getHomes(): List<HomeBean>

    fun isAnyDeviceOnline(): Boolean
    fun isDeviceOnline(deviceID: Long, listType: Int): Boolean
    fun isDeviceSelected(deviceID: Long, listType: Int): Boolean
    fun isSupportPrivacyCover(deviceID: String, listType: Int, channelID: Int): Boolean
    fun isDeviceListLoaded(): Boolean
    fun isModuleSpecLoaded(): Boolean

    /**
     * Both index lookups return the same Pair-of-Triple shape, so callers unpack the same way
     * whichever one they use.
     */
    fun findDevIndexPair(cloudDeviceID: String, channelID: Int, groupID: String, position: Int, flag: Boolean, listType: Int): Pair<Int, Triple<String, Int, String>>?
    fun findFallbackDevIndexPair(cloudDeviceID: String, channelID: Int, groupID: String, position: Int, flag: Boolean, listType: Int): Pair<Int, Triple<String, Int, String>>?
    fun getPluginDeviceByMac(mac: String, uuid: String, isCloud: Boolean): TPPluginDeviceInfoExport?
    fun getDeviceByGroupId(deviceID: Long, listType: Int): DeviceForList?
    fun getDeviceByGroup(deviceID: Long, channelID: Int, listType: Int): DeviceForList?
    fun getDeviceByUuidAndType(uuid: String, listType: Int): DeviceForList?
    fun getDeviceByIdAndChannel(primary: String, mFirstPage: Int, homeNav: Int): DeviceForList?
    fun getDeviceCountByType(primary: Int): Int
    fun getDeviceNameList(devID: String, channelID: Int, listType: Int): ArrayList<String>
    fun getDeviceOfflineTime(devID: String, listType: Int, isOwnDevice: Boolean): String
    fun getDeviceListAll(): List<DeviceForList>?
    fun getDeviceByMac(macAddress: String): DeviceForList?
    fun getAllDevices(): List<DeviceForList>?
    fun getDeviceMaps(): List<Map<String, String>>?
    fun getDeviceNames(): ArrayList<String>
    fun getDeviceLabels(primary: String): List<String>?
    fun getPluginDeviceList(devType: Boolean): List<TPPluginDeviceInfoExport>?
    fun getDevicesByTypeFiltered(primaryKey: Int, key: PlayEntranceType): List<DeviceForList>?
    fun getDevicesByHome(primaryNav: String): List<DeviceForList>?
    fun getDevIndexPair(position: Int, oldIndex: Int, listType: Int): Pair<Int, Triple<String, Int, String>>?
    fun getCurrentHomeId(): String?
    fun getDevicesByType(devType: Int): List<DeviceForList>?
    fun getDevicesByTypeList(listType: Int): List<DeviceForList>
    fun getDevicesByTypeAll(devType: Int): List<DeviceForList>?
    fun reqDeviceStatus(devID: String, listType: Int, callback: ResponseCallback<Int>?)
    /**
     * Null means no mesh-adding infos for that device.
     */
    fun getMeshAddingInfos(primary: String): ArrayList<RouterHostWifiInfoForMeshAdding>?
    fun getDeviceTypeName(devType: Int): String?
    fun getDeviceNameAsync(uuid: String, callback: (String) -> Unit)
    fun getLocalDeviceCaches(): ArrayList<LocalDeviceCacheBean>
    fun findDeviceIndex(cloudDeviceID: String, channelID: Int, groupID: String, listType: Int): Int

    /**
     * The first and last elements of the Triple may be null.
     */
    fun getDeviceInfoTriple(primaryKey: Int): Triple<String?, Int, String?>

    fun isSupportPlaybackThumb(deviceID: String, listType: Int, channelID: Int): Boolean

    fun setRouterHostWifiInfos(devID: String, i: Int, channelId: Int, wifiInfoList: List<RouterHostWifiInfo>)

    fun showAddDevice(activity: Activity)
    fun setHomeName(message: String, homeNav: String)
    fun reqDeviceVoid(devID: String, listType: Int, callback: LoadCallback)
    fun showSecurityTesterDeviceList(activity: Activity)
    fun getDeviceSummary(mac: String, uuid: String, isCloud: Boolean): String?
    /** Opens an NVR's overview with one channel selected. */
    fun showDeviceSettingPage(activity: Activity, deviceID: Long, listType: Int, flag: Boolean, channelID: Int)
    fun showWiFiDirectDeviceList(activity: Activity, isShowBack: Boolean)
    fun startLocalNVROverviewWithEntrance(activity: Activity, isLocal: Boolean, channelID: Int, playEntranceType: PlayEntranceType)
    fun reqDeviceName(devID: String, callback: ResponseCallback<String>)
    fun reqHomeInfo(homeId: String, callback: ResponseCallback<String>)
    /** flag defaults to false. */
    fun startNVROverviewActivity(activity: Activity, deviceID: Long, listType: Int, flag: Boolean = false)
    fun setDeviceListLoaded(loaded: Boolean)
    fun showChannelSelect(activity: Activity, deviceID: Long, listType: Int, flag: Boolean, channelID: Int, playEntranceType: PlayEntranceType)
    fun reqDelDevs(devIDArray: ArrayList<String>, listType: Int, callback: LoadCallback)
    fun showBatchModifyPwdSelectDevice(activity: Activity)
    fun reqAddChannels(scope: CoroutineScope, devID: String, channelIDList: ArrayList<Int>, listType: Int, callback: LoadCallback)
    fun startLocalNVROverviewWithChannels(activity: Activity, isLocal: Boolean, newAddChannelList: ArrayList<Int>)
    fun reqDeviceList(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: LoadCallback)
    fun createPreviewSelectDeviceDialog(deviceIDs: LongArray?, channelIDs: IntArray?, listType: Int, entranceType: PlayEntranceType, flag: Boolean): DialogFragment
    fun reqRouterHyfiScan(scope: CoroutineScope, callback: (DeviceForList?, ArrayList<RouterHyfiScanExt>?) -> Unit)
    fun reqDeviceState(scope: CoroutineScope, devID: String, listType: Int, callback: ResponseCallback<Int>)
    /**
     * The callback gets a Boolean result and an Int code.
     */
    fun reqCheckDevice(scope: CoroutineScope, devID: String, listType: Int, callback: (Boolean, Int) -> Unit)

    fun startLocalNVROverview(activity: Activity, isLocal: Boolean, channelID: Int)
    fun getDeviceIndexByMac(devID: String, i: Int): Int

    /** The channel list and the tag are passed along. */
    fun reqDeleteChannels(devID: String, listType: Int, channelIDList: ArrayList<Int>, callback: LoadCallback, tag: String)

    fun reqDeviceSettings(scope: CoroutineScope, devID: String, listType: Int, groupID: String, callback: (Int) -> Unit)
    /**
     * Returns the launched Job so the caller can cancel the label request before its callback
     * runs.
     */
    fun reqSpeakerList(scope: CoroutineScope, devID: String, listType: Int, speakerList: List<String>, callback: ResponseCallback<List<String>>): Job

    fun reqDeviceCountAsync(flag: Boolean, callback: ResponseCallback<Int>?)

    /** flag defaults to true. */
    fun reqGetRecordDeviceOnlineStatusByID(scope: CoroutineScope, deviceID: String, flag: Boolean = true, callback: (Int, Boolean) -> Unit)

    fun reqDeviceDetail(scope: CoroutineScope, devID: String, listType: Int)

    fun reqChannelSetting(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: ResponseCallback<Boolean>)

    fun startDeviceSelect(activity: Activity, deviceID: Long, listType: Int, newAddChannelList: ArrayList<Int>)

    /** Adds these channels of a device to the account's device list (the list of channel ids). */
    fun setChannelList(scope: CoroutineScope, devID: String, channelIDList: ArrayList<Int>, listType: Int, callback: LoadCallback)

    /** The devices of one list (listType: 0 the account's, 1 the local one), as the add screens read them. */
    fun getDeviceList(listType: Int): List<DeviceForList> = getDevicesByTypeFiltered(listType, PlayEntranceType.Home).orEmpty()

    /** A device was added to a list: the list is loaded again so that it shows the device. */
    fun onDeviceAdded(devID: String, listType: Int) = refreshDeviceList()

    /** Returns to the main page's device list; refresh loads the list again. */
    fun backToDeviceList(activity: Activity, refresh: Boolean)

    /** The same after an NVR's channels were added (the list loads them with the device). */
    fun backToDeviceList(activity: Activity, refresh: Boolean, channelIdList: ArrayList<Int>) = backToDeviceList(activity, refresh)

    /** Whether the main page is open under the current screens. */
    fun hasMainPage(): Boolean

    /** Ends a QR-code add flow: back to the device list, which shows the added device. */
    fun cancelQrScan(activity: Activity) = backToDeviceList(activity, true)

    /** Leaves the whole add flow for the device list. */
    fun exitFlow(activity: Activity) = backToDeviceList(activity, true)

    fun backToHomePage(activity: Activity) = backToDeviceList(activity, false)

    /** The device of this MAC was added or logged in to again: its list entry is read again. */
    fun updateDeviceByMac(mac: String, listType: Int)

    /** Asks the device's state again; the callback gets the error code (0: done). */
    fun refreshDeviceStatus(devID: String, listType: Int, callback: LoadCallback)

    /** The cloud's QR code of a device (the answer's data). */
    fun requestDeviceQrCode(cloudDeviceID: String, callback: ResponseCallback<String>)

    /** Loads the device list again; the callback hears the end. */
    fun reqUpdateDeviceList(showLoading: Boolean, callback: ResponseCallback<Int>?)

    /** The list a device was just added to (0: the account's, 1: the local one). */
    fun setAddType(devID: String, addType: Int)

    /** Takes the device off the list before it is set up again (its binding is removed). */
    fun reqResetDevice(devID: String, listType: Int, callback: LoadCallback)

    /** Puts one channel of a device back on the list. */
    fun reqUpdateChannel(scope: CoroutineScope, devID: String, listType: Int, channelID: Int, callback: LoadCallback)

    /** Loads one list again after a change on the server. */
    fun refreshDeviceList(listType: Int) = reqUpdateDeviceList(false, null)

    /** The devices of one list (listType: 0 the account's, 1 the local one). */
    fun getDevicesByCount(listType: Int): List<DeviceForList> = getDevicesByTypeList(listType).orEmpty()

    /** The devices the center control chose (CenterControlChooseActivity), which its send message page lists and sends to. */
    fun setSelectedDevices(devices: List<DeviceForList>)

    /** The devices setSelectedDevices kept last, empty before a choice. */
    fun getDeviceList(): List<DeviceForList>

    /** The account's devices whose name holds keyword ("" for all), as the center control offers them. */
    fun queryDevices(keyword: String): List<DeviceForList>
}

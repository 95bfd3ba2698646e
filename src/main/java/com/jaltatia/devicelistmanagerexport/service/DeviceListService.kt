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
    fun getDeviceById(primary: String): DeviceForList?
    fun getDeviceByIdOnly(deviceID: String): DeviceForList?
    fun getDeviceByName(deviceName: String): DeviceForList?
    fun getDevicesByIds(primaryKey: PlayEntranceType, vararg primary: Int): List<DeviceForList>
    fun getPluginDevicesFiltered(primary: Boolean): List<TPPluginDeviceInfoExport>?
    fun getPluginDevices(flag: Boolean): List<TPPluginDeviceInfoExport>?
    fun getPluginDeviceInfo(deviceID: String, mac: String, channelID: Int): TPPluginDeviceInfoExport?
    fun getCurrentDeviceName(): String?

    fun loadDevicesByType(primary: Int, entrancePlaceType: PlayEntranceType)
    /**
     * The entrance type is passed through to the loader as given.
     */
    fun loadDeviceChannels(primary: Int, seven_primary: PlayEntranceType, spanSize: Boolean)
    fun refreshDeviceList()

    fun showDeviceFragment(fragment: Fragment, primary: String?, mFirstPage: Int, mDevListLimit: Int)
    fun addDevices(primaryNav: List<DeviceForList>)
    fun saveDevice(deviceID: String, channelID: Int, name: String, alias: String, otherDeepCopy: Boolean)
    fun removeDeviceById(primary: String?, mFirstPage: Int)
    fun clearDevicesByType(devType: Int)
    fun clearAllDevices()
    fun removeDeviceGroups(primary: ArrayList<String>?, mFirstPage: Int)

    /**
     * The list holds nullable Strings, so implementations must accept null entries.
     */
    fun setDeviceList(primary: String, firstPage: MutableList<String?>)
    fun deleteDevice(primary: String)
    fun removeDevice(deviceID: String)
    fun addPluginDevice(plugin: TPPluginDeviceInfoExport)
    fun addDeviceChangeListener(listener: (Int) -> Unit)
    fun addDeviceListener(listener: (flag: Int) -> Unit)
    fun removeDevicesFromGroup(primary: String?, pluginDevice: MutableList<String?>)
    fun setDeviceFavorite(primary: String, mFirstPage: Int, media: Boolean)
    fun setDeviceAccount(primary: String, account: String?)
    fun removeDeviceByChannel(primary: String, fourth: Int, mFirstPage: Int)
    fun setDevicePassword(primary: String, password: String?)
    fun setDeviceNote(primary: String, note: String)
    fun setDeviceTag(primary: String, tag: String)
    fun setDeviceProperty(deviceID: String, value: String)
    /**
     * Both lists are MutableList<String?>, so null entries can appear in either one.
     */
    fun updateDeviceGroup(
        primary: String,
        homeNav: String,
        mFirstPage: String,
        pluginDevice: MutableList<String?>,
        devListLimit: MutableList<String?>
    )

    fun setDeviceRemark(primary: String, mFirstPage: String, findDeviceIndex: Boolean, androidId: String)
    fun updateDeviceRemark(primary: String, mFirstPage: String, findDeviceIndex: Boolean, androidId: String)
    fun renameDevice(primary: String, primaryNav: String)
    fun updateDeviceAlias(primary: String, mFirstPage: String, homeNav: String)
    fun setDeviceGroups(primary: String, mFirstPage: MutableList<String?>, primaryNav: MutableList<String?>)
    fun setDeviceChannels(primary: String, mFirstPage: MutableList<String?>, primaryNav: MutableList<String?>)
    fun updateDeviceInfo(
        primary: String,
        mFirstPage: Int,
        secondaryNav: String?,
        mediaDetailInfo: String?,
        videoUrl: String?,
        devices: String?
    )
    /**
     * Same signature as the DevInfoServiceForList method, so one call can forward to the other.
     */
    fun updateDeviceSettings(deviceID: String, channelID: Int, updateName: Boolean, parentChannelID: Int, mgrState: Int, deviceType: Int, originDeviceID: String)
    fun setHyfiInfos(deviceID: String?, channelID: Int, infos: List<RouterHyfiInfo>?)
    fun updateDeviceWakeupStatus(deviceID: String, enabled: Boolean)

    /**
     * second defaults to an empty lambda, so callers with nothing to run afterwards can leave it
     * out.
     */
    fun reqUpdateCloudFwListInfo(primary: CoroutineScope, mFirstPage: List<String?>, second: () -> Unit = {})
    fun reqFwListBatchInfo(primary: CoroutineScope, mFirstPage: List<String?>, callback: ResponseCallback<List<FwListBatchInfoBean>?>)

    fun reqDeviceInfo(primary: CoroutineScope, mFirstPage: String, primaryNav: Int, homeNav: Int, callback: LoadCallback)
    fun setDeviceModel(primary: String, mFirstPage: String)
    fun getDevIndexes(primaryKey: Int, key: PlayEntranceType): ArrayList<DevIndex>
    fun getDevIndexesByDevice(primary: String, mFirstPage: Int, seven_primary: Int): ArrayList<DevIndex>
    fun setDeviceStatus(primary: String, mFirstPage: Int, devStatus: Int)
    fun setDeviceMode(primary: String, mFirstPage: Int, secondaryNav: Int)
    fun reqDeviceUpdate(primary: CoroutineScope, mFirstPage: String, primaryNav: Int, homeNav: Int, canexpand: Boolean, callback: LoadCallback)
    fun setDeviceLocked(primary: String, devType: Boolean)
    fun setDeviceSwitch(deviceID: String, enabled: Boolean)
    fun setDeviceGroup(primary: Long, devType: Int, primaryKey: Int)
    fun setDeviceChecked(primary: String?, mFirstPage: Int, seven_select: Boolean)
    fun setDeviceSelected(primary: String, mFirstPage: Boolean)
    fun getGroups(): MutableList<GroupBean?>
    fun getHomes(): MutableList<HomeBean?>

    fun isAnyDeviceOnline(): Boolean
    fun isDeviceOnline(primary: Long, devType: Int): Boolean
    fun isDeviceSelected(primary: Long, devType: Int): Boolean
    fun isDeviceSupported(primary: String?, mFirstPage: Int, devType: Int): Boolean
    fun isDeviceListLoaded(): Boolean
    fun isCloudLoggedIn(): Boolean

    /**
     * Both status methods return the same Pair-of-Triple shape, so callers unpack the same way
     * whichever one they use.
     */
    fun getDeviceStatus(primary: String?, mFirstPage: Int, devType: String?, channelID: Int, primaryKey: Boolean, homeNav: Int): Pair<Int, Triple<String, Int, String?>>
    fun getDeviceStatusPair(primary: String?, mFirstPage: Int, devType: String?, channelID: Int, primaryKey: Boolean, homeNav: Int): Pair<Int, Triple<String, Int, String?>>
    fun getPluginDeviceByMac(primary: String, channelInfo: String, fetch: Boolean): TPPluginDeviceInfoExport?
    fun getDeviceByGroupId(primary: Long, devType: Int): DeviceForList?
    fun getDeviceByParentId(parentId: Long, parentChannelID: Int, devType: Int): DeviceForList?
    fun getDevice(deviceID: String, channelID: Int): DeviceForList?
    fun getDeviceByIdAndChannel(primary: String, mFirstPage: Int, homeNav: Int): DeviceForList?
    fun getDeviceCountByType(primary: Int): Int
    /**
     * May return null as well as an empty list, so check for both.
     */
    fun getDeviceNameList(primary: String, firstPage: Int, devStatus: Int): ArrayList<String?>?
    fun getDeviceNameById(primary: String?,     mFirstPage: Int, pluginDevice: Boolean): String?
    fun getDeviceListAll(): List<DeviceForList>?
    fun getDeviceByMac(macAddress: String): DeviceForList?
    fun getAllDevices(): List<DeviceForList>?
    fun getDeviceMaps(): List<Map<String, String>>?
    fun getDeviceNames(): ArrayList<String?>?
    fun getDeviceLabels(primary: String): List<String>?
    fun getPluginDeviceList(devType: Boolean): List<TPPluginDeviceInfoExport>?
    fun getDevicesByTypeFiltered(primaryKey: Int, key: PlayEntranceType): List<DeviceForList>?
    fun getDevicesByHome(primaryNav: String): List<DeviceForList>?
    fun getDeviceCounts(group: Int, helpIcon: Int, includeChannels: Int): Pair<Int, Triple<String, Int, String?>>
    fun getCurrentHomeId(): String?
    fun getDevicesByType(devType: Int): List<DeviceForList>?
    fun getDevicesByTypeList(primaryKey: Int): MutableList<DeviceForList>?
    fun getDevicesByTypeAll(devType: Int): List<DeviceForList>?
    fun getDeviceCountAsync(dec: String?, channelID: Int, callback: ResponseCallback<Int>)
    /**
     * Null means no mesh-adding infos for that device.
     */
    fun getMeshAddingInfos(primary: String): ArrayList<RouterHostWifiInfoForMeshAdding>?
    fun getDeviceTypeName(devType: Int): String?
    fun getDeviceNameAsync(primary: String, callback: (String?) -> Unit)
    fun getLocalDeviceCaches(): ArrayList<LocalDeviceCacheBean?>?
    fun findDeviceIndexByMac(primary: String, mFirstPage: Int, mac: String, mediaDetailInfo: Int): Int

    /**
     * The first and last elements of the Triple may be null.
     */
    fun getDeviceInfoTriple(primaryKey: Int): Triple<String?, Int, String?>

    fun hasDevice(primary: String, mFirstPage: Int, is_capture_sub_devs: Int): Boolean

    fun setRouterHostWifiInfos(primary: String, mFirstPage: Int, seven_primary: Int, hostWifiInfos: List<RouterHostWifiInfo>?)

    fun showAddDevice(activity: Activity)
    fun setHomeName(message: String, homeNav: String)
    fun reqDeviceVoid(primary: String?,mFirstPage: Int, mediaDetailInfo: LoadCallback?)
    fun showDeviceHelp(activity: Activity)
    fun getDeviceSummary(primary: String, groupId: String, flag: Boolean): String?
    fun showDeviceSettingPage(activity: Activity, groupId: Long, mFirstPage: Int, doFlag: Boolean, callback: Int)
    fun showDeviceListPage(activity: Activity, flag: Boolean)
    fun showDevicePage(activity: Activity, flag: Boolean, type: Int, entranceType: PlayEntranceType)
    fun fetchDeviceName(primary: String, callback: ResponseCallback<String>)
    fun fetchDeviceInfo(deviceID: String, callback: ResponseCallback<String>)
    /**
     * deleteAllAlarms defaults to false, so alarms are deleted only when the caller asks for it.
     */
    fun startNVROverviewActivity(activity: Activity, primary: Long, alarmOn: Int, deleteAllAlarms: Boolean = false)
    fun setShowOffline(badge: Boolean)
    fun showChannelSelect(activity: Activity, groupId: Long, homeNav : Int, seven_engineId : Boolean, other: Int, entranceType: PlayEntranceType)
    fun reqDeviceName(mFirstPage: ArrayList<String>, type: Int, loadCallback: LoadCallback?)
    fun showDeviceDetail(activity: Activity)
    fun reqDeviceStats(primary: CoroutineScope, deviceID: String, channelIds: ArrayList<Int>, secondaryNav: Int, callback: LoadCallback)
    fun showDeviceSelect(activity: Activity, homeNav: Boolean, channel: ArrayList<Int?>)
    fun reqDeviceList(primary: CoroutineScope, mFirstPage: String, primaryNav: Int, type: Int, callback: LoadCallback?)
    /**
     * May return null, in which case there is no dialog to show.
     */
    fun showDeleteDialog(deviceID: LongArray, battery: IntArray, deviceType: Int, type: PlayEntranceType, showAnimation: Boolean): DialogFragment?
    fun reqRouterHyfiScan(primary: CoroutineScope, callback: (DeviceForList?, arrayList: ArrayList<RouterHyfiScanExt?>) -> Unit)
    fun reqDeviceType(primary: CoroutineScope, mFirstPage: String?, channel: Int, callback: ResponseCallback<Int>)
    /**
     * The callback gets a Boolean result and an Int code.
     */
    fun reqDeviceCheck(primary: CoroutineScope, deviceID: String, channelID: Int, callback: (Boolean, Int) -> Unit)

    fun showDeviceSetting(activity: Activity, flag: Boolean, devType: Int)
    fun getDeviceCount(primary: String, mFirstPage: Int) : Int

    /**
     * The permission list and the token are passed along; dtype may be null, meaning no callback.
     */
    fun reqDeviceOperation(primary: String,mFirstPage: Int, permission_type: ArrayList<Int>, dtype: LoadCallback?, token: String)

    fun reqDeviceSettings(primary: CoroutineScope, mFirstPage: String, secondaryNav: Int, value: String, callback: (Int?) -> Unit)
    /**
     * Returns the launched Job so the caller can cancel the label request before its callback
     * runs.
     */
    fun reqDeviceLabels(primary: CoroutineScope, mFirstPage: String, primaryNav: Int, labels: List<String>, callback: ResponseCallback<List<String>>): Job

    fun reqDeviceCountAsync(includeHidden: Boolean, callback: ResponseCallback<Int>)

    /**
     * checkGroup defaults to true; either value passed to the callback may be null.
     */
    fun reqGetRecordDeviceOnlineStatusByID(primary: CoroutineScope, mFirstPage: String, checkGroup: Boolean = true, callback: (Int?, Boolean?) -> Unit)

    fun reqDeviceDetail(primary: CoroutineScope, mFirstPage: String?, channel: Int)

    /**
     * The callback is optional; with null, the result is not reported back.
     */
    fun reqDeviceBool(primary: CoroutineScope, mFirstPage: String?, gray: Int, smartInvite: Int, isShowVip: ResponseCallback<Boolean>?)

    fun startDeviceSelect(activity: Activity, callback: Long, homeNav: Int, name: ArrayList<Int>)

    /** Adds these channels of a device to the account's device list (the list of channel ids). */
    fun setChannelList(scope: CoroutineScope, devID: String, channelIDList: ArrayList<Int>, listType: Int, callback: LoadCallback)

    /** The devices of one list (listType: 0 the account's, 1 the local one), as the add screens read them. */
    fun getDeviceList(listType: Int): List<DeviceForList> = getDevicesByTypeFiltered(listType, PlayEntranceType.Home).orEmpty()

    /** A device was added to a list: the list is loaded again so that it shows the device. */
    fun onDeviceAdded(devID: String, listType: Int) = refreshDeviceList()

    /** Opens an NVR's overview with one channel selected. */
    fun startNVROverviewWithChannel(activity: Activity, deviceID: Long, listType: Int, flag: Boolean, channelID: Int)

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
}

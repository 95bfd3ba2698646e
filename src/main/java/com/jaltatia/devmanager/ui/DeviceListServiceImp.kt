/*
 * Exposes the device list to other modules as a service that ARouter finds by path, and hands
 * nearly every call to the device list manager, the device info list service, the device info
 * storage or an activity launcher. Queries read the manager's lists by list type (0 for cloud
 * devices, 1 for local ones in the code here) and entrance type, and some build export objects or
 * mesh-adding Wi-Fi entries from them. Network work runs in coroutines on Dispatchers.IO, with
 * LoadCallback results posted back on Dispatchers.Main. The class keeps two pieces of state: a
 * cached plugin device info, which reqDeviceCountAsync clears before each reload, and the devices
 * last chosen through setSelectedDevices. Most methods pair MethodTrace.enter and exit with one
 * id, calling exit on each early return too.
 */
package com.jaltatia.devmanager.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import launch.datarecord.AppLaunchDataRecordFactory
import app.callback2.LoadCallback
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.devmanager.ui.devicegroup.SettingChangeDeviceGroupCategoryActivity
import com.jaltatia.devmanager.ui.devicelist.BatchModifyPwdSelectDeviceActivity
import com.jaltatia.devmanager.ui.devicelist.NVROverviewActivity
import com.jaltatia.devmanager.ui.devicelist.PreviewSelectDeviceDialogFragment
import com.jaltatia.devmanager.ui.devicelist.SecurityTesterDeviceListActivity
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.bean.DeviceForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.UnbindDevReqBean
import devicelist.DeviceListManagerImplement
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import app.devicelist2.cloudFwListCoroutine
import app.devicelist.util.getGroupIdList
import app.devicelist.util.getOfflineTimeText
import app.devicelist.util.hasPendingUpgrade
import app.constants.PlayEntranceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.value.DeviceCache
import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * ARouter creates this service from the path on its own, while the companion object holds a second
 * instance, so the fields below belong to whichever instance a caller reached.
 */
@Route(path = "/DeviceListManager/ServicePath")
class DeviceListServiceImp : DeviceListService {
    /**
     * Last plugin device info handed in by addPluginDevice; getPluginDeviceInfo returns it only
     * when mac, uuid and the cloud flag all match, and reqDeviceCountAsync sets it back to null so
     * a reload never serves the old entry.
     */
    var pluginDeviceInfo: TPPluginDeviceInfoExport? = null
        private set

    /**
     * Does nothing; the service keeps no Context.
     */
    override fun init(context: Context?) {
    }

    /**
     * Stores the reference as given, and null clears the cache.
     */
    override fun addPluginDevice(deviceInfo: TPPluginDeviceInfoExport?) {
        pluginDeviceInfo = deviceInfo
    }

    /**
     * Passes the favorite switch on as the device flag for that device and channel.
     */
    override fun setDeviceFavorite(devID: String, channelID: Int, favoriteSwitchValue: Boolean) {
        MethodTrace.enter(27515)
        ServiceLocator.getDevInfoListService().setDeviceFlag(devID, channelID, favoriteSwitchValue)
        MethodTrace.exit(27515)
    }

    /**
     * The unnamed int i goes through unchanged as the second argument to setHostWifiInfos.
     */
    override fun setRouterHostWifiInfos(
        devID: String,
        i: Int,
        channelId: Int,
        wifiInfoList: List<RouterHostWifiInfo>
    ) {
        MethodTrace.enter(27501)
        ServiceLocator.getDevInfoListService().setHostWifiInfos(devID, i, channelId, wifiInfoList)
        MethodTrace.exit(27501)
    }

    override fun setHyfiInfos(
        devID: String,
        channelId: Int,
        hyfiInfoList: List<RouterHyfiInfo>
    ) {
        MethodTrace.enter(27504)
        ServiceLocator.getDevInfoListService().setHyfiInfos(devID, channelId, hyfiInfoList)
        MethodTrace.exit(27504)
    }

    /**
     * devID is passed as the key for getDeviceIndex and the index comes back unchanged.
     */
    override fun getDeviceIndexByMac(devID: String, i: Int): Int {
        MethodTrace.enter(27495)
        val result = ServiceLocator.getDevInfoListService().getDeviceIndex(devID, i)
        MethodTrace.exit(27495)
        return result
    }

    /**
     * Two paths give the same ordering: strongest rssi first, then one entry per ssid, since
     * distinctBy keeps the first, strongest item. For example (A,-40), (A,-60), (B,-50) sorts to A
     * -40, B -50, A -60 and comes out as A -40, B -50.
     */
    override fun getMeshAddingInfos(mac: String): ArrayList<RouterHostWifiInfoForMeshAdding> {
        MethodTrace.enter(27472)
        // Looks only among local devices (list type 1) of the Home entrance, and compares macs
        // without regard to case.
        val targetMainRouterDevice = getDevicesByTypeFiltered(1, PlayEntranceType.Home)
            .firstOrNull { it.mac.equals(mac, true) }
        // A matching device with an empty discovered list falls through to the slower path that
        // walks the routers below.
        if (targetMainRouterDevice != null && targetMainRouterDevice.meshDiscoverMainRouterWifiList.size > 0) {
            val result = ArrayList(
                targetMainRouterDevice.meshDiscoverMainRouterWifiList
                    .sortedByDescending { it.rssi }
                    .distinctBy { it.ssid })
            MethodTrace.exit(27472)
            return result
        }
        // Gathers candidate routers: local Home ones first, then cloud ones; a device in both
        // lists is walked twice.
        val resultList = ArrayList<RouterHostWifiInfoForMeshAdding>()
        val originRouterList = ArrayList<DeviceForList>()
        originRouterList.addAll(DeviceListManagerProvider.getDeviceListManager().getDevicesByGroupType(1, PlayEntranceType.Home))
        originRouterList.addAll(DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0))
        // Only routers that are online can contribute Wi-Fi entries.
        val routerList = originRouterList.filter { it.isRouter && it.isOnline }
        for (routerDevice in routerList) {
            // A router counts as cloud when the type 0 list holds it, and then its cloud device id
            // is used as its id instead of its mac; the list is fetched again on each pass.
            val isCloudDevice = DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0).contains(routerDevice)
            val deviceForMeshAdding = DeviceForMeshAdding(
                routerDevice.token,
                routerDevice.ip,
                routerDevice.mac,
                if (isCloudDevice) routerDevice.cloudDeviceID else routerDevice.mac,
                routerDevice.alias,
                routerDevice.model,
                routerDevice.discoverUsername,
                routerDevice.discoverFeatureType,
                routerDevice.type,
                isCloudDevice,
                routerDevice.isOnline,
                routerDevice.isSupportMesh,
                routerDevice.isSupportMesh3,
                routerDevice.routerWifiInfoList,
                routerDevice.routerHyfiExtList.size,
                routerDevice.routerWifiInfoList)
            // Keeps mesh devices whose mac matches the target, ignoring case, and drops them once
            // resultList holds an entry whose router device mac equals that mesh mac.
            val resultMeshList = routerDevice.routerMeshDiscoverDeviceList.orEmpty().filter { meshDevice ->
                meshDevice.mac.equals(mac, true) &&
                    resultList.none { it.device.mac.equals(meshDevice.mac, true) }
            }
            // One result entry is built for each network of each client in each matching mesh
            // device's units.
            for (meshDevice in resultMeshList) {
                for (client in meshDevice.meshUnit) {
                    for (networkInfo in client.networkInfoList) {
                        // rssi starts at the strongest band value (0 when there are no bands) and
                        // band starts empty. The band is filled in from the per-band loop below.
                        val hostWifiInfo = RouterHostWifiInfoForMeshAdding(
                            networkInfo.encrypted == 1,
                            networkInfo.ssid,
                            networkInfo.reInfoList.flatMap { it.bssInfoList }.maxOfOrNull { it.rssi } ?: 0,
                            "",
                            client.capAlMac,
                            deviceForMeshAdding)
                        // -1 means band steering, -2 means no band seen yet
                        var bsStatus = if (deviceForMeshAdding.wifiList.any {
                                it.bsEnabled && it.enabled && it.ssid == networkInfo.ssid
                            }) -1 else -2
                        // Walks every band of every relay: bands [0,0] leave 0 (wlan_host_2g),
                        // [0,1] turn 0 into -1 (wlan_bs), and no bands leave -2, which maps to an
                        // empty band.
                        for (reInfo in networkInfo.reInfoList) {
                            for (band in reInfo.bssInfoList) {
                                if (bsStatus == -2) {
                                    bsStatus = band.band
                                } else if (bsStatus != band.band) {
                                    bsStatus = -1
                                }
                            }
                        }
                        // Only 0 and 1 have host band names; -2 and any other band value give an
                        // empty string.
                        hostWifiInfo.band = when (bsStatus) {
                            -1 -> "wlan_bs"
                            0 -> "wlan_host_2g"
                            1 -> "wlan_host_5g"
                            else -> ""
                        }
                        resultList.add(hostWifiInfo)
                    }
                }
            }
        }
        // Applies the same strongest-first, one-per-ssid order as the fast path, now across the
        // entries of all routers.
        val result = ArrayList(resultList.sortedByDescending { it.rssi }.distinctBy { it.ssid })
        MethodTrace.exit(27472)
        return result
    }

    /**
     * Returns null when the manager finds no match; several methods here unwrap the result with
     * !!, so for them a miss ends in a NullPointerException.
     */
    override fun getDeviceByIdAndChannel(cloudDeviceID: String, channelID: Int, listType: Int): DeviceForList? {
        MethodTrace.enter(26801)
        val deviceForList = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(cloudDeviceID, channelID, listType)
        MethodTrace.exit(26801)
        return deviceForList
    }

    override fun getDeviceByUuidAndType(uuid: String, listType: Int): DeviceForList? {
        MethodTrace.enter(27866)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceByUuidAndType(uuid, listType)
        MethodTrace.exit(27866)
        return result
    }

    override fun isSupportPlaybackThumb(deviceID: String, listType: Int, channelID: Int): Boolean {
        MethodTrace.enter(26806)
        // The device must exist; a missing one throws from !! instead of returning false.
        val supportPlaybackThumb = getDeviceByIdAndChannel(deviceID, channelID, listType)!!.isSupportPlaybackThumb
        MethodTrace.exit(26806)
        return supportPlaybackThumb
    }

    override fun isSupportPrivacyCover(deviceID: String, listType: Int, channelID: Int): Boolean {
        MethodTrace.enter(26812)
        // Same lookup and !! as isSupportPlaybackThumb, so a missing device throws here too.
        val supportPrivacyCover = getDeviceByIdAndChannel(deviceID, channelID, listType)!!.isSupportPrivacyCover
        MethodTrace.exit(26812)
        return supportPrivacyCover
    }

    /**
     * Always reads the Mine entrance; getDevicesByTypeFiltered takes the entrance,
     * getDevicesByTypeAll reads getDevicesOfType and getDevicesByTypeList reads the manager's
     * getDevicesByType, so the four can return different lists for one type.
     */
    override fun getDevicesByType(listType: Int): List<DeviceForList> {
        MethodTrace.enter(26816)
        val deviceListAll = DeviceListManagerProvider.getDeviceListManager().getDevicesByGroupType(listType, PlayEntranceType.Mine)
        MethodTrace.exit(26816)
        return deviceListAll
    }

    override fun getDevicesByTypeFiltered(listType: Int, entranceType: PlayEntranceType): List<DeviceForList> {
        MethodTrace.enter(26821)
        val deviceListAll = DeviceListManagerProvider.getDeviceListManager().getDevicesByGroupType(listType, entranceType)
        MethodTrace.exit(26821)
        return deviceListAll
    }

    @SuppressLint("NewApi")
    override fun getDevicesByIds(entranceType: PlayEntranceType, vararg listTypes: Int): List<DeviceForList> {
        MethodTrace.enter(26838)
        val deviceListAll = arrayListOf<DeviceForList>()
        listTypes.forEach { listType ->
            deviceListAll.addAll(getDevicesByTypeFiltered(listType, entranceType))
        }
        MethodTrace.exit(26838)
        return deviceListAll
    }

    override fun getDevicesByHome(groupID: String): List<DeviceForList> {
        MethodTrace.enter(27749)
        // The group id is not forwarded; the manager is always asked with an empty id
        val result = DeviceListManagerProvider.getDeviceListManager().getDevicesByGroup("")
        MethodTrace.exit(27749)
        return result
    }

    override fun getGroups(): List<GroupBean> {
        MethodTrace.enter(26842)
        val result = DeviceListManagerProvider.getDeviceListManager().getGroups()
        MethodTrace.exit(26842)
        return result
    }

    override fun isDeviceOnline(deviceID: Long, listType: Int): Boolean {
        MethodTrace.enter(27795)
        // True when any device with that id is in the full list for the type, as
        // getDevicesByTypeAll returns it.
        val result = getDevicesByTypeAll(listType).any { it.deviceID == deviceID }
        MethodTrace.exit(27795)
        return result
    }

    override fun getDeviceInfoTriple(position: Int): Triple<String, Int, String> {
        MethodTrace.enter(26871)
        // Asks the manager for the index at position with -1 as its second argument and unpacks it
        // as (devID, channelID, groupID).
        val devIndex = DeviceListManagerProvider.getDeviceListManager().getDevIndexAt(position, -1)
        val result = Triple(devIndex.devID, devIndex.channelID, devIndex.groupID)
        MethodTrace.exit(26871)
        return result
    }

    /**
     * The position argument is not used in the search; it is echoed back as the first value so the
     * caller can pair the result with its own slot. Returns null when the manager finds no index.
     */
    override fun findDevIndexPair(
        cloudDeviceID: String,
        channelID: Int,
        groupID: String,
        position: Int,
        flag: Boolean,
        listType: Int
    ): Pair<Int, Triple<String, Int, String>>? {
        MethodTrace.enter(26849)
        val devIndex = DeviceListManagerProvider.getDeviceListManager().findDevIndex(cloudDeviceID, channelID, groupID, flag, listType)
        if (devIndex == null) {
            MethodTrace.exit(26849)
            return null
        }
        val result = Pair(position, Triple(devIndex.devID, devIndex.channelID, devIndex.groupID))
        MethodTrace.exit(26849)
        return result
    }

    /**
     * Same shape as findDevIndexPair but backed by the manager's fallback search.
     */
    override fun findFallbackDevIndexPair(
        cloudDeviceID: String,
        channelID: Int,
        groupID: String,
        position: Int,
        flag: Boolean,
        listType: Int
    ): Pair<Int, Triple<String, Int, String>>? {
        MethodTrace.enter(26859)
        val devIndex = DeviceListManagerProvider.getDeviceListManager().findFallbackDevIndex(cloudDeviceID, channelID, groupID, flag, listType)
        if (devIndex == null) {
            MethodTrace.exit(26859)
            return null
        }
        val result = Pair(position, Triple(devIndex.devID, devIndex.channelID, devIndex.groupID))
        MethodTrace.exit(26859)
        return result
    }

    override fun findDeviceIndex(cloudDeviceID: String, channelID: Int, groupID: String, listType: Int): Int {
        MethodTrace.enter(26861)
        val result = DeviceListManagerProvider.getDeviceListManager().findDeviceIndex(cloudDeviceID, channelID, groupID, listType)
        MethodTrace.exit(26861)
        return result
    }

    override fun getDeviceCountByType(listType: Int): Int {
        MethodTrace.enter(26864)
        val count = DeviceListManagerProvider.getDeviceListManager().countByType(listType)
        MethodTrace.exit(26864)
        return count
    }

    override fun getDeviceTypeName(listType: Int): String {
        MethodTrace.enter(26991)
        val result = DeviceListManagerProvider.getDeviceListManager().getDevTypeName(listType)
        MethodTrace.exit(26991)
        return result
    }

    @SuppressLint("NewApi")
    override fun getDeviceNameList(devID: String, channelID: Int, listType: Int): ArrayList<String> {
        MethodTrace.enter(26989)
        // Searches only the Mine list of the given type by devID; a device outside it gives an
        // empty list.
        val deviceForList = getDevicesByType(listType).firstOrNull { it.devID == devID }
        if (deviceForList == null) {
            val emptyResult = ArrayList<String>()
            MethodTrace.exit(26989)
            return emptyResult
        }
        val result = ArrayList<String>()
        val groups = getGroups()
        // Any negative channel is folded to -1 before the group ids are read, so channel -5 and
        // channel -1 give the same names.
        val groupIds = deviceForList.getGroupIdList(if (channelID < 0) -1 else channelID)
        groups.forEach { groupBean ->
            if (groupIds.firstOrNull { groupBean.id == it } != null) {
                result.add(groupBean.name)
            }
        }
        MethodTrace.exit(26989)
        return result
    }

    override fun getDeviceOfflineTime(devID: String, listType: Int, isOwnDevice: Boolean): String {
        MethodTrace.enter(27097)
        var result = ""
        // Only cloud devices (type 0) that are not the user's own get an offline text; every other
        // case returns an empty string.
        if (listType == 0 && !isOwnDevice) {
            // Searches the manager's group "0" for the device by devID.
            val value = DeviceListManagerProvider.getDeviceListManager().getDevicesInGroup("0").firstOrNull { it.devID == devID }
            if (value != null) {
                val offlineTime = value.getOfflineTimeText()
                if (offlineTime != null) {
                    result = offlineTime
                }
            }
        }
        MethodTrace.exit(27097)
        return result
    }

    /**
     * position picks the index from the manager; oldIndex is only carried back as the first value
     * of the pair. Null when nothing sits at that position.
     */
    override fun getDevIndexPair(position: Int, oldIndex: Int, listType: Int): Pair<Int, Triple<String, Int, String>>? {
        MethodTrace.enter(26885)
        val devIndex = DeviceListManagerProvider.getDeviceListManager().getDevIndexByPosition(position, listType)
        val result = if (devIndex != null) {
            Pair(oldIndex, Triple(devIndex.devID, devIndex.channelID, devIndex.groupID))
        } else {
            null
        }
        MethodTrace.exit(26885)
        return result
    }

    override fun getDeviceByGroup(deviceID: Long, channelID: Int, listType: Int): DeviceForList? {
        MethodTrace.enter(26793)
        // The manager takes listType before channelID, so the argument order here differs from
        // this method's own.
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceByKey(deviceID, listType, channelID)
        MethodTrace.exit(26793)
        return result
    }

    override fun getDeviceByGroupId(deviceID: Long, listType: Int): DeviceForList? {
        MethodTrace.enter(26790)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceID, listType)
        MethodTrace.exit(26790)
        return result
    }

    override fun getDevIndexes(listType: Int, playEntranceType: PlayEntranceType): ArrayList<DevIndex> {
        MethodTrace.enter(26906)
        val result = DeviceListManagerProvider.getDeviceListManager().getDevIndexes(listType, playEntranceType)
        MethodTrace.exit(26906)
        return result
    }

    override fun getDevIndexesByDevice(deviceId: String, channelID: Int, listType: Int): ArrayList<DevIndex> {
        MethodTrace.enter(26907)
        // Reorders the arguments for the manager: device id, then list type, then channel.
        val result = DeviceListManagerProvider.getDeviceListManager().getDevIndexList(deviceId, listType, channelID)
        MethodTrace.exit(26907)
        return result
    }

    override fun getDeviceListAll(): List<DeviceForList> {
        MethodTrace.enter(27082)
        val result = DeviceListManagerProvider.getDeviceListManager().getAllDevicesList()
        MethodTrace.exit(27082)
        return result
    }

    override fun isAnyDeviceOnline(): Boolean {
        // Reads the static flag on NVROverviewActivity instead of querying any device.
        return NVROverviewActivity.sActive
    }

    override fun setDeviceStatus(devID: String, channelID: Int, status: Int) {
        MethodTrace.enter(27508)
        ServiceLocator.getDevInfoListService().setDeviceStatus(devID, channelID, status)
        MethodTrace.exit(27508)
    }

    /**
     * The checked state is stored through setDeviceEnabled.
     */
    override fun setDeviceChecked(devID: String, channelID: Int, isChecked: Boolean) {
        MethodTrace.enter(27519)
        ServiceLocator.getDevInfoListService().setDeviceEnabled(devID, channelID, isChecked)
        MethodTrace.exit(27519)
    }

    override fun setDeviceMode(devID: String, channelID: Int, mode: Int) {
        MethodTrace.enter(27536)
        ServiceLocator.getDevInfoListService().setDeviceMode(devID, channelID, mode)
        MethodTrace.exit(27536)
    }

    /**
     * value goes through unchanged as the third argument of removeDevice.
     */
    override fun removeDeviceByChannel(devID: String, channelID: Int, value: Int) {
        MethodTrace.enter(27525)
        ServiceLocator.getDevInfoListService().removeDevice(devID, channelID, value)
        MethodTrace.exit(27525)
    }

    override fun updateDeviceInfo(
        devID: String,
        channelID: Int,
        status2g: String,
        status5g: String,
        status5g1: String,
        status5g4: String
    ) {
        MethodTrace.enter(27546)
        // The four status strings go through in the same order they arrive.
        ServiceLocator.getDevInfoListService().updateDeviceInfo(devID, channelID, status2g, status5g, status5g1, status5g4)
        MethodTrace.exit(27546)
    }

    override fun setDeviceParams(
        devID: String,
        channelID: Int,
        status: Boolean,
        value1: Int,
        value2: Int,
        value3: Int,
        proto: String
    ) {
        MethodTrace.enter(27533)
        // Stores the flag, three ints and proto string through updateDeviceSettings, in the order
        // given.
        ServiceLocator.getDevInfoListService().updateDeviceSettings(devID, channelID, status, value1, value2, value3, proto)
        MethodTrace.exit(27533)
    }

    override fun updateFirmwareVersion(
        devID: String,
        channelID: Int,
        curVersion: String,
        newVersion: String,
        isRemoteDevice: Boolean
    ) {
        MethodTrace.enter(27555)
        // Both versions and the remote flag are stored through saveDevice for that device and
        // channel.
        ServiceLocator.getDevInfoListService().saveDevice(devID, channelID, curVersion, newVersion, isRemoteDevice)
        MethodTrace.exit(27555)
    }

    /**
     * Returns at once; the request runs on Dispatchers.IO inside the caller's scope, so cancelling
     * that scope cancels it, and the manager decides when and on which thread the callback runs.
     */
    override fun reqDeviceSettings(
        scope: CoroutineScope,
        devID: String,
        listType: Int,
        groupID: String,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(27949)
        scope.launch(Dispatchers.IO) {
            // The manager takes listType first, then devID and groupID.
            DeviceListManagerProvider.getDeviceListManager().reqDeviceSettings(listType, devID, groupID, callback)
        }
        MethodTrace.exit(27949)
    }

    override fun reqCheckDevice(
        scope: CoroutineScope,
        devID: String,
        listType: Int,
        callback: (Boolean, Int) -> Unit
    ) {
        MethodTrace.enter(27939)
        // Same pattern as reqDeviceSettings: launched on Dispatchers.IO in the caller's scope,
        // with the callback passed straight to the manager.
        scope.launch(Dispatchers.IO) {
            DeviceListManagerProvider.getDeviceListManager().reqCheckDevice(devID, listType, callback)
        }
        MethodTrace.exit(27939)
    }

    /**
     * Changes the device object held in the manager's lists in place, and skips devices that are
     * not found or not smart relays.
     */
    override fun updateSmartRelayStatus(uuid: String?, mac: String?, isCloud: Boolean, value: String) {
        MethodTrace.enter(27663)
        val device = findDevice(uuid, mac, isCloud)
        if (device != null && device.isSmartRelay) {
            // Only the exact string "1" turns the status on; "0", "true" or anything else turns it
            // off.
            device.smartRelayStatus = value == "1"
        }
        MethodTrace.exit(27663)
    }

    /**
     * The value is written into the device's userIcon field; nothing happens when findDevice
     * returns null.
     */
    override fun setDeviceRemark(uuid: String?, mac: String?, isCloud: Boolean, value: String) {
        MethodTrace.enter(27650)
        findDevice(uuid, mac, isCloud)?.run {
            userIcon = value
        }
        MethodTrace.exit(27650)
    }

    /**
     * A non-empty uuid wins over mac: if the uuid matches nothing, the result is null without
     * trying the mac. Both null or empty also give null.
     */
    fun findDevice(uuid: String?, mac: String?, isCloud: Boolean): DeviceForList? {
        MethodTrace.enter(27640)
        val result = if (isCloud) {
            // The cloud path searches the type 0 list, then VAS devices, then the manager's uuid
            // lookup for type 0; a mac is matched, case-sensitively, only against the type 0 list.
            val listMine = DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0)
            val listVas = DeviceListManagerProvider.getDeviceListManager().getVasDevices()
            if (!uuid.isNullOrEmpty()) {
                listMine.firstOrNull { it.deviceUuid == uuid }
                    ?: listVas.firstOrNull { it.deviceUuid == uuid }
                    ?: DeviceListManagerProvider.getDeviceListManager().getDeviceByUuidAndType(uuid, 0)
            } else if (!mac.isNullOrEmpty()) {
                listMine.firstOrNull { it.mac == mac }
            } else {
                null
            }
        } else {
            // The local path searches the Home entrance list of type 1, then the manager's uuid
            // lookup for type 1, and matches a mac only against that Home list.
            val listLocal = DeviceListManagerProvider.getDeviceListManager().getDevicesByGroupType(1, PlayEntranceType.Home)
            if (!uuid.isNullOrEmpty()) {
                listLocal.firstOrNull { it.deviceUuid == uuid }
                    ?: DeviceListManagerProvider.getDeviceListManager().getDeviceByUuidAndType(uuid, 1)
            } else if (!mac.isNullOrEmpty()) {
                listLocal.firstOrNull { it.mac == mac }
            } else {
                null
            }
        }
        MethodTrace.exit(27640)
        return result
    }

    override fun deleteDevice(mac: String) {
        MethodTrace.enter(27667)
        DeviceListManagerProvider.getDeviceListManager().deleteDevice(mac)
        MethodTrace.exit(27667)
    }

    override fun addDevices(deviceList: List<DeviceForList>) {
        MethodTrace.enter(27744)
        DeviceListManagerProvider.getDeviceListManager().addDevices(deviceList)
        MethodTrace.exit(27744)
    }

    override fun getDeviceNames(): ArrayList<String> {
        MethodTrace.enter(27927)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceNames()
        MethodTrace.exit(27927)
        return result
    }

    override fun getDeviceListBeans(): ArrayList<DeviceListBean> {
        MethodTrace.enter(27694)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceList()
        MethodTrace.exit(27694)
        return result
    }

    override fun getLocalDeviceCaches(): ArrayList<LocalDeviceCacheBean> {
        MethodTrace.enter(27697)
        val result = DeviceListManagerProvider.getDeviceListManager().getLocalDevices()
        MethodTrace.exit(27697)
        return result
    }

    override fun isDeviceListLoaded(): Boolean {
        MethodTrace.enter(27733)
        val result = DeviceListManagerProvider.getDeviceListManager().isLoaded()
        MethodTrace.exit(27733)
        return result
    }

    override fun setDeviceListLoaded(loaded: Boolean) {
        MethodTrace.enter(27735)
        DeviceListManagerProvider.getDeviceListManager().setDeviceListLoaded(loaded)
        MethodTrace.exit(27735)
    }

    override fun isModuleSpecLoaded(): Boolean {
        MethodTrace.enter(27763)
        // Any cache stage at or after the module-spec-finished stage counts as loaded, so later
        // stages also return true.
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceCache() >=
            DeviceCache.LOADING_DEV_CONNECT_GET_MODULE_SPEC_FINISH
        MethodTrace.exit(27763)
        return result
    }

    override fun isDeviceSelected(deviceID: Long, listType: Int): Boolean {
        MethodTrace.enter(27778)
        // Looks only in the Mine list of the given type, by numeric device id.
        val result = getDevicesByType(listType).any { it.deviceID == deviceID }
        MethodTrace.exit(27778)
        return result
    }

    override fun getHomes(): List<HomeBean> {
        MethodTrace.enter(27720)
        val result = DeviceListManagerProvider.getDeviceListManager().getHomes()
        MethodTrace.exit(27720)
        return result
    }

    override fun reqHomeInfo(homeId: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(27727)
        // onRequest fires on the caller's thread before any work starts.
        callback.onRequest()
        // The coroutine runs in a new scope that is not kept anywhere, so nothing here cancels it,
        // and fetchDeviceInfo reports to the callback itself.
        CoroutineScope(Dispatchers.IO).launch {
            DeviceListManagerProvider.getDeviceListManager().fetchDeviceInfo(homeId, callback)
        }
        MethodTrace.exit(27727)
    }

    /**
     * Returns the device's password. The mac is first matched in the list for the mode; if that
     * misses, it is used as the device id with channel -1, and a second miss throws from !!.
     */
    override fun getDeviceSummary(mac: String, uuid: String, isCloud: Boolean): String {
        MethodTrace.enter(27194)
        val deviceItem = if (isCloud) {
            DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0).firstOrNull { it.mac == mac }
                ?: getDeviceByIdAndChannel(mac, -1, 0)!!
        } else {
            getDevicesByTypeFiltered(1, PlayEntranceType.Home).firstOrNull { it.mac == mac }
                ?: getDeviceByIdAndChannel(mac, -1, 1)!!
        }
        val password = deviceItem.password
        MethodTrace.exit(27194)
        return password
    }

    override fun getCloudDeviceByUuid(uuid: String): DeviceForList? {
        MethodTrace.enter(27756)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceByUuidAndType(uuid, 0)
        MethodTrace.exit(27756)
        return result
    }

    override fun getDeviceByName(deviceID: String): DeviceForList? {
        MethodTrace.enter(27758)
        val result = DeviceListManagerProvider.getDeviceListManager().findDevice(deviceID)
        MethodTrace.exit(27758)
        return result
    }

    override fun getDeviceByMac(mac: String): DeviceForList? {
        MethodTrace.enter(27754)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceByMac(mac)
        MethodTrace.exit(27754)
        return result
    }

    override fun getCurrentDeviceName(): String {
        MethodTrace.enter(27730)
        val result = DeviceListManagerProvider.getDeviceListManager().getCurrentDeviceName()
        MethodTrace.exit(27730)
        return result
    }

    override fun getDevicesByTypeAll(listType: Int): List<DeviceForList> {
        MethodTrace.enter(27893)
        val result = DeviceListManagerProvider.getDeviceListManager().getDevicesOfType(listType)
        MethodTrace.exit(27893)
        return result
    }

    override fun getCurrentHomeId(): String {
        MethodTrace.enter(27731)
        val result = DeviceListManagerProvider.getDeviceListManager().getCurrentHome()
        MethodTrace.exit(27731)
        return result
    }

    override fun getPluginDeviceInfo(
        mac: String,
        uuid: String,
        listType: Int
    ): TPPluginDeviceInfoExport {
        MethodTrace.enter(27136)
        // Only list type 0 counts as cloud; any other value is handled as local by findDevice but
        // passed unchanged to the fallback lookup.
        val isCloudManage = listType == 0
        val cachedInfo = pluginDeviceInfo
        // A cached entry is returned as is only if mac, cloud flag and uuid all equal the request.
        if (cachedInfo != null && cachedInfo.mac == mac && cachedInfo.isCloudManage == isCloudManage &&
            cachedInfo.uuid == uuid) {
            MethodTrace.exit(27136)
            return cachedInfo
        }
        // findDevice is tried first; the fallback treats the mac as a device id with channel -1
        // and throws from !! when that misses too.
        var device = findDevice(uuid, mac, isCloudManage) ?: getDeviceByIdAndChannel(mac, -1, listType)!!
        // A cloud request for a device flagged isRemoteInLocal swaps to its entry in the cloud
        // list (type 0), looked up by mac.
        if (isCloudManage && device.isRemoteInLocal) {
            device = getDeviceByIdAndChannel(mac, -1, 0)!!
        }
        // The export is built fresh on each miss and never written back to pluginDeviceInfo; only
        // addPluginDevice fills that cache.
        val result = TPPluginDeviceInfoExport(device)
        // The firmware reminder flag comes from hasPendingUpgrade, and the offline text is set
        // only for cloud devices.
        result.shouldRemindFirmware = hasPendingUpgrade(device)
        if (isCloudManage) {
            result.offlineTime = device.getOfflineTimeText()
        }
        MethodTrace.exit(27136)
        return result
    }

    override fun getPluginDeviceByMac(mac: String, uuid: String, isCloud: Boolean): TPPluginDeviceInfoExport {
        MethodTrace.enter(27112)
        // Maps the boolean to list type 0 for cloud and 1 for local.
        val result = getPluginDeviceInfo(mac, uuid, if (isCloud) 0 else 1)
        MethodTrace.exit(27112)
        return result
    }

    @SuppressLint("NewApi")
    override fun getPluginDevicesFiltered(isCloud: Boolean): List<TPPluginDeviceInfoExport> {
        MethodTrace.enter(27212)
        // Cloud routers come from the Mine-filtered list, while local ones come from
        // getDevicesByTypeAll(1).
        val devices = if (isCloud) getDevicesByType(0) else DeviceListManagerProvider.getDeviceListManager().getDevicesOfType(1)
        val result = ArrayList<TPPluginDeviceInfoExport>()
        for (device in devices) {
            if (device.isRouter) {
                result.add(TPPluginDeviceInfoExport(device))
            }
        }
        MethodTrace.exit(27212)
        return result
    }

    @SuppressLint("NewApi")
    override fun getPluginDevices(isCloud: Boolean): List<TPPluginDeviceInfoExport> {
        MethodTrace.enter(27852)
        val devices = if (isCloud) {
            DeviceListManagerProvider.getDeviceListManager().getDevicesOfType(0)
        } else {
            DeviceListManagerProvider.getDeviceListManager().getDevicesOfType(1)
        }
        val result = ArrayList<TPPluginDeviceInfoExport>()
        for (device in devices) {
            if (device.isRouter) {
                result.add(TPPluginDeviceInfoExport(device))
            }
        }
        MethodTrace.exit(27852)
        return result
    }

    /**
     * Merges four sources in a fixed priority: the type's full list, the access list, VAS devices,
     * then camera kit devices.
     */
    override fun getPluginDeviceList(isCloudManage: Boolean): List<TPPluginDeviceInfoExport> {
        MethodTrace.enter(27173)
        val devices = DeviceListManagerProvider.getDeviceListManager().getDevicesOfType(if (isCloudManage) 0 else 1)
        val devicesAccess = if (isCloudManage) {
            DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0)
        } else {
            DeviceListManagerProvider.getDeviceListManager().getDevicesByGroupType(1, PlayEntranceType.Home)
        }
        val devicesVas = DeviceListManagerProvider.getDeviceListManager().getVasDevices()
        val devicesCamerakit = DeviceListManagerProvider.getDeviceListManager().getCameraKitDevices()

        val result = devices + devicesAccess + devicesVas + devicesCamerakit
        // The key is uuid and mac joined as text, and the first occurrence wins: a device with
        // uuid u1 and mac aa in both the full list and the VAS list is kept once, from the full
        // list.
        val uniqueDevices = result.distinctBy { "${it.deviceUuid}${it.mac}" }

        val retType = uniqueDevices.map { TPPluginDeviceInfoExport(it) }
        MethodTrace.exit(27173)
        return retType
    }

    override fun getAllDevices(): List<DeviceForList> {
        MethodTrace.enter(27750)
        val result = DeviceListManagerProvider.getDeviceListManager().getAllDevices()
        MethodTrace.exit(27750)
        return result
    }

    override fun getDeviceMaps(): List<Map<String, String>> {
        MethodTrace.enter(27214)
        val result = DeviceListManagerProvider.getDeviceListManager().getMapList()
        MethodTrace.exit(27214)
        return result
    }

    /**
     * showWiFiDirectDeviceList, showSecurityTesterDeviceList and showAddDevice all open
     * SecurityTesterDeviceListActivity.
     */
    override fun showWiFiDirectDeviceList(activity: Activity, isShowBack: Boolean) {
        MethodTrace.enter(27073)
        SecurityTesterDeviceListActivity.launch(activity)
        MethodTrace.exit(27073)
    }

    override fun showSecurityTesterDeviceList(activity: Activity) {
        MethodTrace.enter(27065)
        SecurityTesterDeviceListActivity.launch(activity)
        MethodTrace.exit(27065)
    }

    override fun showAddDevice(activity: Activity) {
        MethodTrace.enter(27071)
        SecurityTesterDeviceListActivity.launch(activity)
        MethodTrace.exit(27071)
    }

    /**
     * The NVR overview entry points below pass through to NVROverviewActivity; those given a
     * single channel wrap it in a one-item list.
     */
    override fun startLocalNVROverviewWithChannels(
        activity: Activity,
        isLocal: Boolean,
        newAddChannelList: ArrayList<Int>
    ) {
        MethodTrace.enter(27049)
        NVROverviewActivity.startAfterChannelsAdded(activity, isLocal, newAddChannelList)
        MethodTrace.exit(27049)
    }

    override fun startDeviceSelect(
        activity: Activity,
        deviceID: Long,
        listType: Int,
        newAddChannelList: ArrayList<Int>
    ) {
        MethodTrace.enter(27051)
        NVROverviewActivity.startForBraneBex(activity, deviceID, listType, newAddChannelList)
        MethodTrace.exit(27051)
    }

    override fun showChannelSelect(
        activity: Activity,
        deviceID: Long,
        listType: Int,
        flag: Boolean,
        channelID: Int,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(27023)
        NVROverviewActivity.startAfterAddingChannelsWithEntrance(
            activity, deviceID, listType, flag, arrayListOf(channelID), playEntranceType)
        MethodTrace.exit(27023)
    }

    /**
     * Arrays go through as given, null included, to the dialog's newInstance.
     */
    override fun createPreviewSelectDeviceDialog(
        deviceIDs: LongArray?,
        channelIDs: IntArray?,
        listType: Int,
        entranceType: PlayEntranceType,
        flag: Boolean
    ): DialogFragment {
        MethodTrace.enter(26891)
        val result = PreviewSelectDeviceDialogFragment.newInstance(deviceIDs, channelIDs, listType, entranceType, flag)
        MethodTrace.exit(26891)
        return result
    }

    override fun startLocalNVROverviewWithEntrance(
        activity: Activity,
        isLocal: Boolean,
        channelID: Int,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(27041)
        NVROverviewActivity.startAfterChannelsAddedWithEntrance(activity, isLocal, arrayListOf(channelID), playEntranceType)
        MethodTrace.exit(27041)
    }

    override fun showDeviceSettingPage(
        activity: Activity,
        deviceID: Long,
        listType: Int,
        flag: Boolean,
        channelID: Int
    ) {
        MethodTrace.enter(27032)
        NVROverviewActivity.startAfterAddingChannels(activity, deviceID, listType, flag, arrayListOf(channelID))
        MethodTrace.exit(27032)
    }

    override fun startNVROverviewActivity(activity: Activity, deviceID: Long, listType: Int, flag: Boolean) {
        MethodTrace.enter(27015)
        NVROverviewActivity.startFromDeviceList(activity, deviceID, listType, flag)
        MethodTrace.exit(27015)
    }

    override fun startLocalNVROverview(activity: Activity, isLocal: Boolean, channelID: Int) {
        MethodTrace.enter(27046)
        NVROverviewActivity.startAfterChannelsAdded(activity, isLocal, arrayListOf(channelID))
        MethodTrace.exit(27046)
    }

    override fun showBatchModifyPwdSelectDevice(activity: Activity) {
        MethodTrace.enter(27081)
        BatchModifyPwdSelectDeviceActivity.start(activity)
        MethodTrace.exit(27081)
    }

    /**
     * Opens the group category settings for one device and channel; the result comes back to the
     * fragment's onActivityResult with request code 103.
     */
    override fun showDeviceFragment(fragment: Fragment, devID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(27079)
        val intent = Intent(fragment.activity, SettingChangeDeviceGroupCategoryActivity::class.java)
        // The three extra keys must match the ones SettingChangeDeviceGroupCategoryActivity reads.
        intent.putExtra("extra_device_id", devID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_list_type", listType)
        fragment.startActivityForResult(intent, 103)
        MethodTrace.exit(27079)
    }

    override fun refreshDeviceList() {
        MethodTrace.enter(27003)
        DeviceListManagerProvider.getDeviceListManager().refreshDeviceList()
        MethodTrace.exit(27003)
    }

    override fun removeDeviceGroups(devIDArray: ArrayList<String>, listType: Int) {
        MethodTrace.enter(26930)
        // The devices left the account: they leave every list, and the device tab reads the lists again.
        devIDArray.forEach { DeviceListManagerProvider.getDeviceListManager().removeDevice(it) }
        DeviceListManagerImplement.instance.notifyDeviceListChanged()
        MethodTrace.exit(26930)
    }

    override fun removeDevice(mac: String) {
        MethodTrace.enter(26938)
        DeviceListManagerProvider.getDeviceListManager().removeDevice(mac)
        MethodTrace.exit(26938)
    }

    /**
     * Only devID reaches the manager, through the same removeDevice call that removeDevice(mac)
     * makes.
     */
    override fun removeDeviceById(devID: String, listType: Int) {
        MethodTrace.enter(26933)
        DeviceListManagerProvider.getDeviceListManager().removeDevice(devID)
        MethodTrace.exit(26933)
    }

    /**
     * onLoading fires on the caller's thread; the unbind runs on Dispatchers.IO and onFinish gets
     * the result code on Dispatchers.Main.
     */
    override fun reqDeviceVoid(devID: String, listType: Int, callback: LoadCallback) {
        MethodTrace.enter(26913)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val result = reqUnbindDev(devID, listType)
            // Only code 0 removes the device from the lists, and that removal runs on the IO
            // thread before the callback is posted.
            if (result.first == 0) {
                removeDeviceGroups(arrayListOf(devID), listType)
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(result.first)
            }
        }
        MethodTrace.exit(26913)
    }

    /**
     * Unbinds the devices one at a time and never stops early; a failure keeps the loop going for
     * the remaining ids.
     */
    override fun reqDelDevs(devIDArray: ArrayList<String>, listType: Int, callback: LoadCallback) {
        MethodTrace.enter(26918)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            var errorCode = 0
            for (devID in devIDArray) {
                val result = reqUnbindDev(devID, listType)
                // errorCode keeps the last non-zero code: results [0, 5, 0, 7] report 7.
                if (result.first != 0) {
                    errorCode = result.first
                }
            }
            // Any failure skips local removal for the whole batch, including the devices whose
            // unbind succeeded.
            if (errorCode == 0) {
                removeDeviceGroups(devIDArray, listType)
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(errorCode)
            }
        }
        MethodTrace.exit(26918)
    }

    // Only cloud devices (list type 0) are unbound on the server
    internal suspend fun reqUnbindDev(devID: String, listType: Int): Pair<Int, String> {
        MethodTrace.enter(26925)
        if (listType == 0) {
            // The request body carries the device id and the current account name from the account
            // service.
            val result: Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "unbindDevice",
                UnbindDevReqBean(devID, ServiceLocator.getAccountService().getAccountName()))
            MethodTrace.exit(26925)
            return result
        }
        val result = Pair(0, "")
        MethodTrace.exit(26925)
        return result
    }

    override fun reqRouterHyfiScan(
        scope: CoroutineScope,
        callback: (DeviceForList?, ArrayList<RouterHyfiScanExt>?) -> Unit
    ) {
        MethodTrace.enter(27480)
        DeviceListManagerProvider.getDeviceListManager().forEachRouterHyfi(scope, callback)
        MethodTrace.exit(27480)
    }

    /**
     * Forwards the device, channel and type to the manager's setTimestamp.
     */
    override fun setDeviceGroup(deviceID: Long, channelID: Int, listType: Int) {
        MethodTrace.enter(26902)
        DeviceListManagerProvider.getDeviceListManager().setTimestamp(deviceID, channelID, listType)
        MethodTrace.exit(26902)
    }

    override fun removeDevicesFromGroup(devGroupInfo: String, deviceUuidList: List<String>) {
        MethodTrace.enter(27879)
        DeviceListManagerProvider.getDeviceListManager().removeDevicesFromGroup(devGroupInfo, deviceUuidList)
        MethodTrace.exit(27879)
    }

    override fun setCurrentListType(listType: Int) {
        MethodTrace.enter(27105)
        DeviceListManagerProvider.getDeviceListManager().setCurrentListType(listType)
        MethodTrace.exit(27105)
    }

    /**
     * Registers through the manager's setDeviceListener with the type and entrance.
     */
    override fun loadDevicesByType(listType: Int, playEntranceType: PlayEntranceType) {
        MethodTrace.enter(26900)
        DeviceListManagerProvider.getDeviceListManager().setDeviceListener(listType, playEntranceType)
        MethodTrace.exit(26900)
    }

    /**
     * Forwards to the manager's setDeviceStatus with the remote flag.
     */
    override fun loadDeviceChannels(listType: Int, playEntranceType: PlayEntranceType, isRemoteDevice: Boolean) {
        MethodTrace.enter(26897)
        DeviceListManagerProvider.getDeviceListManager().setDeviceStatus(listType, playEntranceType, isRemoteDevice)
        MethodTrace.exit(26897)
    }

    /**
     * Ends the loadLocalList launch phase record, then passes an empty callback through
     * addDeviceListener.
     */
    override fun clearAllDevices() {
        MethodTrace.enter(26997)
        AppLaunchDataRecordFactory.recordPhaseEnd("loadLocalList")
        addDeviceListener { }
        MethodTrace.exit(26997)
    }

    /**
     * Goes through the manager's setListener, while addDeviceChangeListener goes through
     * addIndexListener.
     */
    override fun addDeviceListener(callback: (Int) -> Unit) {
        MethodTrace.enter(27673)
        DeviceListManagerProvider.getDeviceListManager().setListener(callback)
        MethodTrace.exit(27673)
    }

    override fun addDeviceChangeListener(callback: (Int) -> Unit) {
        MethodTrace.enter(27482)
        DeviceListManagerProvider.getDeviceListManager().addIndexListener(callback)
        MethodTrace.exit(27482)
    }

    override fun setDeviceAccount(uuid: String, customType: String) {
        MethodTrace.enter(27810)
        DeviceListManagerProvider.getDeviceListManager().setCustomType(uuid, customType)
        MethodTrace.exit(27810)
    }

    override fun updateDeviceGroup(
        deviceId: String,
        uuid: String,
        mac: String,
        groupIds: List<String>?,
        channelIds: List<String>?
    ) {
        MethodTrace.enter(27835)
        // Null group or channel lists reach the manager as empty lists.
        DeviceListManagerProvider.getDeviceListManager().updateDevList(deviceId, uuid, mac, groupIds.orEmpty(), channelIds.orEmpty())
        MethodTrace.exit(27835)
    }

    override fun setDeviceLocked(mac: String, isLocked: Boolean) {
        MethodTrace.enter(27824)
        // Writes isLocked as the charging station planning status for the mac, with 0 as the
        // second argument.
        TPDeviceInfoStorageContext.setChargingStationPlanningStatus(mac, 0, isLocked)
        MethodTrace.exit(27824)
    }

    override fun setChargingStatusCode(mac: String, chargingStatusCodeValue: String) {
        MethodTrace.enter(27821)
        // The status code string is turned into an int with toIntSafe before it is stored.
        TPDeviceInfoStorageContext.setChargingStationStatusCode(mac, 0, chargingStatusCodeValue.toIntSafe())
        MethodTrace.exit(27821)
    }

    override fun setHomeName(mac: String, chargingStatusValue: String) {
        MethodTrace.enter(27815)
        // Stores the value as the charging station status through toIntSafe, despite the method
        // name.
        TPDeviceInfoStorageContext.setChargingStationStatus(mac, 0, chargingStatusValue.toIntSafe())
        MethodTrace.exit(27815)
    }

    override fun renameDevice(mac: String, hostState: String) {
        MethodTrace.enter(27828)
        // The mac and host state go through to updateHostState.
        DeviceListManagerProvider.getDeviceListManager().updateHostState(mac, hostState)
        MethodTrace.exit(27828)
    }

    override fun setDeviceTag(uuid: String, lightOnoffDataValue: String) {
        MethodTrace.enter(27805)
        // The value is stored as light on/off data for the uuid.
        DeviceListManagerProvider.getDeviceListManager().setLightOnOffData(uuid, lightOnoffDataValue)
        MethodTrace.exit(27805)
    }

    override fun updateDeviceSwitch(uuid: String, enabled: Boolean) {
        MethodTrace.enter(27808)
        DeviceListManagerProvider.getDeviceListManager().updateDeviceSwitch(uuid, enabled)
        MethodTrace.exit(27808)
    }

    override fun setDeviceModel(mac: String, hostAccount: String) {
        MethodTrace.enter(27831)
        // The value is stored as the host account for the mac.
        DeviceListManagerProvider.getDeviceListManager().setHostAccount(mac, hostAccount)
        MethodTrace.exit(27831)
    }

    override fun setDeviceNote(uuid: String, alias: String) {
        MethodTrace.enter(27800)
        // The value is stored as the alias for the uuid.
        DeviceListManagerProvider.getDeviceListManager().setAlias(uuid, alias)
        MethodTrace.exit(27800)
    }

    override fun getDeviceNameAsync(uuid: String, callback: (String) -> Unit) {
        MethodTrace.enter(27757)
        // The manager's observeName decides when and how often the callback fires.
        DeviceListManagerProvider.getDeviceListManager().observeName(uuid, callback)
        MethodTrace.exit(27757)
    }

    override fun setDevicePassword(uuid: String, lightSceneDataValue: String) {
        MethodTrace.enter(27802)
        // The value is stored as light scene data for the uuid.
        DeviceListManagerProvider.getDeviceListManager().setLightSceneData(uuid, lightSceneDataValue)
        MethodTrace.exit(27802)
    }

    override fun setDeviceChannels(devGroupUuid: String, groupIdList: List<String>, deviceIdList: List<String>) {
        MethodTrace.enter(27860)
        // setDeviceChannels matches devices by id, while setDeviceGroups matches them by uuid.
        DeviceListManagerProvider.getDeviceListManager().setDeviceGroupsById(devGroupUuid, groupIdList, deviceIdList)
        MethodTrace.exit(27860)
    }

    override fun setDeviceGroups(devGroupUuid: String, groupIdList: List<String>, deviceUuidList: List<String>) {
        MethodTrace.enter(27884)
        DeviceListManagerProvider.getDeviceListManager().setDeviceGroupsByUuid(devGroupUuid, groupIdList, deviceUuidList)
        MethodTrace.exit(27884)
    }

    override fun setDeviceList(devGroupInfo: String, deviceUuidList: List<String>) {
        MethodTrace.enter(27856)
        DeviceListManagerProvider.getDeviceListManager().setGroupIds(devGroupInfo, deviceUuidList)
        MethodTrace.exit(27856)
    }

    override fun updateDeviceAlias(pGroupId: String, groupId: String, groupName: String) {
        MethodTrace.enter(27873)
        // Forwards the parent group id, group id and new name to updateGroupName.
        DeviceListManagerProvider.getDeviceListManager().updateGroupName(pGroupId, groupId, groupName)
        MethodTrace.exit(27873)
    }

    override fun getDeviceLabels(uuid: String): List<String> {
        MethodTrace.enter(27897)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceGroupIdList(uuid)
        MethodTrace.exit(27897)
        return result
    }

    override fun getDeviceByIdOnly(uuid: String): DeviceForList? {
        MethodTrace.enter(27899)
        val result = DeviceListManagerProvider.getDeviceListManager().getDeviceByDeviceUuid(uuid)
        MethodTrace.exit(27899)
        return result
    }

    override fun getDevicesByTypeList(listType: Int): List<DeviceForList> {
        MethodTrace.enter(27934)
        val result = DeviceListManagerProvider.getDeviceListManager().getDevicesByType(listType)
        MethodTrace.exit(27934)
        return result
    }

    override fun updateDeviceWakeupStatus(deviceID: String, enabled: Boolean) {
        MethodTrace.enter(27931)
        // The flag is stored through the manager's updateDeviceStatus.
        DeviceListManagerProvider.getDeviceListManager().updateDeviceStatus(deviceID, enabled)
        MethodTrace.exit(27931)
    }

    override fun getFwListBatchInfo(
        scope: CoroutineScope,
        cloudDeviceIDs: List<String>,
        callback: ResponseCallback<List<FwListBatchInfoBean>?>
    ) {
        MethodTrace.enter(27901)
        DeviceListManagerProvider.getDeviceListManager().fetchFwBatchInfo(scope, cloudDeviceIDs, callback)
        MethodTrace.exit(27901)
    }

    override fun reqUpdateCloudFwListInfo(scope: CoroutineScope, devIdList: List<String>, callback: () -> Unit) {
        MethodTrace.enter(27921)
        val devices = ArrayList<DeviceForList>()
        // Looks up each id right away on the caller's thread and drops ids the manager does not
        // know, so the request only covers devices found now.
        for (devID in devIdList) {
            val device = DeviceListManagerProvider.getDeviceListManager().findDevice(devID)
            if (device != null) devices.add(device)
        }
        // coroutineScope waits for every child that cloudFwListCoroutine starts before callback
        // runs; if the scope is cancelled or the work throws, callback is skipped.
        scope.launch { coroutineScope { cloudFwListCoroutine(devices.map { it.cloudDeviceID }) }; callback() }
        MethodTrace.exit(27921)
    }

    override fun reqDeviceDetail(scope: CoroutineScope, devID: String, listType: Int) {
        MethodTrace.enter(27926)
        // The empty lambda means the check's result is not reported to anyone.
        DeviceListManagerProvider.getDeviceListManager().checkCloud(scope, devID, listType) { }
        MethodTrace.exit(27926)
    }

    override fun reqGetRecordDeviceOnlineStatusByID(
        scope: CoroutineScope,
        deviceID: String,
        flag: Boolean,
        callback: (Int, Boolean) -> Unit
    ) {
        MethodTrace.enter(26788)
        DeviceListManagerProvider.getDeviceListManager().queryStatus(scope, deviceID, flag, callback)
        MethodTrace.exit(26788)
    }

    override fun reqDeviceInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: LoadCallback) {
        MethodTrace.enter(27061)
        DeviceListManagerProvider.getDeviceListManager().updateDevices(scope, devID, channelID, listType, callback)
        MethodTrace.exit(27061)
    }

    override fun reqDeviceName(devID: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(27056)
        DeviceListManagerProvider.getDeviceListManager().fetchDevName(devID, callback)
        MethodTrace.exit(27056)
    }

    override fun reqAddChannels(
        scope: CoroutineScope,
        devID: String,
        channelIDList: ArrayList<Int>,
        listType: Int,
        callback: LoadCallback
    ) {
        MethodTrace.enter(27690)
        DeviceListManagerProvider.getDeviceListManager().updateAuditionList(scope, devID, channelIDList, listType, callback)
        MethodTrace.exit(27690)
    }

    override fun reqDeleteChannels(
        devID: String,
        listType: Int,
        channelIDList: ArrayList<Int>,
        callback: LoadCallback,
        tag: String
    ) {
        MethodTrace.enter(27684)
        DeviceListManagerProvider.getDeviceListManager().saveSpeakerConfig(devID, listType, channelIDList, callback, tag)
        MethodTrace.exit(27684)
    }

    override fun reqDeviceList(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: LoadCallback) {
        MethodTrace.enter(27718)
        DeviceListManagerProvider.getDeviceListManager().setSpeakerSettings(scope, devID, channelID, listType, callback)
        MethodTrace.exit(27718)
    }

    override fun reqChannelSetting(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(27713)
        // The channel goes to the manager as a string.
        DeviceListManagerProvider.getDeviceListManager().fetchBoolean(scope, devID, channelID.toString(), listType, callback)
        MethodTrace.exit(27713)
    }

    override fun reqSpeakerList(
        scope: CoroutineScope,
        devID: String,
        listType: Int,
        speakerList: List<String>,
        callback: ResponseCallback<List<String>>
    ): Job {
        MethodTrace.enter(27704)
        // The returned Job comes straight from the manager, so the caller can cancel this one
        // request.
        val result = DeviceListManagerProvider.getDeviceListManager().fetchNetworkSpeaker(scope, devID, listType, speakerList, callback)
        MethodTrace.exit(27704)
        return result
    }

    override fun reqDeviceUpdate(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        flag: Boolean,
        callback: LoadCallback
    ) {
        MethodTrace.enter(27706)
        // Channel becomes a string, and the flag is passed through unchanged.
        DeviceListManagerProvider.getDeviceListManager().setSpeakerVolume(scope, devID, channelID.toString(), listType, flag, callback)
        MethodTrace.exit(27706)
    }

    override fun reqDeviceState(scope: CoroutineScope, devID: String, listType: Int, callback: ResponseCallback<Int>) {
        MethodTrace.enter(27741)
        DeviceListManagerProvider.getDeviceListManager().fetchIntAsync(scope, devID, listType, callback)
        MethodTrace.exit(27741)
    }

    override fun reqDeviceCountAsync(flag: Boolean, callback: ResponseCallback<Int>?) {
        MethodTrace.enter(26994)
        // Clearing the cached plugin device first keeps getPluginDeviceInfo from serving an entry
        // built before the reload.
        addPluginDevice(null)
        DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(flag, callback)
        MethodTrace.exit(26994)
    }

    override fun reqDeviceStatus(devID: String, listType: Int, callback: ResponseCallback<Int>?) {
        MethodTrace.enter(27766)
        DeviceListManagerProvider.getDeviceListManager().updateMeshDiscoverDevListByDevID(devID, listType, callback)
        MethodTrace.exit(27766)
    }

    companion object {
        /**
         * Shared instance for callers that do not go through ARouter; its fields are separate from
         * the routed instance's.
         */
        val instance: DeviceListServiceImp = DeviceListServiceImp()
    }

    /**
     * Adding channels and setting the channel list take the same path.
     */
    override fun setChannelList(scope: CoroutineScope, devID: String, channelIDList: ArrayList<Int>, listType: Int, callback: LoadCallback) =
        reqAddChannels(scope, devID, channelIDList, listType, callback)

    /** The main page (its device tab, 0) comes to the front over the screens above it. */
    override fun backToDeviceList(activity: Activity, refresh: Boolean) {
        // The reload starts before navigation, so the main page can open while the list is still
        // loading.
        if (refresh) reqDeviceCountAsync(false, null)
        ARouter.getInstance().build(MAIN_PAGE)
            .withInt("tab_index", 0)
            .withBoolean("setting_need_refresh", refresh)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity)
    }

    /**
     * completion fills the postcard's destination class from ARouter's route table, which the
     * stack check below needs.
     */
    override fun hasMainPage(): Boolean {
        val postcard = ARouter.getInstance().build(MAIN_PAGE)
        LogisticsCenter.completion(postcard)
        // Matches by exact class, so a subclass of the main activity on the stack does not count.
        return BaseApplication.instance.activityStack.any { it.javaClass == postcard.destination }
    }

    /**
     * Reloads the whole list without a loading indicator, whatever mac and type are given.
     */
    override fun updateDeviceByMac(mac: String, listType: Int) = reqDeviceCountAsync(false, null)

    override fun refreshDeviceStatus(devID: String, listType: Int, callback: LoadCallback) {
        callback.onLoading()
        // Adapts the result to LoadCallback: only the error code reaches onFinish, and the data
        // and error text are dropped.
        reqDeviceStatus(devID, listType, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) = callback.onFinish(errorCode)
        })
    }

    override fun requestDeviceQrCode(cloudDeviceID: String, callback: ResponseCallback<String>) {
        // onRequest fires on the caller's thread before the manager starts fetching.
        callback.onRequest()
        DeviceListManagerProvider.getDeviceListManager().fetchDetail(cloudDeviceID, callback)
    }

    override fun reqUpdateDeviceList(showLoading: Boolean, callback: ResponseCallback<Int>?) =
        reqDeviceCountAsync(showLoading, callback)

    /**
     * Only addType is used; it becomes the manager's current list type.
     */
    override fun setAddType(devID: String, addType: Int) = setCurrentListType(addType)

    /**
     * A reset takes the same unbind-then-remove path as reqDeviceVoid.
     */
    override fun reqResetDevice(devID: String, listType: Int, callback: LoadCallback) = reqDeviceVoid(devID, listType, callback)

    override fun reqUpdateChannel(scope: CoroutineScope, devID: String, listType: Int, channelID: Int, callback: LoadCallback) =
        reqAddChannels(scope, devID, arrayListOf(channelID), listType, callback)

    // The center control's device choice (CenterControlChooseActivity, its send message page).
    private var selectedDevices: List<DeviceForList> = emptyList()

    override fun setSelectedDevices(devices: List<DeviceForList>) {
        // Copies the list, so later changes to the caller's list do not show up in getDeviceList.
        selectedDevices = ArrayList(devices)
    }

    override fun getDeviceList(): List<DeviceForList> = selectedDevices

    override fun queryDevices(keyword: String): List<DeviceForList> =
        getDevicesByType(0).filter { keyword.isEmpty() || it.alias.contains(keyword, true) }
}

/**
 * Route path of the main page, used for both navigation and the activity stack check.
 */
private const val MAIN_PAGE = "/ModuleMain/MainActivity"

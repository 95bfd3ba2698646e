/*
 * Declares the contract for reading and filtering devices, groups, homes and channels, for
 * changing their names, groups and flags, and for starting requests whose answers come back
 * through callbacks or suspend calls. Most members are abstract. The few default members are built
 * from others: the current group IDs and home name come from getCurrentHome and getHomes, a
 * list-type filter comes from getDevicesAll, and a device's group IDs come from findDevice.
 * Implementations only need those base members right for the defaults to hold.
 */
package devicelist

import app.devicelist.util.getGroupIdList
import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.channel.DevResponseCallback
import app.constants.PlayEntranceType
import app.looper.callback.EventCallback
import app.value.DeviceCache
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.devicelistmanagerexport.bean.DeviceConfigBean
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.devicelistmanagerexport.bean.GroupOrderTag
import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.devicelistmanagerexport.bean.StartNetworkSpeakerAuditionResponse
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.ipc.bean.VirtualGroupBean
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import devicesetting.contract.TaskNameListener
import java.util.ArrayList
import java.util.Comparator
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Extends TaskNameListener, so implementations must also supply that interface's members.
 */
interface DeviceListManager : TaskNameListener {

    /**
     * Takes the caller's CoroutineScope and hands its Int result to callback rather than returning
     * it. The other scope-plus-ResponseCallback members follow the same shape, with the callback's
     * type argument giving the result type.
     */
    fun fetchIntAsync(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<Int>)

    /**
     * Has the same parameter types as getDevIndexByKey and, like it, a non-null DevIndex return
     * type. findDevIndex and getDevIndexByPosition are the lookups that may return null.
     */
    fun getDevIndexByChannel(id: String, channelId: Int, deviceName: String, isLocal: Boolean, channel: Int): DevIndex

    fun hasCloudAccount(): Boolean

    fun getDeviceCache(): DeviceCache

    fun clearCache()

    fun setCurrentIndex(index: Int)

    fun fetchStringAsync(scope: CoroutineScope, id: String, callback: ResponseCallback<String>)

    /**
     * getDefaultPGroupId takes the groupId of this list's first element. currentHomeName searches
     * this list for the groupId getCurrentHome() returns. An empty list makes both yield "", and a
     * home list without the current group makes currentHomeName "".
     */
    fun getHomes(): List<HomeBean>

    /**
     * Identifies the device by a Long mac and answers through a DevResponseCallback, not a
     * ResponseCallback. fetchSceneStatus shares that callback type.
     */
    fun requestLightScenes(scope: CoroutineScope, mac: Long, index: Int, flag: Boolean, callback: DevResponseCallback)

    fun updateDeviceNames(scope: CoroutineScope, deviceIds: List<DeviceForList>, owner: String, callback: ResponseCallback<String>)

    fun getAllDevices(): List<DeviceForList>

    fun isMultiHome(): Boolean

    fun removeDevice(deviceId: String)

    /**
     * Callers may omit visible, which is then false. An override cannot redeclare this default, so
     * false holds for every implementation.
     */
    fun notifyDevShareInfoUpdated(visible: Boolean = false)

    fun setDeviceListener(type: Int, entrance: PlayEntranceType)

    fun getSelectedId(): String

    /**
     * The return type is nullable, so callers must handle a missing device. The same holds for
     * getDeviceByChannel, getDeviceAt and every getDeviceBy… lookup here.
     */
    fun getDevice(ownerId: String, channelId: Int): DeviceForList?

    fun getDeviceByChannel(deviceId: String, index: Int, id: Int): DeviceForList?

    fun replaceDevices(list: List<DeviceForList>)

    /**
     * Takes a plain (Int) -> Unit lambda, the same listener type setListener takes.
     */
    fun addIndexListener(listener: (Int) -> Unit)

    fun getLightScenes(deviceId: String): List<LightSceneBean>

    /** Whether the low-power device [devId] sleeps, as its last wake-up answer left it. */
    fun isLowPowerSleep(devId: String): Boolean

    /** A battery doorbell not set up yet: its setting entry opens the set-up first. */
    fun needBatteryDoorbellConfig(device: DeviceForList): Boolean

    /** The keys of the panel switch [uuid], by index; null for no such device. */
    fun getSwitchList(uuid: String): List<Int>?

    /** Whether the local discovery (setRouters) found the router [devId]. */
    fun isRouterDiscovered(devId: String): Boolean

    /** Neither online nor found by the local discovery; also for a device not in the list. */
    fun isDeviceUnreachable(devId: String): Boolean

    /** The scene the light [uuid] was last switched to by fetchSceneStatus ("" for none). */
    fun getCurrentSceneId(uuid: String): String

    fun hasDevice(deviceId: String): Boolean

    /**
     * Channel groups and virtual groups share the GroupBean type, so only argument position keeps
     * them apart.
     */
    fun updateGroups(channelGroups: List<GroupBean>, virtualGroups: List<GroupBean>, callback: ResponseCallback<String>)

    fun setCount(accountInfo: String, index: Int)

    fun resetCache()

    fun isCacheReady(): Boolean

    fun getChannelIds(devId: String, husId: Int): List<String>

    fun setSortOrder(groupId: String, orderChildren: Int)

    fun setLoading(isLoading: Boolean)

    fun getDevicesByHome(homeId: String): List<DeviceForList>

    fun saveChannelList(devId: String, channelList: List<String>)

    fun isSyncing(): Boolean

    /**
     * Suspends and must be called from a coroutine. fetchNames, fetchConfigs, fetchGroups and
     * fetchStringValue are the other suspend members.
     */
    suspend fun fetchChannelPairs(devId: String): List<Pair<String, Int>>

    fun getChannels(devId: String, devAlias: String): List<ChannelForList>

    fun setMeshEnabled(enable: Boolean)

    fun getLocalCache(): List<LocalDeviceCacheBean>

    fun isDeviceOnline(devId: String): Boolean

    fun release()

    /**
     * callback defaults to null, as do the callback parameters of devGetSmartSwitchStatus,
     * devGetLightScenes, updateMeshDiscoverDevListByDevID and devReqLoadLocalList. Callers may
     * omit it, and an override cannot change that default.
     */
    fun devGetLightGroupScenes(deviceId: String, callback: ResponseCallback<String>? = null)

    fun setTimestamp(currentTimeMillis: Long, type: Int, index: Int)

    fun devGetSmartSwitchStatus(deviceId: String, callback: ResponseCallback<String>? = null)

    /**
     * Unlike fetchIntAsync, takes no CoroutineScope; the Int result still arrives through
     * callback.
     */
    fun fetchCount(isRefresh: Boolean, callback: ResponseCallback<Int>)

    fun getGroups(): List<GroupBean>

    /**
     * callback is nullable here, as in the other LoadCallback? parameters, so callers may pass
     * null.
     */
    fun saveSpeakerConfig(devId: String, channels: Int, talk: ArrayList<Int>, callback: LoadCallback?, route: String)

    fun queryFirmwareVersions(deviceIds: List<String>, type: Int, callback: ResponseCallback<String>)

    fun fetchDevName(mac: String, callback: ResponseCallback<String>)

    /**
     * Takes device ids as strings, while removeDevices takes DeviceForList objects and
     * removeDevice a single id.
     */
    fun removeAllDevices(list: List<String>)

    fun fetchDeviceInfo(mac: String, callback: ResponseCallback<String>)

    /**
     * Same result type as getNames, which returns a List<String> without suspending.
     */
    suspend fun fetchNames(devId: String): List<String>

    fun isDeviceShared(devId: String): Boolean

    fun removeDeviceById(deviceId: String)

    fun updateMeshDiscoverDevListByDevID(devId: String, channels: Int, callback: ResponseCallback<Int>? = null)

    fun getDevTypeName(devType: Int): String

    fun isSupported(devId: String): Boolean

    fun renameDevice(oldOwner: String, newOwner: String, deviceId: String, force: Boolean, callback: ResponseCallback<String>)

    fun setFlag(deviceId: String, flag: Boolean)

    fun deleteDevice(channelId: String)

    fun sortGroups(idx: Map<String, GroupOrderTag>, type: String, callback: ResponseCallback<String>)

    fun isFavorite(deviceId: String): Boolean

    fun hasRouter(): Boolean

    fun getDevIndexList(devId: String, type: Int, channel: Int): ArrayList<DevIndex>

    /**
     * Results come through callback as a List<NetworkSpeakerInfoBean>, the element type
     * getSpeakerInfos returns directly.
     */
    fun fetchSpeakerInfos(scope: CoroutineScope, deviceId: String, type: Int, isBatch: Boolean, callback: ResponseCallback<List<NetworkSpeakerInfoBean>>)

    fun queryDevices(scope: CoroutineScope, deviceIds: List<DeviceForList>, channelId: String, mac: Int, callback: ResponseCallback<String>)

    fun renameGroup(origDeviceId: String, devid: String, callback: ResponseCallback<String>)

    fun isGroupEmpty(groupId: String): Boolean

    fun fetchHomeInfo(scope: CoroutineScope, callback: ResponseCallback<String>)

    /**
     * A separate overload from getDeviceList(listType). This one returns DeviceListBean items in
     * an ArrayList, while the other returns DeviceForList items filtered from getDevicesAll(), so
     * the argument decides which type comes back.
     */
    fun getDeviceList(): ArrayList<DeviceListBean>

    fun getDeviceCount(): Int

    fun getDeviceIds(): List<String>

    /**
     * isOnline is an Int here, not a Boolean.
     */
    fun setDeviceStatus(isOnline: Int, position: PlayEntranceType, isHorizontal: Boolean)

    fun setAlias(deviceId: String, alias: String)

    fun hasNetworkSpeaker(): Boolean

    fun fetchDeviceModel(mac: String, callback: ResponseCallback<String>)

    fun getDeviceAt(devId: String, channelId: Int): DeviceForList?

    fun getDeviceType(id: String): String

    /**
     * Suspends and returns a Pair whose second element may be null, so callers must check the list
     * apart from the Int.
     */
    suspend fun fetchConfigs(devId: String, list: List<String>): Pair<Int, List<DeviceConfigBean>?>

    fun setSyncEnabled(enable: Boolean)

    fun getDevicesByGroup(groupIdFilter: String): List<DeviceForList>

    fun setVirtualGroups(list: List<VirtualGroupBean>)

    fun getLocalDevices(): ArrayList<LocalDeviceCacheBean>

    /**
     * Results come through callback as NetworkSpeakerVolumeBean items, the type getSpeakerVolumes
     * returns directly.
     */
    fun fetchVolumes(scope: CoroutineScope, devId: String, channelId: Int, list: List<String>, callback: ResponseCallback<List<NetworkSpeakerVolumeBean>>)

    /**
     * Takes a non-null list, while fetchFwBatchInfo delivers a List<FwListBatchInfoBean>? that may
     * be null. A fetched result must therefore be null-checked before it is passed here.
     */
    fun setFwBatchInfo(fwBatchInfoList: List<FwListBatchInfoBean>)

    fun isInitialized(): Boolean

    fun updateAuditionList(scope: CoroutineScope, devId: String, list: ArrayList<Int>, channelSpeakerId: Int, callback: LoadCallback?)

    fun setRange(min: Int, max: Int)

    fun getAllDevicesList(): List<DeviceForList>

    fun getHomeList(): List<HomeBean>

    fun getDeviceByKey(mac: Long, type: Int, channel: Int): DeviceForList?

    fun getMapList(): List<Map<String, String>>

    fun setName(accountInfo: String, deviceInfoList: String)

    fun setDevices(devices: List<DeviceForList>)

    fun getToken(): String

    fun setBoolean(isHorizontal: Boolean)

    fun getDeviceById(id: Long, source: Int): DeviceForList?

    fun getSpeakerInfos(): List<NetworkSpeakerInfoBean>

    fun checkName(name: String, audioSsid: Boolean, callback: ResponseCallback<String>)

    fun getNames(devId: String): List<String>

    /**
     * back is nullable without a default, so callers must pass it, if only as null.
     * devReqLoadLocalList takes the same callback type with a null default.
     */
    fun loadDeviceList(reqType: Int, back: LoadDevListCallBack?)

    fun saveDevices(scope: CoroutineScope, deviceIds: List<DeviceForList>, channel: Boolean, callback: ResponseCallback<String>)

    fun updateDevices(scope: CoroutineScope, deviceId: String, bandSet: Int, eventType: Int, callback: LoadCallback?)

    fun queryByList(scope: CoroutineScope, deviceIds: List<DeviceForList>, channelId: String, callback: ResponseCallback<String>)

    fun setTempValue(loginUserName: String, subIP: String)

    fun getDevIndexByKey(id: String, channelId: Int, deviceName: String, isLocal: Boolean, channel: Int): DevIndex

    fun removeDevices(list: List<DeviceForList>)

    fun getDeviceByName(devId: String): DeviceForList?

    fun updateSpeakerName(scope: CoroutineScope, deviceId: String, alias: String, talk: Int, channels: String, callback: LoadCallback?)

    fun addDevices(list: List<DeviceForList>)

    fun getDevIndexes(bandSet: Int, channelList: PlayEntranceType): ArrayList<DevIndex>

    fun setRefreshing(home: String, time: Int, index: Int)

    /**
     * Unlike the callback members, hands results to a two-argument lambda taking a DeviceForList
     * and an ArrayList<RouterHyfiScanExt>.
     */
    fun forEachRouterHyfi(scope: CoroutineScope, action: (DeviceForList, ArrayList<RouterHyfiScanExt>) -> Unit)

    fun getDevicesOnline(): List<DeviceForList>

    fun isDeviceMatched(deviceForList: DeviceForList, channel: Int): Boolean

    fun countByType(type: Int): Int

    fun getDevicesByType(type: Int): List<DeviceForList>

    fun checkCloud(scope: CoroutineScope, devId: String, login: Int, callback: () -> Unit)

    fun setGroupIds(idx: String, deviceIdFilter: List<String>)

    fun devGetLightScenes(deviceId: String, callback: ResponseCallback<String>? = null)

    fun getDevIndexAt(index: Int, id: Int): DevIndex

    fun isLoaded(): Boolean

    fun fetchSceneStatus(scope: CoroutineScope, deviceId: String, keyIndex: Int, callback: DevResponseCallback)

    fun getStorage(): EventCallback

    fun setDeviceTags(deviceId: String, channelId: List<String>, hasMiPlateform: List<String>)

    fun getDevicesOfType(deviceType: Int): List<DeviceForList>

    fun saveDevice(ownerId: DeviceForList, channelId: String, deviceId: String, callback: ResponseCallback<String>)

    fun setHomeName(channel: String, deviceName: String)

    /**
     * The only member here returning a Job, which the caller can cancel or join. The other
     * scope-taking members return nothing.
     */
    fun fetchNetworkSpeaker(scope: CoroutineScope, deviceId: String, channelId: Int, audioSsid: List<String>, callback: ResponseCallback<List<String>>): Job

    fun setEnabled(home: String, enableWake: Boolean)

    fun fetchName(accountHomeId: String, portalTocken: String, toast: ResponseCallback<String>)

    fun fetchFwBatchInfo(scope: CoroutineScope, deviceIds: List<String>, callback: ResponseCallback<List<FwListBatchInfoBean>?>)

    fun setGroupNames(channelType: String, names: List<String>, ids: List<String>)

    /**
     * orders is vararg: callers may pass any number of ints, none included, or spread an IntArray
     * with *.
     */
    fun setGroupOrder(entrance: PlayEntranceType, vararg orders: Int)

    /**
     * model, names and comparator share the type T, so both lists must hold the same element type.
     */
    fun <T> zipPairs(
        model: List<T>,
        names: List<T>,
        comparator: Comparator<T>
    ): List<Pair<T, T>>

    /**
     * Suspends. getGroups returns a List<GroupBean> without suspending, and setGroups takes one.
     */
    suspend fun fetchGroups(devId: String): List<GroupBean>

    fun isGroupsReady(): Boolean

    fun updateDevList(appIntent: String, channelId: String, posRect: String, mappingTablePos: List<String>, devCapaPos: List<String>)

    fun getIntValue(id: String, channel: Int, callBack: String, deviceListForGroup: Int): Int

    fun setDevicesForHome(homeFilter: String, list: MutableList<DeviceForList>)

    fun isRefreshing(): Boolean

    fun getDevIndex(type: Int): DevIndex

    fun queryDeviceList(scope: CoroutineScope, devices: List<DeviceForList>, type: List<String>, callback: ResponseCallback<String>)

    fun saveDevName(updatedAliasMessagesOfPlan: String, devData: String, newDevName: String)

    fun setOwner(deviceId: String, owner: String)

    fun setUser(alias: String, devId: String)

    /**
     * getCurrentPGroupId and getCurrentGroupId return this value as it stands, and currentHomeName
     * looks it up among getHomes() by groupId. All three follow whatever this returns.
     */
    fun getCurrentHome(): String

    /** The home a device added elsewhere is moved into: the one shown (DeviceAddService.deleteCloudAndDBDevice's targetPGroupId). */
    fun getCurrentPGroupId(): String = getCurrentHome()

    /** The account's default home, where the cloud puts a newly bound device: the first of the homes. */
    fun getDefaultPGroupId(): String = getHomes().firstOrNull()?.groupId ?: ""

    /** The group the device tab shows: its home, as DeviceListViewModel.getCurrentGroupId answers when signed in. */
    fun getCurrentGroupId(): String = getCurrentHome()

    /** The devices of one list type (0 cloud, 1 local). */
    fun getDeviceList(listType: Int): List<DeviceForList> = getDevicesAll().filter { it.listType == listType }

    /** The name of the home getCurrentHome() names ("" before the homes are read). */
    val currentHomeName: String
        get() = getHomes().firstOrNull { it.groupId == getCurrentHome() }?.name ?: ""

    fun setIds(list: List<String>, devType: Int)

    fun setRouters(list: List<DeviceCloudRouterDiscover>)

    fun getGroupNames(): ArrayList<String>

    fun setListener(listener: (Int) -> Unit)

    /**
     * callback receives an Int and a Boolean together rather than going through a
     * ResponseCallback.
     */
    fun queryStatus(scope: CoroutineScope, deviceId: String, isGroup: Boolean, callback: (Int, Boolean) -> Unit)

    fun getCurrentId(): String

    fun getSpeakerVolumes(): List<NetworkSpeakerVolumeBean>

    fun setGroups(groups: List<GroupBean>)

    fun startSpeakerAudition(scope: CoroutineScope, deviceId: String, channelId: Int, ids: List<String>, callback: ResponseCallback<StartNetworkSpeakerAuditionResponse>)

    fun queryNames(scope: CoroutineScope, names: List<String>, deviceType: String, mac: String, callback: ResponseCallback<String>)

    fun isSelected(): Boolean

    /**
     * getGroupIDList's default body calls this with devID. A null result gives an empty list;
     * otherwise the getGroupIdList extension runs on the found device with the channel ID.
     */
    fun findDevice(ownerId: String): DeviceForList?

    fun clearSelection()

    fun updateCloudDevices(scope: CoroutineScope, accountHomeId: ArrayList<DeviceForList>, accountHomeType: Int, channelId: String, mac: Int, success: Boolean, callback: ResponseCallback<String>)

    fun getDevicesInGroup(groupId: String): List<DeviceForList>

    fun isMeshReady(): Boolean

    fun getDeviceByAlias(devId: String): DeviceForList?

    fun fetchDetail(deviceId: String, callback: ResponseCallback<String>)

    fun getHomeId(): String

    fun getDevicesByGroupType(groupType: Int, groupId: PlayEntranceType): List<DeviceForList>

    fun devReqLoadLocalList(scope: CoroutineScope, isLoading: Boolean, back: LoadDevListCallBack? = null)

    fun hasDeviceId(ownerId: String): Boolean

    fun getVirtualGroups(): List<VirtualGroupBean>

    fun fetchBoolean(scope: CoroutineScope, deviceId: String, channel: String, mac: Int, callback: ResponseCallback<Boolean>)

    fun setSpeakerSettings(scope: CoroutineScope, deviceId: String, talk: Int, channel: Int, callback: LoadCallback?)

    fun setSelected(selected: Boolean)

    fun getOnlineDevices(): List<DeviceForList>

    fun getDevicesByHomeName(homeName: String): List<DeviceForList>

    /**
     * getDeviceList(listType) filters this list by each device's listType, so it can only show
     * what this returns.
     */
    fun getDevicesAll(): List<DeviceForList>

    fun updateDeviceInfo(scope: CoroutineScope, deviceId: List<DeviceForList>, channel: List<String>, deviceName: String, isInitSelect: String, callback: ResponseCallback<String>)

    fun fetchIntValue(scope: CoroutineScope, deviceId: String, isLan: Int, type: Int, list: List<String>, callback: ResponseCallback<Int>)

    fun getVirtualGroupList(): List<VirtualGroupBean>

    fun getCurrentName(): String

    fun getDevicesRecent(): List<DeviceForList>

    fun isBound(): Boolean

    fun setSpeakerVolume(scope: CoroutineScope, id: String, channelId: String, channelBean: Int, success: Boolean, callback: LoadCallback?)

    fun observeName(devId: String, listener: (String) -> Unit)

    suspend fun fetchStringValue(ownerId: String): String

    /**
     * Takes a whole DeviceForList, while hasDevice and hasDeviceId take string ids.
     */
    fun containsDevice(deviceForList: DeviceForList): Boolean

    /** Reads the device list again; [callback] hears the end of the load. */
    fun reloadDeviceList(showLoading: Boolean, callback: ResponseCallback<Int>?)

    /**
     * listType is the same value getDeviceList(listType) filters on. The result is nullable.
     */
    fun getDeviceByUuidAndType(uuid: String, listType: Int): DeviceForList?

    fun getDeviceByDeviceUuid(uuid: String): DeviceForList?

    fun getDeviceByMac(mac: String): DeviceForList?

    fun getVasDevices(): List<DeviceForList>

    fun getCameraKitDevices(): List<DeviceForList>

    fun getDeviceNames(): ArrayList<String>

    fun getCurrentDeviceName(): String

    /** The index of a device of list [listType] (in group [groupID] when one is given); null when it is not listed. */
    fun findDevIndex(cloudDeviceID: String, channelID: Int, groupID: String, flag: Boolean, listType: Int): DevIndex?

    /** As [findDevIndex], else the first device of that list. */
    fun findFallbackDevIndex(cloudDeviceID: String, channelID: Int, groupID: String, flag: Boolean, listType: Int): DevIndex?

    /** The device's position in the list of [listType] (or of group [groupID]); -1 when it is not there. */
    fun findDeviceIndex(cloudDeviceID: String, channelID: Int, groupID: String, listType: Int): Int

    /**
     * Nullable, unlike getDevIndexAt and getDevIndex, whose DevIndex return type is non-null.
     */
    fun getDevIndexByPosition(position: Int, listType: Int): DevIndex?

    /** Loads the device's settings from the device store; [callback] hears the error code (0: loaded). */
    fun reqDeviceSettings(listType: Int, devID: String, groupID: String, callback: (Int) -> Unit)

    /** Checks the user info the store keeps for the device: (passed, error code). */
    fun reqCheckDevice(devID: String, listType: Int, callback: (Boolean, Int) -> Unit)

    fun setDeviceListLoaded(loaded: Boolean)

    fun refreshDeviceList()

    fun setCurrentListType(listType: Int)

    fun setCustomType(uuid: String, customType: String)

    fun updateHostState(mac: String, hostState: String)

    fun setHostAccount(mac: String, hostAccount: String)

    fun setLightOnOffData(uuid: String, lightOnoffData: String)

    fun setLightSceneData(uuid: String, lightSceneData: String)

    fun updateDeviceSwitch(uuid: String, enabled: Boolean)

    fun updateDeviceStatus(deviceID: String, enabled: Boolean)

    fun removeDevicesFromGroup(devGroupInfo: String, deviceUuidList: List<String>)

    fun setDeviceGroupsById(devGroupUuid: String, groupIdList: List<String>, deviceIdList: List<String>)

    fun setDeviceGroupsByUuid(devGroupUuid: String, groupIdList: List<String>, deviceUuidList: List<String>)

    fun updateGroupName(pGroupId: String, groupId: String, groupName: String)

    /**
     * Keyed by uuid and abstract. getGroupIDList has its own default body, which goes through
     * findDevice and the getGroupIdList extension rather than calling this method.
     */
    fun getDeviceGroupIdList(uuid: String): List<String>

    /** The groups a device (by its devID or cloud id) is in; an NVR's channel, the groups holding that channel. */
    fun getGroupIDList(devID: String, channelID: Int): List<String> = findDevice(devID)?.getGroupIdList(channelID) ?: emptyList()
}

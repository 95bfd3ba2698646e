package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace
import app.channel.DevResponseCallback
import com.google.gson.JsonParser
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDevicesWrapper
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.ipc.bean.HomeBean
import deviceutil.convertToDeviceOfCloud
import deviceutil.saveJsonFile
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import kotlin.Pair
import app.callback2.LoadCallback
import app.constants.PlayEntranceType
import app.looper.callback.EventCallback
import app.value.IndexHolder
import app.value.LocalDevLoadStep
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.devicelistmanagerexport.bean.DeviceConfigBean
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.devicelistmanagerexport.bean.GroupOrderTag
import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean
import com.jaltatia.devicelistmanagerexport.bean.StartNetworkSpeakerAuditionResponse
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerName
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerNameWrapper
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.VirtualGroupBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import app.async.ResponseCallback as ReqCallback
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import app.value.DeviceCache
import com.jaltatia.devicelistmanagerexport.bean.TransferFamilyResponse
import com.jaltatia.devmanager.ui.bean.CommonEnableBean
import com.jaltatia.devmanager.ui.bean.NetworkSpeakerMsgPushInfoSet
import com.jaltatia.devmanager.ui.bean.ReqNetworkSpeakerShoutVolumeWrapper
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolume
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolumeBean
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.devicelist.util.getGroupIdList
import app.devicelist.util.setGroupIdList
import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import com.jaltatia.devicelistmanagerexport.bean.LightOnoffData
import com.jaltatia.devicelistmanagerexport.bean.DeviceList
import com.jaltatia.devicelistmanagerexport.bean.HomeGroupList
import app.channel.DeviceForListWrapper
import kotlinx.coroutines.runBlocking
import app.model2.PageIndex

/**
 * Every field belongs to the instance, so a DeviceListManagerImplement built apart from the
 * companion's lazy instance starts with empty lists of its own and shares nothing with the one the
 * rest of the app reaches.
 */
class DeviceListManagerImplement : DeviceListManager {

    companion object {
        /** The one manager of the app; DeviceListManagerProvider hands it to every caller. */
        @JvmStatic
        val instance: DeviceListManagerImplement by lazy { DeviceListManagerImplement() }

        /**
         * The manager's own log tag; the nested classes write the same text literally instead of
         * using this constant.
         */
        private const val TAG = "devicelist_manager"
        /**
         * Page size of each getDeviceList request in reqCloudDeviceList: a home of 120 devices is
         * asked at index 0, 50, 100 and 120, and the last page comes back empty.
         */
        private const val CLOUD_LIST_PAGE_SIZE = 50
    }

    /** Runs the callbacks and the requests the manager starts by itself. */
    val mainScope: CoroutineScope = MainScope()

    /** The cloud devices of each home (key: the home's group id), in list order. */
    val homeDeviceMap = HashMap<String, MutableList<DeviceForList>>()

    /** The local (LAN) devices, discovered ones first. */
    val deviceList = CopyOnWriteArrayList<DeviceForList>()

    /** The device ids of each device group, in the group's order. */
    val deviceListsByGroup = HashMap<String, MutableList<String>>()

    /**
     * The account's homes. reqCloudHomeList replaces them as a whole, and release or a sign-out
     * clears them; getHomes hands out copies taken under this list's lock.
     */
    val homeList = ArrayList<HomeBean>()
    /**
     * Holds both the homes (groups with an empty parent id, as reqCloudHomeList stores them) and
     * each home's rooms (parent id set to the home's group id); getGroups filters it by the home
     * shown.
     */
    val groupList = ArrayList<GroupBean>()
    private val virtualGroupList = ArrayList<VirtualGroupBean>()
    /**
     * Scenes per devID, written by setLightSceneData; getLightScenes returns them sorted by
     * LightSceneOrderComparator, so the index fetchSceneStatus takes counts in that sorted order.
     */
    val lightScenesById = HashMap<String, List<LightSceneBean>>()
    /**
     * updateSpeakerName renames entries here in place once the device has accepted the new name.
     */
    val networkSpeakerInfoList = ArrayList<NetworkSpeakerInfoBean>()
    val networkSpeakerVolumes = ArrayList<NetworkSpeakerVolumeBean>()
    private var fwBatchInfoList: List<FwListBatchInfoBean> = emptyList()
    /**
     * The last cloud list saveDeviceList kept, exactly as the cloud sent it; getDeviceList copies
     * it and clearCache empties it.
     */
    private val cloudDeviceBeans = ArrayList<DeviceListBean>()
    /**
     * The in-memory copy of the cache file saveDevices writes; its entries carry displayType 0,
     * while the file takes each device's displayType from convertToDeviceOfCloud.
     */
    private val localDeviceCache = ArrayList<LocalDeviceCacheBean>()
    /**
     * Routers given to setRouters; isRouterDiscovered matches their MAC against a device's,
     * ignoring case.
     */
    private val discoveredRouters = ArrayList<DeviceCloudRouterDiscover>()
    /**
     * Channel ids saved by saveChannelList or updateDevList; when a device has an entry here,
     * getChannelIds returns it instead of the ids from the device's own channelList.
     */
    private val channelIdsByDevice = HashMap<String, List<String>>()
    private val favoriteDevices = HashSet<String>()
    /**
     * The last list onEventNames delivered; getNames and fetchNames return a copy of it.
     */
    private val eventNames = ArrayList<String>()
    /**
     * setCurrentIndex calls these synchronously on the caller's thread, in the order they were
     * added; only release clears them.
     */
    private val indexListeners = ArrayList<(Int) -> Unit>()
    /**
     * Keyed by whatever id setAlias is called with. Listeners pile up, duplicates included, until
     * release clears the map.
     */
    private val nameObservers = HashMap<String, MutableList<(String) -> Unit>>()

    /** The single load-step listener (the device tab's discovery flag). */
    private var loadStepListener: ((Int) -> Unit)? = null

    /** The home shown (its group id); "" until the homes are known. */
    private var currentHomeId = ""
    /**
     * Position in the shown home's list. At -1, or at any position past the end, getCurrentId and
     * getCurrentDeviceName return "" and getDevIndex falls back to an index with an empty device
     * id.
     */
    private var currentIndex = -1
    private var selected = false
    private var selectedId = ""
    /**
     * Starts at LOADING_CACHE_READ, which isCacheReady treats as not ready unless loadFinished is
     * set; resetCache puts it back here.
     */
    private var loadingState = DeviceCache.LOADING_CACHE_READ
    /**
     * Set by setLoading and cleared when a reload ends; isRefreshing reads it together with
     * refreshing.
     */
    private var loading = false
    /**
     * Raised by setRefreshing and lowered by refreshDeviceList or by the end of a local reload.
     */
    private var refreshing = false
    private var syncEnabled = false
    private var meshEnabled = false
    /**
     * Raised by the local load's LOCAL_DEV_READ_FROM_DB_FINISH step, by LOADING_ALL_FINISH and by
     * setDeviceListLoaded(true); only resetCache and setDeviceListLoaded(false) lower it.
     */
    var loadFinished = false
    private var accountName = ""
    private var accountToken = ""
    /**
     * Holds the entrance from the last setGroupOrder, setDeviceListener or setDeviceStatus call.
     */
    private var playEntrance = PlayEntranceType.Home
    /** The list type (0 cloud, 1 local) the device tab shows. */
    private var currentListType = 0

    /** The home the cloud requests name as pGroupId: the one shown. */
    val groupId: String
        get() = getCurrentHome()

    /** Where the local device cache file is written, and its name. */
    val localCacheDir: String
        get() = BaseApplication.instance.filesDir.absolutePath + "/devicelist"
    /**
     * LocalDeviceCacheSaver uses this name together with localCacheDir.
     */
    val localDeviceCacheFileName = "local_device_cache.json"

    /**
     * The first device met for an id wins. Homes are walked first, in HashMap order rather than
     * homeList order, then the LAN list. With home A holding d1 and d2 and the LAN list holding
     * d2' and d3, the result is d1, d2, d3, and the home's d2 represents both copies.
     */
    private fun allDevices(): List<DeviceForList> {
        val result = LinkedHashMap<String, DeviceForList>()
        // The map is walked under its own lock; its inner lists are CopyOnWriteArrayLists, so the
        // loop reads snapshots of them.
        synchronized(homeDeviceMap) { homeDeviceMap.values.forEach { list -> list.forEach { result.putIfAbsent(it.devID, it) } } }
        deviceList.forEach { result.putIfAbsent(it.devID, it) }
        // Each call builds a fresh list, so callers may keep or change it without touching the
        // manager's lists.
        return ArrayList(result.values)
    }

    /**
     * getOrPut stores an empty list for the home on first use, so callers can add to the result
     * and the additions are kept. With no home known the key is "", which is a list of its own,
     * separate from the LAN list that getDevicesByHome("") returns.
     */
    private fun currentDevices(): MutableList<DeviceForList> =
        synchronized(homeDeviceMap) { homeDeviceMap.getOrPut(getCurrentHome()) { CopyOnWriteArrayList() } }

    /**
     * Filters every home's list and the LAN list, so a device listed under several homes leaves
     * all of them.
     */
    private fun removeWhere(predicate: (DeviceForList) -> Boolean) {
        synchronized(homeDeviceMap) { homeDeviceMap.values.forEach { it.removeAll(predicate) } }
        deviceList.removeAll(predicate)
    }

    // <editor-fold desc="homes and groups">

    override fun getHomes(): List<HomeBean> = synchronized(homeList) { ArrayList(homeList) }

    override fun getHomeList(): List<HomeBean> = getHomes()

    /**
     * Two or more known homes make this true.
     */
    override fun isMultiHome(): Boolean = homeList.size > 1

    /**
     * An explicit choice wins; otherwise the first home in homeList is used, and "" before any
     * home is known. After clearSelection with homes H1 and H2, this returns H1 until setEnabled
     * or setRefreshing picks another.
     */
    override fun getCurrentHome(): String = currentHomeId.ifEmpty { homeList.firstOrNull()?.groupId ?: "" }

    override fun getHomeId(): String = getCurrentHome()

    override fun setHomeName(channel: String, deviceName: String) {
        // The channel argument is matched against a home's groupId; an unknown id renames nothing.
        synchronized(homeList) { homeList.firstOrNull { it.groupId == channel }?.name = deviceName }
        // The device counts are recalculated even when no name changed; false keeps the bus quiet.
        notifyHomeListChanged(false)
    }

    override fun getMapList(): List<Map<String, String>> =
        getHomes().map { mapOf("groupId" to it.groupId, "name" to it.name) }

    /** Posts the changed homes to the bus (the device count of each is brought up to date first). */
    fun notifyHomeListChanged(changed: Boolean) {
        // A home's deviceNumber becomes the size of its list in homeDeviceMap; a home with no list
        // there keeps the count the cloud or setCount gave it.
        synchronized(homeList) {
            homeList.forEach { home -> homeDeviceMap[home.groupId]?.let { home.deviceNumber = it.size } }
        }
        // IndexHolder(0) is posted only for a true flag; the recount above runs either way.
        if (changed) BaseApplication.instance.busManager.postEvent(IndexHolder(0))
    }

    /** The groups of the home shown (a group's parent id is its home), in their order. */
    override fun getGroups(): List<GroupBean> {
        val home = getCurrentHome()
        // The homes themselves pass too, because reqCloudHomeList stores them with an empty parent
        // id. With groups H1, H2, R1 (in H1) and R2 (in H2), showing H1 gives H1, H2, R1 in
        // groupList order.
        return synchronized(groupList) { groupList.filter { it.parentGroupId.isNullOrEmpty() || it.parentGroupId == home } }
    }

    override fun setGroups(groups: List<GroupBean>) {
        synchronized(groupList) {
            // The list is replaced as a whole under its lock, so readers that take the lock see
            // either the old list or the new one.
            groupList.clear()
            groupList.addAll(groups)
        }
    }

    override fun updateGroups(channelGroups: List<GroupBean>, virtualGroups: List<GroupBean>, callback: ResponseCallback<String>) {
        // The two lists are joined in that order and stored locally only; the callback gets 0 at
        // once on the caller's thread.
        setGroups(channelGroups + virtualGroups)
        callback.callback(0, "", "")
    }

    /**
     * True once any group, a home included, is known.
     */
    override fun isGroupsReady(): Boolean = groupList.isNotEmpty()

    override fun getGroupNames(): ArrayList<String> = ArrayList(getGroups().map { it.name })

    override fun setGroupNames(channelType: String, names: List<String>, ids: List<String>) {
        synchronized(groupList) {
            // Names pair with ids by position; an id with no name at its position, or with no
            // group of that id, is skipped.
            ids.forEachIndexed { i, id -> groupList.firstOrNull { it.id == id }?.name = names.getOrNull(i) ?: return@forEachIndexed }
        }
    }

    override fun renameGroup(origDeviceId: String, devid: String, callback: ResponseCallback<String>) {
        // origDeviceId is the group's id and devid the new name; the rename is local, and the
        // callback runs on the caller's thread.
        val group = synchronized(groupList) { groupList.firstOrNull { it.id == origDeviceId } }
        if (group == null) {
            callback.callback(-1, "", "no group $origDeviceId")
            return
        }
        group.name = devid
        callback.callback(0, "", "")
    }

    /** The groups of home [devId] (the family page's move to another home asks a home's groups). */
    override suspend fun fetchGroups(devId: String): List<GroupBean> =
        synchronized(groupList) { groupList.filter { it.parentGroupId == devId } }

    override fun setGroupIds(idx: String, deviceIdFilter: List<String>) {
        // A copy is stored, so later changes to the caller's list do not reach the group.
        synchronized(deviceListsByGroup) { deviceListsByGroup[idx] = ArrayList(deviceIdFilter) }
    }

    /** The devices of a group, in the group's order; ids no device answers to are passed over. */
    override fun getDevicesInGroup(groupId: String): List<DeviceForList> {
        // The ids are copied under the lock so the lookups below run without holding it; a group
        // that was never set gives an empty list.
        val ids = synchronized(deviceListsByGroup) { deviceListsByGroup[groupId]?.toList() } ?: return emptyList()
        // Member ids are matched against cloudDeviceID; if two devices share one, associateBy
        // keeps the later one in allDevices' order.
        val devices = allDevices().associateBy { it.cloudDeviceID }
        return ids.mapNotNull { devices[it] }
    }

    override fun getDevicesByGroup(groupIdFilter: String): List<DeviceForList> = getDevicesInGroup(groupIdFilter)

    override fun isGroupEmpty(groupId: String): Boolean = getDevicesInGroup(groupId).isEmpty()

    override fun setSortOrder(groupId: String, orderChildren: Int) {
        synchronized(groupList) {
            // An unknown group leaves the order unchanged.
            val group = groupList.firstOrNull { it.id == groupId } ?: return
            groupList.remove(group)
            // The target position counts after the removal and is clamped: with five groups,
            // moving one to 9 puts it last (index 4), and moving it to -2 puts it first.
            groupList.add(orderChildren.coerceIn(0, groupList.size), group)
        }
    }

    /**
     * Moves each device of [idx] (key: the device's cloud id) to just after its tag's afterDeviceId
     * in the tag's group ("" puts it first), then sends the new order to the cloud.
     */
    override fun sortGroups(idx: Map<String, GroupOrderTag>, type: String, callback: ResponseCallback<String>) {
        // Moves apply in the map's iteration order, each on the list the earlier ones left. With
        // ids a, b, c and a tag putting c after a, c is removed (leaving a, b), a sits at 0, so c
        // goes to 1 (a, c, b). An afterDeviceId missing from the group makes indexOf return -1, so
        // the device goes first, just as with "".
        val orders = JSONArray()
        synchronized(deviceListsByGroup) {
            idx.forEach { (deviceId, tag) ->
                val ids = deviceListsByGroup.getOrPut(tag.groupId) { ArrayList() }
                ids.remove(deviceId)
                val after = tag.orderUpdate.afterDeviceId
                ids.add(if (after.isEmpty()) 0 else ids.indexOf(after) + 1, deviceId)
                orders.put(JSONObject().put("deviceId", deviceId).put("groupId", tag.groupId)
                    .put("orderUpdate", JSONObject().put("afterDeviceId", after)))
            }
        }
        // The order is sent for the home shown, under the group type the caller passed.
        val body = JSONObject().put("pGroupId", groupId).put("groupType", type).put("deviceList", orders)
        mainScope.launch {
            // The local order has already changed before the request goes out; only the code
            // reaches GroupOrderCallbackCoroutine, which runs on mainScope's main dispatcher.
            val errorCode = withContext(Dispatchers.IO) { UpdateGroupOrderCoroutine(body).first }
            GroupOrderCallbackCoroutine(callback, errorCode).run()
        }
    }

    override fun setGroupOrder(entrance: PlayEntranceType, vararg orders: Int) {
        playEntrance = entrance
        synchronized(groupList) {
            // The arguments are positions in the current groupList; any position out of range is
            // dropped.
            val reordered = orders.toList().mapNotNull { groupList.getOrNull(it) }
            // The new order is applied only when the count still matches: with three groups, (1,
            // 0, 2) swaps the first two, while (0, 5) or (0, 1) leaves the list unchanged.
            if (reordered.size == groupList.size) {
                groupList.clear()
                groupList.addAll(reordered)
            }
        }
    }

    override fun getVirtualGroups(): List<VirtualGroupBean> = synchronized(virtualGroupList) { ArrayList(virtualGroupList) }

    override fun getVirtualGroupList(): List<VirtualGroupBean> = getVirtualGroups()

    override fun setVirtualGroups(list: List<VirtualGroupBean>) {
        synchronized(virtualGroupList) {
            virtualGroupList.clear()
            virtualGroupList.addAll(list)
        }
    }

    // </editor-fold>

    // <editor-fold desc="devices">

    override fun getDevicesByHome(homeId: String): List<DeviceForList> =
        if (homeId.isEmpty()) ArrayList(deviceList) else synchronized(homeDeviceMap) { homeDeviceMap[homeId]?.toList() } ?: emptyList()

    /**
     * A new CopyOnWriteArrayList replaces the home's list, so lists taken earlier from
     * currentDevices for that home no longer see changes.
     */
    override fun setDevicesForHome(homeFilter: String, list: MutableList<DeviceForList>) {
        synchronized(homeDeviceMap) { homeDeviceMap[homeFilter] = CopyOnWriteArrayList(list) }
        // The recount keeps homeList's deviceNumber in step with the new list; nothing is posted
        // to the bus.
        notifyHomeListChanged(false)
    }

    override fun getDevicesByHomeName(homeName: String): List<DeviceForList> =
        getHomes().firstOrNull { it.name == homeName }?.let { getDevicesByHome(it.groupId) } ?: emptyList()

    override fun getAllDevices(): List<DeviceForList> = allDevices()

    override fun getAllDevicesList(): List<DeviceForList> = allDevices()

    override fun getDevicesAll(): List<DeviceForList> = allDevices()

    /**
     * A copy of the shown home's list, in stored order.
     */
    override fun getDevicesRecent(): List<DeviceForList> = ArrayList(currentDevices())

    override fun getDevicesOnline(): List<DeviceForList> = currentDevices().filter { it.isOnline }

    override fun getOnlineDevices(): List<DeviceForList> = getDevicesOnline()

    override fun getDevicesByType(type: Int): List<DeviceForList> = allDevices().filter { it.listType == type }

    override fun getDevicesOfType(deviceType: Int): List<DeviceForList> = allDevices().filter { it.type == deviceType }

    override fun countByType(type: Int): Int = getDevicesByType(type).size

    /** The devices of the home shown for a play entrance: robots, smart locks, doorbells or all. */
    override fun getDevicesByGroupType(groupType: Int, groupId: PlayEntranceType): List<DeviceForList> =
        currentDevices().filter {
            // The three entrances below filter by device kind and ignore groupType. Any other
            // entrance filters by listType, and a negative groupType keeps every device.
            when (groupId) {
                PlayEntranceType.RobotHome -> it.isRobot
                PlayEntranceType.SmartLockHome -> it.isSmartLock
                PlayEntranceType.BatteryDoorbellHome -> it.isDoorBell
                else -> groupType < 0 || it.listType == groupType
            }
        }

    /**
     * Counts the shown home only, not the LAN list.
     */
    override fun getDeviceCount(): Int = currentDevices().size

    /**
     * One cloud id per device, in the shown home's order; an empty home gives an empty list.
     */
    override fun getDeviceIds(): List<String> = currentDevices().map { it.cloudDeviceID }

    /**
     * A negative channelId matches any device with that cloud id; otherwise the device must hold
     * that channel or have no channels at all.
     */
    override fun getDevice(ownerId: String, channelId: Int): DeviceForList? =
        allDevices().firstOrNull { it.cloudDeviceID == ownerId && (channelId < 0 || it.getChannelBeanByID(channelId) != null || it.channelList.isEmpty()) }

    /**
     * Matches the cloud id and a listType equal to the third argument; the first match in
     * allDevices' order wins.
     */
    override fun getDeviceByChannel(deviceId: String, index: Int, id: Int): DeviceForList? =
        allDevices().firstOrNull { it.cloudDeviceID == deviceId && it.listType == id }

    /**
     * Matches the numeric deviceID and the listType.
     */
    override fun getDeviceById(id: Long, source: Int): DeviceForList? =
        allDevices().firstOrNull { it.deviceID == id && it.listType == source }

    /**
     * The same lookup as getDeviceById, with mac as the deviceID and type as the listType.
     */
    override fun getDeviceByKey(mac: Long, type: Int, channel: Int): DeviceForList? = getDeviceById(mac, type)

    override fun getDeviceAt(devId: String, channelId: Int): DeviceForList? = getDevice(devId, channelId)

    override fun getDeviceByName(devId: String): DeviceForList? = allDevices().firstOrNull { it.devID == devId }

    override fun getDeviceByAlias(devId: String): DeviceForList? = allDevices().firstOrNull { it.alias == devId }

    /**
     * Either id form matches, so a string can find a device by cloud id or by devID; the first
     * device in allDevices' order matching either wins.
     */
    override fun findDevice(ownerId: String): DeviceForList? =
        allDevices().firstOrNull { it.cloudDeviceID == ownerId || it.devID == ownerId }

    override fun hasDevice(deviceId: String): Boolean = findDevice(deviceId) != null

    override fun hasDeviceId(ownerId: String): Boolean = hasDevice(ownerId)

    /**
     * Presence is decided by devID alone, so a different object for the same device still counts.
     */
    override fun containsDevice(deviceForList: DeviceForList): Boolean = allDevices().any { it.devID == deviceForList.devID }

    /**
     * A negative channel skips the channel check.
     */
    override fun isDeviceMatched(deviceForList: DeviceForList, channel: Int): Boolean =
        containsDevice(deviceForList) && (channel < 0 || deviceForList.getChannelBeanByID(channel) != null)

    /**
     * An unknown id answers false, here and in the two lookups below.
     */
    override fun isDeviceOnline(devId: String): Boolean = findDevice(devId)?.isOnline ?: false

    override fun isDeviceShared(devId: String): Boolean = findDevice(devId)?.isShareFromOthers ?: false

    override fun isSupported(devId: String): Boolean = findDevice(devId)?.isSupportCloudStorage ?: false

    /**
     * True when any device in any home, or in the LAN list, is a cloud router.
     */
    override fun hasRouter(): Boolean = allDevices().any { it.isCloudRouter }

    /**
     * The first entry of the device's type list, or "" when the device is unknown or lists no
     * type.
     */
    override fun getDeviceType(id: String): String = findDevice(id)?.deviceType?.firstOrNull() ?: ""

    /**
     * The model of the first device whose listType equals devType, or "".
     */
    override fun getDevTypeName(devType: Int): String = getDevicesByType(devType).firstOrNull()?.deviceModel ?: ""

    override fun replaceDevices(list: List<DeviceForList>) = setDevices(list)

    override fun setDevices(devices: List<DeviceForList>) {
        // The home's list is emptied and refilled in place, so anyone holding that list from
        // currentDevices sees the new content.
        val home = currentDevices()
        home.clear()
        home.addAll(devices)
        notifyHomeListChanged(false)
    }

    /** Adds the devices the home shown does not hold yet (by devID), after the ones it holds. */
    override fun addDevices(list: List<DeviceForList>) {
        // Ids are checked against the home's list as it stood before any of these devices are
        // added.
        val home = currentDevices()
        list.filter { new -> home.none { it.devID == new.devID } }.let { home.addAll(it) }
        notifyHomeListChanged(false)
    }

    override fun removeDevices(list: List<DeviceForList>) {
        // A set of devIDs turns each device's check into a hash lookup.
        val ids = list.map { it.devID }.toSet()
        removeWhere { it.devID in ids }
        notifyHomeListChanged(false)
    }

    override fun removeDevice(deviceId: String) {
        // Matches on cloudDeviceID, unlike removeDevices, which matches on devID, and also takes
        // the id out of every group's member list.
        removeWhere { it.cloudDeviceID == deviceId }
        synchronized(deviceListsByGroup) { deviceListsByGroup.values.forEach { it.remove(deviceId) } }
        notifyHomeListChanged(false)
    }

    /**
     * Home [deviceId] becomes the current one: the family management's row tap and its new home's add-device step
     * (FamilyManageViewModel.deleteGroupAt, the one caller of this form; DeviceListService's two-argument
     * removeDeviceById is removeDevice's).
     */
    override fun removeDeviceById(deviceId: String) = setEnabled(deviceId, true)

    /** Deletes the device from the local database as well. */
    override fun deleteDevice(channelId: String) {
        // The store's delete runs first, with -1 as its second argument; then the in-memory lists
        // drop every device with that cloud id.
        TPDeviceInfoStorageContext.deleteDev(channelId, -1)
        removeDevice(channelId)
    }

    /** The cloud now holds these devices: they leave the local (LAN) list. */
    override fun removeAllDevices(list: List<String>) {
        // Only non-discovered entries with a matching cloud id leave; discovered LAN devices stay,
        // and the home lists are not touched.
        val ids = list.toSet()
        deviceList.removeAll { it.cloudDeviceID in ids && !it.isDiscover }
    }

    override fun setAlias(deviceId: String, alias: String) {
        // Every copy of the device, under each home and in the LAN list, gets the alias; then the
        // observers registered for this id run on the caller's thread.
        allDevices().filter { it.cloudDeviceID == deviceId }.forEach { it.setAlias(alias) }
        nameObservers[deviceId]?.forEach { it(alias) }
    }

    override fun observeName(devId: String, listener: (String) -> Unit) {
        // Listeners are only ever added; the same lambda added twice is called twice.
        nameObservers.getOrPut(devId) { ArrayList() }.add(listener)
    }

    override fun setFlag(deviceId: String, flag: Boolean) {
        // The ids are stored as given; removing an unknown id does nothing.
        if (flag) favoriteDevices.add(deviceId) else favoriteDevices.remove(deviceId)
    }

    override fun isFavorite(deviceId: String): Boolean = deviceId in favoriteDevices

    override fun setDeviceTags(deviceId: String, channelId: List<String>, hasMiPlateform: List<String>) {
        // Keys pair with values by position, and a key with no value gets "". Nothing happens for
        // an unknown device.
        findDevice(deviceId)?.let { device -> channelId.forEachIndexed { i, key -> device.setTag(key, hasMiPlateform.getOrNull(i) ?: "") } }
    }

    override fun getChannels(devId: String, devAlias: String): List<ChannelForList> =
        findDevice(devId)?.channelList?.filter { devAlias.isEmpty() || it.getAlias().contains(devAlias, true) } ?: emptyList()

    override fun getChannelIds(devId: String, husId: Int): List<String> =
        channelIdsByDevice[devId] ?: findDevice(devId)?.channelList?.map { it.getChannelID().toString() } ?: emptyList()

    override fun saveChannelList(devId: String, channelList: List<String>) {
        // A copy is kept, so the caller's list can change afterwards.
        channelIdsByDevice[devId] = ArrayList(channelList)
    }

    override suspend fun fetchChannelPairs(devId: String): List<Pair<String, Int>> =
        getChannels(devId, "").map { Pair(it.getAlias(), it.getChannelID()) }

    override fun getDeviceList(): ArrayList<DeviceListBean> = synchronized(cloudDeviceBeans) { ArrayList(cloudDeviceBeans) }

    override fun getLightScenes(deviceId: String): List<LightSceneBean> =
        (lightScenesById[deviceId] ?: emptyList()).sortedWith(LightSceneOrderComparator())

    /** The scene each light was last switched to, by device id. */
    private val currentSceneIds = HashMap<String, String>()

    /**
     * Unknown devices count as awake.
     */
    override fun isLowPowerSleep(devId: String): Boolean = findDevice(devId)?.isSleep ?: false

    override fun needBatteryDoorbellConfig(device: DeviceForList): Boolean =
        device.isBatteryDoorbell && !device.isBatteryDoorbellInitiatized

    override fun getSwitchList(uuid: String): List<Int>? =
        getDeviceByDeviceUuid(uuid)?.let { device -> List(device.panelSwitchNum) { it } }

    override fun isRouterDiscovered(devId: String): Boolean {
        // An unknown device is never reported as discovered.
        val mac = findDevice(devId)?.mac ?: return false
        return synchronized(discoveredRouters) { discoveredRouters.any { it.mac.equals(mac, true) } }
    }

    override fun isDeviceUnreachable(devId: String): Boolean =
        findDevice(devId)?.let { !it.isOnline && !isRouterDiscovered(devId) } ?: true

    override fun getCurrentSceneId(uuid: String): String =
        getDeviceByDeviceUuid(uuid)?.let { synchronized(currentSceneIds) { currentSceneIds[it.devID] } } ?: ""

    override fun getSpeakerInfos(): List<NetworkSpeakerInfoBean> = synchronized(networkSpeakerInfoList) { ArrayList(networkSpeakerInfoList) }

    override fun getSpeakerVolumes(): List<NetworkSpeakerVolumeBean> = synchronized(networkSpeakerVolumes) { ArrayList(networkSpeakerVolumes) }

    override fun hasNetworkSpeaker(): Boolean = networkSpeakerInfoList.isNotEmpty()

    override fun setFwBatchInfo(fwBatchInfoList: List<FwListBatchInfoBean>) {
        // A copy of the list is kept.
        this.fwBatchInfoList = ArrayList(fwBatchInfoList)
    }

    override fun setRouters(list: List<DeviceCloudRouterDiscover>) {
        synchronized(discoveredRouters) {
            // The list is replaced as a whole under its lock.
            discoveredRouters.clear()
            discoveredRouters.addAll(list)
        }
    }

    override fun getLocalCache(): List<LocalDeviceCacheBean> = synchronized(localDeviceCache) { ArrayList(localDeviceCache) }

    override fun getLocalDevices(): ArrayList<LocalDeviceCacheBean> = ArrayList(getLocalCache())

    /**
     * Pairs each item of [model] with the first item of [names] that [comparator] finds equal; items
     * with no match are left out, and each item of [names] is used once.
     */
    override fun <T> zipPairs(model: List<T>, names: List<T>, comparator: Comparator<T>): List<Pair<T, T>> {
        // Each name can be matched only once, so it leaves the free list when taken.
        val free = names.toMutableList()
        return model.mapNotNull { item ->
            val match = free.firstOrNull { comparator.compare(item, it) == 0 } ?: return@mapNotNull null
            free.remove(match)
            Pair(item, match)
        }
    }

    // </editor-fold>

    // <editor-fold desc="indexes">

    private fun indexOf(device: DeviceForList, channel: Int) =
        DevIndex(device.cloudDeviceID, channel, if (device.listType == 0) getCurrentHome() else "")

    /**
     * A local device's index carries no home; any other index carries the home shown.
     */
    override fun getDevIndexByChannel(id: String, channelId: Int, deviceName: String, isLocal: Boolean, channel: Int): DevIndex =
        DevIndex(id, channelId, if (isLocal) "" else getCurrentHome())

    override fun getDevIndexByKey(id: String, channelId: Int, deviceName: String, isLocal: Boolean, channel: Int): DevIndex =
        getDevIndexByChannel(id, channelId, deviceName, isLocal, channel)

    override fun getDevIndexList(devId: String, type: Int, channel: Int): ArrayList<DevIndex> {
        // The device is found by cloud id and listType; no matching device gives an empty list.
        val device = getDeviceByChannel(devId, channel, type) ?: return ArrayList()
        // A negative channel keeps every channel of the device.
        val channels = device.channelList.map { it.getChannelID() }.filter { channel < 0 || it == channel }
        // When no channel is left, a single index with channel -1 covers the whole device. For
        // channels 1, 2, 3, channel 2 gives one index for 2, while channel 5 gives one index for
        // -1.
        return ArrayList(if (channels.isEmpty()) listOf(indexOf(device, -1)) else channels.map { indexOf(device, it) })
    }

    override fun getDevIndexes(bandSet: Int, channelList: PlayEntranceType): ArrayList<DevIndex> =
        ArrayList(getDevicesByGroupType(-1, channelList).filter { bandSet < 0 || it.isOnline }.map { indexOf(it, -1) })

    override fun getDevIndex(type: Int): DevIndex = getDevIndexAt(currentIndex, type)

    override fun getDevIndexAt(index: Int, id: Int): DevIndex =
        currentDevices().getOrNull(index)?.let { indexOf(it, id) } ?: DevIndex("", id, getCurrentHome())

    override fun setCurrentIndex(index: Int) {
        // The position is stored before the listeners run, so a listener calling getCurrentId sees
        // the new one.
        currentIndex = index
        indexListeners.forEach { it(index) }
    }

    override fun addIndexListener(listener: (Int) -> Unit) {
        indexListeners.add(listener)
    }

    /**
     * Returns "" when the position lies outside the shown home's list.
     */
    override fun getCurrentId(): String = currentDevices().getOrNull(currentIndex)?.cloudDeviceID ?: ""

    // </editor-fold>

    // <editor-fold desc="state">

    override fun getDeviceCache(): DeviceCache = loadingState

    /** Moves the load to [state], tells the load-step listener and posts the step on the bus. */
    fun updateLoadingStatus(state: DeviceCache, code: Int) {
        // The code argument only goes to the log.
        loadingState = state
        // loadFinished stays set even if a later state is posted; only resetCache or
        // setDeviceListLoaded(false) clears it.
        if (state == DeviceCache.LOADING_ALL_FINISH) loadFinished = true
        TPLog.d(TAG, "updateLoadingStatus $state $code")
        // The state object itself is the bus event.
        BaseApplication.instance.busManager.postEvent(state)
    }

    /**
     * Ready once any state past the first has been reached, or once the load has finished.
     */
    override fun isCacheReady(): Boolean = loadingState != DeviceCache.LOADING_CACHE_READ || loadFinished

    override fun isLoaded(): Boolean = loadFinished

    /**
     * Known homes alone also count as initialised.
     */
    override fun isInitialized(): Boolean = loadFinished || homeList.isNotEmpty()

    override fun clearCache() {
        // Only the device data goes; homes, groups, listeners and the account stay. release and a
        // sign-out clear those as well.
        synchronized(homeDeviceMap) { homeDeviceMap.clear() }
        deviceList.clear()
        synchronized(deviceListsByGroup) { deviceListsByGroup.clear() }
        synchronized(cloudDeviceBeans) { cloudDeviceBeans.clear() }
    }

    override fun resetCache() {
        clearCache()
        // Back to the first state, so isCacheReady and isLoaded turn false again.
        loadingState = DeviceCache.LOADING_CACHE_READ
        loadFinished = false
    }

    override fun release() {
        resetCache()
        // Clears what clearCache leaves, except the account name and token, which a sign-out
        // clears through setName.
        synchronized(homeList) { homeList.clear() }
        setGroups(emptyList())
        currentHomeId = ""
        indexListeners.clear()
        nameObservers.clear()
        loadStepListener = null
    }

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun setRefreshing(home: String, time: Int, index: Int) {
        refreshing = true
        // An empty home keeps the current choice. The position is set without calling the index
        // listeners, unlike setCurrentIndex.
        if (home.isNotEmpty()) currentHomeId = home
        currentIndex = index
    }

    /**
     * Either flag keeps the list in the refreshing state.
     */
    override fun isRefreshing(): Boolean = refreshing || loading

    override fun setSyncEnabled(enable: Boolean) {
        syncEnabled = enable
    }

    override fun isSyncing(): Boolean = syncEnabled

    override fun setMeshEnabled(enable: Boolean) {
        meshEnabled = enable
    }

    override fun isMeshReady(): Boolean = meshEnabled

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun isSelected(): Boolean = selected

    /** Also the family page's delete of the current home: the current home is the first again (FamilyManageViewModel.deleteHome). */
    override fun clearSelection() {
        // With currentHomeId empty, getCurrentHome falls back to the first home again.
        selected = false
        selectedId = ""
        currentHomeId = ""
    }

    override fun getSelectedId(): String = selectedId

    override fun setUser(alias: String, devId: String) {
        // devId becomes the selected id.
        selectedId = devId
    }

    override fun setOwner(deviceId: String, owner: String) {
        // Stored as the device's "owner" tag; an unknown device is skipped.
        findDevice(deviceId)?.setTag("owner", owner)
    }

    override fun setName(accountInfo: String, deviceInfoList: String) {
        // The first argument is kept as the account name and the second as its token.
        accountName = accountInfo
        accountToken = deviceInfoList
    }

    override fun getCurrentName(): String = accountName

    override fun getToken(): String = accountToken

    /**
     * A non-empty name counts as signed in; reloadDeviceList uses this to choose the cloud load.
     */
    override fun hasCloudAccount(): Boolean = accountName.isNotEmpty()

    /**
     * Bound means signed in with at least one home known.
     */
    override fun isBound(): Boolean = hasCloudAccount() && homeList.isNotEmpty()

    /**
     * Only the name changes; the token keeps its current value.
     */
    override fun setTempValue(loginUserName: String, subIP: String) = setName(loginUserName, accountToken)

    override fun setEnabled(home: String, enableWake: Boolean) {
        // Only a true flag together with a known home switches the home shown; anything else
        // leaves it unchanged.
        if (enableWake && homeList.any { it.groupId == home }) currentHomeId = home
    }

    override fun setCount(accountInfo: String, index: Int) {
        // A home that has a list in homeDeviceMap gets this count overwritten by the next
        // notifyHomeListChanged.
        synchronized(homeList) { homeList.firstOrNull { it.groupId == accountInfo }?.deviceNumber = index }
    }

    override fun setListener(listener: (Int) -> Unit) {
        // Replaces any earlier listener; LocalLoadCallback calls it on mainScope with each local
        // load step.
        loadStepListener = listener
    }

    /** The account listener: a sign-in keeps the account and its token, a sign-out drops the lists. */
    private val accountListener = object : EventCallback {
        override fun onReport(handled: Boolean, message: String, detail: String) {
            // handled true is a sign-in, with message as the account name and detail as its token;
            // false is a sign-out.
            if (handled) {
                setName(message, detail)
                // a sign-in: the cloud list (its homes first) is loaded while the device tab shows it
                if (currentListType == 0) loadCloudDeviceList(false, null)
            } else {
                // A sign-out empties the device lists, homes and groups and forgets the home shown
                // and the account, much as release does, but the listeners are kept.
                resetCache()
                synchronized(homeList) { homeList.clear() }
                setGroups(emptyList())
                currentHomeId = ""
                setName("", "")
            }
        }
    }

    override fun getStorage(): EventCallback = accountListener

    override fun onEventNames(nameList: List<String>?) {
        // A null list clears the names without adding any.
        synchronized(eventNames) {
            eventNames.clear()
            nameList?.let { eventNames.addAll(it) }
        }
    }

    override fun getNames(devId: String): List<String> = synchronized(eventNames) { ArrayList(eventNames) }

    override suspend fun fetchNames(devId: String): List<String> = getNames(devId)

    override fun setDeviceListener(type: Int, entrance: PlayEntranceType) {
        playEntrance = entrance
    }

    override fun setDeviceStatus(isOnline: Int, position: PlayEntranceType, isHorizontal: Boolean) {
        playEntrance = position
    }

    override fun setBoolean(isHorizontal: Boolean) {}

    override fun setTimestamp(currentTimeMillis: Long, type: Int, index: Int) {}

    override fun setRange(min: Int, max: Int) {}

    override fun setIds(list: List<String>, devType: Int) {
        // The device type, turned into a string, is the key the ids are stored under among the
        // group member lists.
        setGroupIds(devType.toString(), list)
    }

    override fun notifyDevShareInfoUpdated(visible: Boolean) {
        // The bus gets IndexHolder(1) when the share info is visible and IndexHolder(0) otherwise.
        BaseApplication.instance.busManager.postEvent(IndexHolder(if (visible) 1 else 0))
    }

    override fun getIntValue(id: String, channel: Int, callBack: String, deviceListForGroup: Int): Int =
        findDevice(id)?.channelList?.size ?: 0

    override suspend fun fetchStringValue(ownerId: String): String = findDevice(ownerId)?.alias ?: ""

    override suspend fun fetchConfigs(devId: String, list: List<String>): Pair<Int, List<DeviceConfigBean>?> =
        Pair(if (hasDevice(devId)) 0 else -1, null)

    override fun updateDevList(appIntent: String, channelId: String, posRect: String, mappingTablePos: List<String>, devCapaPos: List<String>) {
        // channelId names the device, and mappingTablePos becomes its saved channel ids.
        saveChannelList(channelId, mappingTablePos)
    }

    /**
     * devData is the device id and newDevName its new alias.
     */
    override fun saveDevName(updatedAliasMessagesOfPlan: String, devData: String, newDevName: String) = setAlias(devData, newDevName)

    // </editor-fold>

    // <editor-fold desc="loading">

    /** Tells the load-step listener, then [back], of each step of the local list load. */
    private inner class LocalLoadCallback(private val back: LoadDevListCallBack?) : LoadDevListCallBack {
        // The status arrives as an ordinal of LocalDevLoadStep.
        override fun onLoadDevListStatusChange(status: Int) {
            // Finishing the database read is enough for the list to count as loaded.
            if (status == LocalDevLoadStep.LOCAL_DEV_READ_FROM_DB_FINISH.ordinal) loadFinished = true
            // The listener is read now, so a listener set or cleared later does not receive this
            // status.
            val listener = loadStepListener
            // The listener runs later on the main thread, while back runs at once on the store's
            // calling thread, so back can see a status before the listener does.
            mainScope.launch { listener?.invoke(status) }
            back?.onLoadDevListStatusChange(status)
        }
    }

    override fun loadDeviceList(reqType: Int, back: LoadDevListCallBack?) {
        // The wrapper goes to the store along with a new empty list as its third argument.
        TPDeviceInfoStorageContext.loadLocalDevList(reqType, LocalLoadCallback(back), ArrayList())
    }

    /** Reads the local list on IO; the steps go back to [back] in the caller's [scope] (its thread, the main one), as the setting loads' proxies hand theirs on. */
    override fun devReqLoadLocalList(scope: CoroutineScope, isLoading: Boolean, back: LoadDevListCallBack?) {
        // setLoading runs on the caller's thread before the load starts.
        setLoading(isLoading)
        // Each status is relaunched in the caller's scope; once that scope is cancelled, those
        // launches never run their block, so later steps are dropped. Without back, only the
        // load-step listener hears the steps.
        val inScope = back?.let { DevListStatusCallback { status -> scope.launch { it.onLoadDevListStatusChange(status) } } }
        // The store's read starts on Dispatchers.IO inside the caller's scope, so cancelling that
        // scope can stop it before it starts.
        scope.launch(Dispatchers.IO) { loadDeviceList(0, inScope) }
    }

    /** Reads the list again (the cloud's on the cloud list of a signed-in account): the load steps go to the listener, the end to [callback] (0, 1). */
    override fun reloadDeviceList(showLoading: Boolean, callback: ResponseCallback<Int>?) {
        // The cloud load is chosen for the cloud list of a signed-in account; its Job is not
        // returned to the caller.
        if (currentListType == 0 && hasCloudAccount()) {
            loadCloudDeviceList(showLoading, callback)
            return
        }
        setLoading(showLoading)
        // LocalLoadCallback still passes every local step to the load-step listener; this object
        // only waits for LOCAL_DEV_GET_ALL_INFO_FINISH.
        loadDeviceList(0, object : LoadDevListCallBack {
            override fun onLoadDevListStatusChange(status: Int) {
                if (status == LocalDevLoadStep.LOCAL_DEV_GET_ALL_INFO_FINISH.ordinal) {
                    setLoading(false)
                    refreshing = false
                    // The callback gets (0, 1, "") on the main thread; MoveDevicesCallback treats
                    // a result of 1 as an answer to pass on.
                    callback?.let { mainScope.launch { it.callback(0, 1, "") } }
                }
            }
        })
    }

    override fun refreshDeviceList() {
        // Ends the refresh state and posts the home list change, with device counts brought up to
        // date.
        refreshing = false
        notifyHomeListChanged(true)
    }

    fun notifyCallback(callback: ResponseCallback<Int>, code: Int, result: Int, message: String) {
        // Always posted to mainScope, so the callback runs later on the main thread, even when
        // called from it.
        mainScope.launch { callback.callback(code, result, message) }
    }

    override fun fetchCount(isRefresh: Boolean, callback: ResponseCallback<Int>) {
        // The reload runs asynchronously and its result is dropped; the count below is the shown
        // home's count as it stands before the reload ends.
        if (isRefresh) reloadDeviceList(false, null)
        callback.callback(0, getDeviceCount(), "")
    }

    override fun checkCloud(scope: CoroutineScope, devId: String, login: Int, callback: () -> Unit) {
        // The store's time update runs on IO; UpdateTimeCoroutine then runs the callback on the
        // main thread.
        scope.launch(Dispatchers.IO) { UpdateTimeCoroutine(devId, login, callback).run() }
    }

    override fun saveDevices(scope: CoroutineScope, deviceIds: List<DeviceForList>, channel: Boolean, callback: ResponseCallback<String>) {
        scope.launch(Dispatchers.IO) {
            // The file is written first, on IO, from each device's converted form.
            LocalDeviceCacheSaver(deviceIds, this@DeviceListManagerImplement).run(this)
            synchronized(localDeviceCache) {
                localDeviceCache.clear()
                // The memory cache then gets one entry per device, with displayType 0.
                localDeviceCache.addAll(deviceIds.map { LocalDeviceCacheBean(it.devID, it.type, 0, 0) })
            }
            // The callback hears 0 on the main thread once both steps are done.
            withContext(Dispatchers.Main) { callback.callback(0, "", "") }
        }
    }

    /** Takes the devices out of the group [channelId] (the cloud's device tags). */
    override fun queryByList(scope: CoroutineScope, deviceIds: List<DeviceForList>, channelId: String, callback: ResponseCallback<String>) {
        // onRequest runs on the caller's thread before any work starts.
        callback.onRequest()
        // MoveDevicesExceptionHandler is installed for exceptions in this coroutine; when it
        // handles one, it answers -1 on the main thread in the caller's scope.
        scope.launch(Dispatchers.IO + MoveDevicesCoroutine.MoveDevicesExceptionHandler(scope, callback)) {
            // false makes this a move out: all-zero bitmaps, the member list trimmed on success,
            // and no reload.
            MoveDevicesCoroutine(deviceIds, channelId, this@DeviceListManagerImplement, callback, false).run()
        }
    }

    /** The devices join (or leave) the member list of [groupId], as the cloud's tags now say. */
    fun updateGroupMembers(groupId: String, devices: List<DeviceForList>, join: Boolean) = synchronized(deviceListsByGroup) {
        // Runs entirely under the member lists' lock, and members are kept by cloudDeviceID.
        val members = deviceListsByGroup.getOrPut(groupId) { ArrayList() }
        devices.forEach {
            // The device's group ids are read through getGroupIdList and edited in the returned
            // list.
            val groupIds = it.getGroupIdList()
            // Leaving drops the device from the members and the group from its list; joining adds
            // each only when missing, so a repeated join changes nothing.
            if (!join) { members.remove(it.cloudDeviceID); groupIds.remove(groupId) }
            else { if (it.cloudDeviceID !in members) members.add(it.cloudDeviceID); if (groupId !in groupIds) groupIds.add(groupId) }
        }
    }

    override fun fetchStringAsync(scope: CoroutineScope, id: String, callback: ResponseCallback<String>) {
        scope.launch(Dispatchers.IO) {
            // The device's QR info from the cloud, returned as its code and body.
            val (code, body) = getQrCodeInfo(id)
            // The error message is looked up from the code even when the code is 0.
            withContext(Dispatchers.Main) { callback.callback(code, body, TPNetworkContext.getErrorMessage(code)) }
        }
    }

    /**
     * Runs on mainScope, so the request is not tied to the caller's scope.
     */
    override fun fetchDetail(deviceId: String, callback: ResponseCallback<String>) = fetchStringAsync(mainScope, deviceId, callback)

    override fun requestLightScenes(scope: CoroutineScope, mac: Long, index: Int, flag: Boolean, callback: DevResponseCallback) {
        // onLoading runs on the caller's thread first.
        callback.onLoading()
        // mac, index and flag go to setHideInactiveChannels as the channel id, index and switch;
        // the result comes back on the main thread as a DevResponse with an empty body.
        scope.launch(Dispatchers.IO) { HideInactiveChannelsRequest(mac, index, flag, callback).run(this) }
    }

    override fun fetchSceneStatus(scope: CoroutineScope, deviceId: String, keyIndex: Int, callback: DevResponseCallback) {
        // keyIndex counts in getLightScenes' sorted order; out of range gives null.
        val scene = getLightScenes(deviceId).getOrNull(keyIndex)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            // With no scene at that index, the request still goes out with an empty scene id.
            val (code, body) = setDeviceLightScene(deviceId, scene?.sceneId ?: "")
            // The scene is remembered only on success and only when a scene was found.
            if (code == 0 && scene != null) synchronized(currentSceneIds) { currentSceneIds[deviceId] = scene.sceneId }
            withContext(Dispatchers.Main) { callback.onResponse(DevResponse(code, body)) }
        }
    }

    /** Advances the running router scan poll by one round; null when none runs. */
    private var hyfiSignal: Channel<Unit>? = null

    /** Polls the cloud routers' extension scan until each has stopped (at most 60 rounds). */
    override fun forEachRouterHyfi(scope: CoroutineScope, action: (DeviceForList, ArrayList<RouterHyfiScanExt>) -> Unit) {
        // Storing the new channel in hyfiSignal makes later router answers drive this poll. An
        // older poll keeps its own channel but gets no more signals from answers.
        val signal = Channel<Unit>(Channel.UNLIMITED).also { hyfiSignal = it }
        // The routers are fixed at this point; devices added later are not polled.
        val routers = allDevices().filter { it.isCloudRouter }
        // Clearing scanStop makes every router count as scanning again for this poll.
        routers.forEach { it.clearTag("scanStop") }
        scope.launch(Dispatchers.IO) {
            // With UNLIMITED capacity, trySend succeeds while the channel is open; this first
            // signal lets the loop run its first round.
            signal.trySend(Unit)
            // runCatching swallows the closed-channel exception that ends a finished poll,
            // together with any other failure of the loop, cancellation included.
            runCatching { RouterHyfiScanLoop(signal, Ref.IntRef(), routers, this@DeviceListManagerImplement, action, 0).run(this) }
        }
    }

    /** Sends a router request: mode 0 through the cloud's pass-through, else to the router at [ip] with its [token]. */
    fun sendRouterRequest(mode: Int, body: String, ip: String, token: String, callback: ReqCallback<String>) {
        mainScope.launch(Dispatchers.IO) {
            // Mode 0 goes through SubmitCloudPassThroughCoroutine; any other mode goes straight to
            // the router's IP with its token.
            val (code, result) = if (mode == 0) {
                SubmitCloudPassThroughCoroutine(body)()
            } else {
                TPNetworkContext.submitLocalDeviceRequest(ip, token, body)
            }
            // The callback gets the answer on the main thread before the poll's signal is sent.
            withContext(Dispatchers.Main) { callback.callback(code, result, "") }
            // each answer lets the poll go on to its next round
            hyfiSignal?.trySend(Unit)
        }
    }

    /** The router still scans: the poll asks again in its next round. */
    fun startHyfiScan(deviceIndex: Int, device: DeviceForList, onResult: (DeviceForList, ArrayList<RouterHyfiScanExt>) -> Unit) {
        // Adds one more round to the running poll. Once its channel is closed, trySend fails
        // without throwing and nothing happens.
        hyfiSignal?.trySend(Unit)
    }

    /** The channel bitmap of a move: one '1' per channel in the group ("1" for a device without channels). */
    fun buildChannelBitmap(isNVR: Boolean, channels: List<ChannelForList>, count: Int): String {
        // A non-NVR device, or an NVR that reports no channel count, gets "1".
        if (!isNVR || count <= 0) return "1"
        val ids = channels.map { it.getChannelID() }.toSet()
        // One character per channel position from 0 to count - 1: an NVR of count 4 with channels
        // 0 and 2 in the group gives "1010".
        return (0 until count).joinToString("") { if (it in ids) "1" else "0" }
    }

    override fun updateMeshDiscoverDevListByDevID(devId: String, channels: Int, callback: ResponseCallback<Int>?) {
        mainScope.launch(Dispatchers.IO) {
            // The store's result becomes the callback's code, with 0 as its result, delivered on
            // the main thread.
            val result = TPDeviceInfoStorageContext.updateMeshDiscoverDevList(devId, channels)
            callback?.let { notifyCallback(it, result, 0, "") }
        }
    }

    override fun devGetLightScenes(deviceId: String, callback: ResponseCallback<String>?) =
        devGetLightGroupScenes(deviceId, callback)

    override fun devGetLightGroupScenes(deviceId: String, callback: ResponseCallback<String>?) {
        // Answers at once, on the caller's thread, with the sorted scenes serialised by TPGson; an
        // unknown device has no scenes.
        callback?.callback(0, TPGson.toJson(getLightScenes(deviceId)), "")
    }

    override fun devGetSmartSwitchStatus(deviceId: String, callback: ResponseCallback<String>?) {
        // Only presence is checked: 0 for a known device, -1 for an unknown one.
        callback?.callback(if (hasDevice(deviceId)) 0 else -1, "", "")
    }

    override fun queryStatus(scope: CoroutineScope, deviceId: String, isGroup: Boolean, callback: (Int, Boolean) -> Unit) {
        // The store's answer is reduced to its code and online flag.
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(scope, deviceId, object : ResponseCallback<Boolean> {
            override fun callback(errorCode: Int, data: Boolean, error: String) = callback(errorCode, data)
        })
    }

    override fun fetchBoolean(scope: CoroutineScope, deviceId: String, channel: String, mac: Int, callback: ResponseCallback<Boolean>) =
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(scope, deviceId, callback)

    // </editor-fold>

    // <editor-fold desc="device and speaker requests">

    override fun fetchIntAsync(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<Int>) {
        scope.launch(Dispatchers.IO) { GetShoutVolumeCoroutine(deviceId, channelId, callback) }
    }

    override fun fetchNetworkSpeaker(scope: CoroutineScope, deviceId: String, channelId: Int, audioSsid: List<String>, callback: ResponseCallback<List<String>>): Job =
        scope.launch(Dispatchers.IO) { SpeakerStatusCoroutine(audioSsid, deviceId, channelId, callback) }

    override fun fetchVolumes(scope: CoroutineScope, devId: String, channelId: Int, list: List<String>, callback: ResponseCallback<List<NetworkSpeakerVolumeBean>>) {
        scope.launch(Dispatchers.IO) { fetchNetworkSpeakerVolume(list, devId, channelId, this@DeviceListManagerImplement, callback) }
    }

    override fun startSpeakerAudition(scope: CoroutineScope, deviceId: String, channelId: Int, ids: List<String>, callback: ResponseCallback<StartNetworkSpeakerAuditionResponse>) {
        scope.launch(Dispatchers.IO) { speakerAuditionCoroutine(ids, deviceId, channelId, callback) }
    }

    override fun fetchSpeakerInfos(scope: CoroutineScope, deviceId: String, type: Int, isBatch: Boolean, callback: ResponseCallback<List<NetworkSpeakerInfoBean>>) {
        scope.launch(Dispatchers.IO) { SpeakerInfoFetchJob(isBatch, this@DeviceListManagerImplement, deviceId, type, callback).run() }
    }

    /** The speakers held from the last answer, as a successful reply. */
    fun getLocalNetworkSpeakerInfo(deviceId: String, channel: Int): Pair<Int, List<NetworkSpeakerInfoBean>> = Pair(0, getSpeakerInfos())

    override fun fetchFwBatchInfo(scope: CoroutineScope, deviceIds: List<String>, callback: ResponseCallback<List<FwListBatchInfoBean>?>) {
        // A copy of the ids goes to FetchFwListBatch on IO.
        scope.launch(Dispatchers.IO) { FetchFwListBatch(ArrayList(deviceIds), callback).run() }
    }

    /**
     * The groups' active (protect) mode [type] to the cloud (CloudGroupActiveModeUpdater), then each group's devices get
     * that mode's defence config (UpdateDefenceConfigCoroutine answers 0 on the main thread); a cloud failure answers its code.
     */
    override fun queryFirmwareVersions(deviceIds: List<String>, type: Int, callback: ResponseCallback<String>) {
        // onRequest runs on the caller's thread; the ids here are group ids.
        callback.onRequest()
        mainScope.launch(Dispatchers.IO) {
            val groups = JSONArray()
            // The body is {"groupList": [{"groupId", "activeMode"}, ...]}, one entry per group,
            // all with the same mode.
            deviceIds.forEach { groups.put(JSONObject().put("groupId", it).put("activeMode", type)) }
            val (code, _) = CloudGroupActiveModeUpdater(JSONObject().put("groupList", groups), this@DeviceListManagerImplement, deviceIds, type)()
            // A failure answers on the main thread and no device is touched. On success, each
            // group's devices go to UpdateDefenceConfigCoroutine one group after another, all on
            // this IO coroutine.
            if (code != 0) withContext(Dispatchers.Main) { cloudUpdateAlarmErrorCallback(callback, code) }
            else deviceIds.forEach { UpdateDefenceConfigCoroutine(getDevicesInGroup(it), this@DeviceListManagerImplement, it, type, callback).run() }
        }
    }

    /** The devices of each device group, by group id, as the alarm pieces look them up (deviceListsByGroup's ids). */
    inner class GroupDeviceMap {
        /**
         * A null id gives null, while an unknown id gives an empty list, because getDevicesInGroup
         * treats it as a group with no members.
         */
        operator fun get(groupId: String?): List<DeviceForList>? = groupId?.let { getDevicesInGroup(it) }
    }

    /**
     * The alarm code indexes it like a map: deviceListMap[groupId].
     */
    val deviceListMap = GroupDeviceMap()

    /**
     * Sends [device]'s alarm push, alarm and lens mask switches of [mode] (1 at home, else away) to the device through the
     * device store, per channel for an NVR or multi-sensor device; [ownConfig] reads the device's own switches (a
     * request entry), else its config in [groupId]. Answers the store's code.
     */
    fun updateDeviceAlarmConfig(device: DeviceForList, groupId: String?, mode: Int, ownConfig: Boolean): Int {
        // A null group becomes "", and the ByGroup getters below look that up.
        val group = groupId ?: ""
        // Only NVR and multi-sensor devices send values per channel; any other device sends a
        // single entry.
        val channels = if (device.isNVR || device.isSupportMultiSensor) device.channelList.toList() else emptyList()
        // The three switch arrays line up with these ids by position. A camera gives [0] with one
        // value in each array; an NVR with channels 1 and 3 gives [1, 3] with two values in each.
        val ids = if (channels.isEmpty()) intArrayOf(0) else channels.map { it.getChannelID() }.toIntArray()
        // ownConfig picks the device's own switch for the mode; otherwise the config kept for the
        // group is used.
        val push = if (channels.isEmpty()) booleanArrayOf(if (ownConfig) device.getAlarmPushConfig(mode) else device.getAlarmPushConfigByGroup(group, mode))
            else channels.map { if (ownConfig) it.getAlarmPushConfig(mode) else it.getAlarmPushConfigByGroup(group, mode) }.toBooleanArray()
        val alarm = if (channels.isEmpty()) booleanArrayOf(if (ownConfig) device.getAlarmConfig(mode) else device.getAlarmConfigByGroup(group, mode))
            else channels.map { if (ownConfig) it.getAlarmConfig(mode) else it.getAlarmConfigByGroup(group, mode) }.toBooleanArray()
        val lensMask = if (channels.isEmpty()) booleanArrayOf(if (ownConfig) device.getLenMaskConfig(mode) else device.getLenMaskConfigByGroup(group, mode))
            else channels.map { if (ownConfig) it.getLenMaksConfig(mode) else it.getLenMaksConfigByGroup(group, mode) }.toBooleanArray()
        // The result is the store's code; no callback is involved.
        return TPDeviceInfoStorageContext.setDefenceConfig(device.cloudDeviceID, ids, push, alarm, lensMask)
    }

    /** The device's config in [groupId] for [mode], sent to the device (a group's mode switch). */
    fun updateDeviceDefenceConfig(device: DeviceForList, groupId: String, mode: Int): Int = updateDeviceAlarmConfig(device, groupId, mode, false)

    /**
     * The cloud's alarm config of the group's devices for [mode]: each device (or channel) with its switch of [alarmType]
     * (1 alarm push, 2 alarm, 4 lens mask). The request's method name updateDeviceAlarmConfig is a guess.
     */
    suspend fun reqUpdateDeviceAlarmConfig(devices: List<DeviceForList>, mode: Int, groupId: String, alarmType: Int): Pair<Int, String> {
        // Picks one switch by alarmType: 1 means the push switch, 2 the alarm switch, and any
        // other value the lens mask.
        fun flag(push: Boolean, alarm: Boolean, lensMask: Boolean) = if (alarmType == 1) push else if (alarmType == 2) alarm else lensMask
        val list = JSONArray()
        devices.forEach { device ->
            val channels = JSONArray()
            // A device with no channels sends an empty channelList.
            device.channelList.forEach {
                // enable is sent as the string "1" or "0", not as a boolean.
                channels.put(JSONObject().put("channelId", it.getChannelID())
                    .put("enable", if (flag(it.getAlarmPushConfig(mode), it.getAlarmConfig(mode), it.getLenMaksConfig(mode))) "1" else "0"))
            }
            // The device's own switch goes next to the channel list, read from its own config for
            // the mode rather than from any group's.
            list.put(JSONObject().put("deviceId", device.cloudDeviceID).put("channelList", channels)
                .put("enable", if (flag(device.getAlarmPushConfig(mode), device.getAlarmConfig(mode), device.getLenMaskConfig(mode))) "1" else "0"))
        }
        // The request body is {"groupId", "mode", "alarmType", "deviceList"}, sent as
        // updateDeviceAlarmConfig under /biz/v1/.
        val param = JSONObject().put("groupId", groupId).put("mode", mode).put("alarmType", alarmType).put("deviceList", list)
        return TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "updateDeviceAlarmConfig", param.toString())
    }

    private fun reportOnMain(callback: ResponseCallback<String>?, code: Int, body: String) {
        // The error message is looked up only for a non-zero code; the answer is posted to the
        // main thread.
        callback?.let { mainScope.launch { it.callback(code, body, if (code == 0) "" else TPNetworkContext.getErrorMessage(code)) } }
    }

    /** Group (room or home) [oldOwner] renamed [deviceId] at the cloud (GroupNameActivity: its id, identity, new name, whether a home). */
    override fun renameDevice(oldOwner: String, newOwner: String, deviceId: String, force: Boolean, callback: ResponseCallback<String>) =
        groupRequest(callback, UpdateDeviceGroupNameErrorHandler(callback)) {
            // oldOwner is the group's id and deviceId its new name; both go on to
            // updateDeviceGroupName together with this manager.
            updateDeviceGroupName(JSONObject().put("groupId", oldOwner).put("groupTag", JSONObject().put("name", deviceId)), this, oldOwner, deviceId)
        }

    /** A group's (home's) request to the cloud on IO; its code and body, or [onError]'s, to [callback] on the main thread. */
    private fun groupRequest(callback: ResponseCallback<String>, onError: (Throwable) -> Unit, request: suspend () -> Pair<Int, String>) {
        // onRequest runs on the caller's thread.
        callback.onRequest()
        // A throw inside request skips reportOnMain; the handler posts onError to the main thread
        // instead, and the handlers used here answer -1 with the exception's text. mainScope has a
        // SupervisorJob, so the failure does not cancel the manager's other coroutines.
        mainScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> mainScope.launch { onError(e) } }) {
            val (code, body) = request()
            // Both success and failure codes arrive here; only exceptions take the other path.
            reportOnMain(callback, code, body)
        }
    }

    /** Moves the devices into the group [owner] (the cloud's device tags), then reloads. */
    override fun updateDeviceNames(scope: CoroutineScope, deviceIds: List<DeviceForList>, owner: String, callback: ResponseCallback<String>) {
        // onRequest runs on the caller's thread.
        callback.onRequest()
        scope.launch(Dispatchers.IO + MoveDevicesCoroutine.MoveDevicesExceptionHandler(scope, callback)) {
            // moveIn defaults to true: bitmaps come from buildChannelBitmap, and on success the
            // member lists are joined and the list is reloaded.
            MoveDevicesCoroutine(deviceIds, owner, this@DeviceListManagerImplement, callback).run()
        }
    }

    override fun fetchDevName(mac: String, callback: ResponseCallback<String>) {
        // mac is treated as a device id; an unknown device gives -1 and "".
        callback.callback(if (hasDevice(mac)) 0 else -1, findDevice(mac)?.alias ?: "", "")
    }

    /** Group (room or home) [mac] deleted at the cloud, then from the lists (GroupSettingActivity, the family management). */
    override fun fetchDeviceInfo(mac: String, callback: ResponseCallback<String>) =
        groupRequest(callback, DeleteGroupFailureHandler(callback)) { DeleteDeviceGroupCoroutine(JSONObject().put("groupId", mac), this, mac)() }

    /** A home named [mac] added at the cloud, then to the homes (GroupNameActivity's new home). */
    override fun fetchDeviceModel(mac: String, callback: ResponseCallback<String>) =
        groupRequest(callback, AddHomeFailureHandler(callback)) {
            // The body carries level 1 and the name as groupTag; on success
            // CloudAddHomeGroupRequest puts the new home second in homeList.
            CloudAddHomeGroupRequest(JSONObject().put("level", 1).put("groupTag", JSONObject().put("name", mac)), this, mac).run()
        }

    override fun fetchName(accountHomeId: String, portalTocken: String, toast: ResponseCallback<String>) {
        // accountHomeId names the home to look up.
        val home = getHomes().firstOrNull { it.groupId == accountHomeId }
        // Known homes answer 0 with their name, unknown ones -1 with ""; both answers come on the
        // caller's thread.
        toast.callback(if (home != null) 0 else -1, home?.name ?: "", "")
    }

    override fun checkName(name: String, audioSsid: Boolean, callback: ResponseCallback<String>) {
        // A name counts as taken when a home or a group of the home shown carries it; homes are
        // checked twice, because getGroups holds them too.
        val taken = getHomes().any { it.name == name } || getGroups().any { it.name == name }
        // -1 means taken; the name is echoed back either way.
        callback.callback(if (taken) -1 else 0, name, "")
    }

    /** The homes asked again of the cloud, each with its device count (updateDeviceNumber); the code and the homes to [callback] on the main thread. */
    override fun fetchHomeInfo(scope: CoroutineScope, callback: ResponseCallback<String>) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            // The code is held in an IntRef passed to updateDeviceNumber; the callback gets
            // whatever element holds after that call returns.
            val result = Ref.IntRef().apply { element = reqCloudHomeList() }
            if (result.element == 0) updateDeviceNumber(result)
            // The homes go back as JSON even on failure, in which case they are the previous
            // homes.
            reportOnMain(callback, result.element, TPGson.toJson(getHomes()) ?: "")
        }
    }

    override fun queryDevices(scope: CoroutineScope, deviceIds: List<DeviceForList>, channelId: String, mac: Int, callback: ResponseCallback<String>) =
        updateDeviceNames(scope, deviceIds, channelId, callback)

    override fun queryDeviceList(scope: CoroutineScope, devices: List<DeviceForList>, type: List<String>, callback: ResponseCallback<String>) =
        updateDeviceNames(scope, devices, type.firstOrNull() ?: groupId, callback)

    /**
     * A group's protect mode [accountHomeType] for its devices' switch [mac] (1 push, 2 alarm, 4 lens mask) to the cloud; on
     * success the group's kept devices take it (updateAlarmConfigCoroutine), sent to each device too when the mode is the
     * group's active one ([success]); the code to [callback] on the main thread.
     */
    override fun updateCloudDevices(scope: CoroutineScope, accountHomeId: ArrayList<DeviceForList>, accountHomeType: Int, channelId: String, mac: Int, success: Boolean, callback: ResponseCallback<String>) {
        // onRequest runs on the caller's thread.
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            // The arguments map to the devices, the mode, the group id and the alarm type (1 push,
            // 2 alarm, 4 lens mask).
            val (code, _) = reqUpdateDeviceAlarmConfig(accountHomeId, accountHomeType, channelId, mac)
            // Only a 0 from the cloud lets the local update run, still on IO and before the
            // callback.
            if (code == 0) updateAlarmConfigCoroutine(accountHomeId, this@DeviceListManagerImplement, channelId, accountHomeType, success)
            // Success and failure callbacks both run on the main thread.
            withContext(Dispatchers.Main) { if (code == 0) cloudUpdateAlarmSuccessCallback(callback) else cloudUpdateAlarmErrorCallback(callback, code) }
        }
    }

    override fun updateDeviceInfo(scope: CoroutineScope, deviceId: List<DeviceForList>, channel: List<String>, deviceName: String, isInitSelect: String, callback: ResponseCallback<String>) =
        updateDeviceNames(scope, deviceId, channel.firstOrNull() ?: groupId, callback)

    override fun queryNames(scope: CoroutineScope, names: List<String>, deviceType: String, mac: String, callback: ResponseCallback<String>) {
        // Answers at once, on the caller's thread, with the ids of the shown home's groups (homes
        // included) whose name is in names, as JSON.
        callback.callback(0, TPGson.toJson(getGroups().filter { it.name in names }.map { it.id }) ?: "", "")
    }

    /**
     * Moves a single device into channelId, using mainScope rather than a caller's scope.
     */
    override fun saveDevice(ownerId: DeviceForList, channelId: String, deviceId: String, callback: ResponseCallback<String>) =
        updateDeviceNames(mainScope, listOf(ownerId), channelId, callback)

    override fun fetchIntValue(scope: CoroutineScope, deviceId: String, isLan: Int, type: Int, list: List<String>, callback: ResponseCallback<Int>) =
        fetchIntAsync(scope, deviceId, type, callback)

    override fun setSpeakerSettings(scope: CoroutineScope, deviceId: String, talk: Int, channel: Int, callback: LoadCallback?) {
        // onLoading runs only when a callback is given; with a null callback the coroutine reports
        // to NO_RESULT, which ignores the result.
        callback?.onLoading()
        // talk is the volume and channel the channel id.
        scope.launch(Dispatchers.IO) { setNetworkSpeakerShoutVolumeCoroutine(talk, deviceId, channel, callback ?: NO_RESULT) }
    }

    override fun updateDevices(scope: CoroutineScope, deviceId: String, bandSet: Int, eventType: Int, callback: LoadCallback?) =
        setSpeakerSettings(scope, deviceId, bandSet, eventType, callback)

    override fun setSpeakerVolume(scope: CoroutineScope, id: String, channelId: String, channelBean: Int, success: Boolean, callback: LoadCallback?) {
        callback?.onLoading()
        // success is the on/off switch, channelId the number string and channelBean the channel.
        scope.launch(Dispatchers.IO) { setNetworkSpeakerOfflineMsgPushInfoCoroutine(success, id, channelId, channelBean, callback ?: NO_RESULT) }
    }

    override fun updateSpeakerName(scope: CoroutineScope, deviceId: String, alias: String, talk: Int, channels: String, callback: LoadCallback?) {
        callback?.onLoading()
        scope.launch(Dispatchers.IO) {
            // channels is the speaker's id; the request holds only the id and the new name.
            val request = ReqSetNetworkSpeakerName(ReqSetNetworkSpeakerNameWrapper(NetworkSpeakerInfoBean(id = channels, name = alias)))
            // -1 and false go to the store's sendRequest, with talk as the channel.
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, talk, request, false)
            if (response.error == 0) {
                // The kept speaker info is renamed only when the device answered 0.
                synchronized(networkSpeakerInfoList) { networkSpeakerInfoList.filter { it.id == channels }.forEach { it.name = alias } }
            }
            // The error code reaches onFinish on the main thread.
            withContext(Dispatchers.Main) { callback?.onFinish(response.error) }
        }
    }

    /** Connects the speaker channels [list] of the device one by one; the first error ends it. */
    override fun updateAuditionList(scope: CoroutineScope, devId: String, list: ArrayList<Int>, channelSpeakerId: Int, callback: LoadCallback?) {
        callback?.onLoading()
        // channelConnectCoroutine handles the channels on IO and reports to NO_RESULT when no
        // callback was given.
        scope.launch(Dispatchers.IO) { channelConnectCoroutine(list, devId, channelSpeakerId, callback ?: NO_RESULT) }
    }

    /**
     * The arguments are reordered: talk becomes the channel list and channels the speaker channel
     * id; the work runs on mainScope.
     */
    override fun saveSpeakerConfig(devId: String, channels: Int, talk: ArrayList<Int>, callback: LoadCallback?, route: String) =
        updateAuditionList(mainScope, devId, talk, channels, callback)

    /**
     * Both calls do nothing.
     */
    private object NO_RESULT : LoadCallback {
        override fun onFinish(result: Int) {}
        override fun onLoading() {}
    }

    // </editor-fold>

    class NullableErrorCallback (private val callback: ResponseCallback<String>?) : (Throwable) -> Unit {
        /**
         * With a null callback nothing is reported.
         */
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(11805)
            callback?.callback(-1, "", throwable.toString())
            MethodTrace.exit(11805)
        }
    }

    class ThrowableErrorCallback (private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        /**
         * Always answers -1, with an empty body and the throwable's text.
         */
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(17338)
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(17338)
        }
    }

    class UpdateTimeCoroutine (private val deviceId: String, private val networkStatus: Int, private val callback: () -> Unit) {
        suspend fun run() {
            MethodTrace.enter(15299)
            // The time update runs on the caller's dispatcher (IO when called from checkCloud);
            // only the callback moves to the main thread.
            TPDeviceInfoStorageContext.updateTime(deviceId, networkStatus)
            withContext(Dispatchers.Main) {
                UpdateTimeCallbackCoroutine(callback).run()
            }
            MethodTrace.exit(15299)
        }

        class UpdateTimeCallbackCoroutine (private val callback: () -> Unit) {
            fun run() {
                MethodTrace.enter(15259)
                // The callback runs between the trace marks, on whichever thread calls run.
                callback()
                MethodTrace.exit(15259)
            }
        }
    }

    /** Moves the devices into [groupId], or with [moveIn] false out of it (their tag for the group names no channel: an all-zero bitmap). */
    class MoveDevicesCoroutine(private val fromDeviceList: List<DeviceForList>, private val groupId: String, private val that: DeviceListManagerImplement, private val callback: ResponseCallback<String>, private val moveIn: Boolean = true) {

        suspend fun run() {
            MethodTrace.enter(8532)
            // With an empty list no request is sent and the code stays -1, so an empty move is
            // answered as a failure with -1.
            var responseCode = -1
            var i = 0
            // Device tags are updated in batches of five devices; the first failed batch stops the update
            while (i < fromDeviceList.size) {
                val batchStart = i
                // 12 devices make batches 0–4, 5–9 and 10–11. If the second fails, the third is
                // not sent, and the second's code is the one reported.
                val batchEnd = minOf(5 + batchStart, fromDeviceList.size)
                val devList = JSONArray()
                var j = batchStart
                while (j < batchEnd) {
                    val device = fromDeviceList[j]
                    val deviceObj = JSONObject()
                    // A real device is named by its deviceId; any other entry is a device group,
                    // sent with its id as uuid under deviceType "device_group".
                    if (device.isRealDevice) {
                        deviceObj.put("deviceId", device.cloudDeviceID)
                    } else {
                        deviceObj.put("deviceType", "device_group")
                        deviceObj.put("uuid", device.cloudDeviceID)
                    }
                    val groupList = JSONArray()
                    val groupObj = JSONObject()
                    groupObj.put("groupId", groupId)
                    val orderUpdate = JSONObject()
                    // Every moved device is sent with an empty afterDeviceId.
                    orderUpdate.put("afterDeviceId", "")
                    groupObj.put("orderUpdate", orderUpdate)
                    val channelCount = device.maxChannelNumber
                    // Moving in uses buildChannelBitmap. Moving out sends zeros: one per channel
                    // for an NVR (at least one), a single zero otherwise. An NVR with
                    // maxChannelNumber 4 gives "0000", and with 0 it gives "0".
                    groupObj.put("channelBitmap", if (moveIn) that.buildChannelBitmap(device.isNVR, device.channelList, channelCount)
                        else "0".repeat(if (device.isNVR) maxOf(1, channelCount) else 1))
                    groupList.put(groupObj)

                    val devTag = JSONObject()
                    devTag.put("group", groupList)
                    deviceObj.put("devTag", devTag)
                    devList.put(deviceObj)
                    ++j
                }

                val updateTag = JSONObject()
                updateTag.put("deviceList", devList)
                // Every batch names the home shown as pGroupId.
                updateTag.put("pGroupId", that.groupId)
                val response = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "updateDeviceTag", updateTag.toString())
                // component1 is the pair's first value, the code.
                responseCode = response.component1()
                i = batchEnd
                // The loop stops at the first non-zero code, which is then the one reported.
                if (responseCode != 0) break
            }

            // Only success is logged.
            if (responseCode == 0) TPLog.d("devicelist_manager", "updateDeviceTag_success")
            // A move out answers on the main thread whether it succeeded or not; the member list
            // drops the devices only on success.
            if (!moveIn) {
                // A move out reports its code as it is, with no reload.
                if (responseCode == 0) that.updateGroupMembers(groupId, fromDeviceList, false)
                withContext(Dispatchers.Main) { MoveOutDevicesCallbackContinuation(callback, responseCode).invokeSuspend() }
            } else if (responseCode == 0) {
                // The devices join the member list before the reload, so the list read after the
                // reload already groups them.
                that.updateGroupMembers(groupId, fromDeviceList, true)
                // The reload's answer reaches the callback only through MoveDevicesCallback's
                // filter.
                that.reloadDeviceList(true, MoveDevicesCallback(callback))
            } else {
                withContext(Dispatchers.Main) {
                    // A failed move in answers with the code and its error message, and no reload
                    // runs.
                    MoveDevicesErrorCoroutine(callback, responseCode).run()
                }
            }
            MethodTrace.exit(8532)
        }

        class MoveDevicesFailureCoroutine (private val callback: ResponseCallback<String>, private val throwable: Throwable) {
            fun run() {
                MethodTrace.enter(8556)
                // Answers -1 with the throwable's text.
                callback.callback(-1, "", throwable.toString())
                MethodTrace.exit(8556)
            }
        }

        class MoveDevicesErrorCoroutine (private val callback: ResponseCallback<String>, private val responseCode: Int) {
            fun run() {
                MethodTrace.enter(8439)
                // The message is looked up from the cloud's code.
                callback.callback(responseCode, "", TPNetworkContext.getErrorMessage(responseCode))
                MethodTrace.exit(8439)
            }
        }

        class MoveDevicesExceptionHandler (private val lifecycleCoroutineScope: CoroutineScope, private val callback: ResponseCallback<String>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, throwable: Throwable) {
                MethodTrace.enter(8586)
                // The answer is launched on the main dispatcher in the given scope; once that
                // scope is cancelled, the callback is not called.
                lifecycleCoroutineScope.launch (Dispatchers.Main){
                    MoveDevicesFailureCoroutine(callback, throwable).run()
                }
                MethodTrace.exit(8586)
            }
        }

        class MoveDevicesCallback (private val callback: ResponseCallback<String>) : ResponseCallback<Int> {
            override fun callback(responseCode: Int, result: Int, error: String) {
                MethodTrace.enter(8415)
                onResult(responseCode, result, error)
                MethodTrace.exit(8415)
            }

            // Reports a failed reload, or a reload whose result is 1
            private fun onResult(responseCode: Int, result: Int, error: String) {
                MethodTrace.enter(8408)
                // A cloud reload answers (code, -1) through handleCloudDeviceListCoroutine, so
                // only a failed cloud reload reaches the caller and a successful one sends nothing
                // on. A local reload answers (0, 1), which reaches the caller as code 0 with
                // getErrorMessage(0) as the message.
                if (responseCode != 0 || result == 1) {
                    callback.callback(responseCode, "", TPNetworkContext.getErrorMessage(responseCode))
                }
                MethodTrace.exit(8408)
            }

            override fun onRequest() {
                MethodTrace.enter(8410)
                // Uses the interface's default onRequest.
                super.onRequest()
                MethodTrace.exit(8410)
            }
        }
    }

    suspend fun setDeviceLightScene(deviceId: String, sceneId: String): Pair<Int, String> {
        MethodTrace.enter(15324)
        // The device id, the scene id and "passthrough" go to submitCloudDeviceRequestWithTpds;
        // its code-and-body pair is returned unchanged.
        val response = TPNetworkContext.submitCloudDeviceRequestWithTpds(deviceId, sceneId, "passthrough")
        MethodTrace.exit(15324)
        return response
    }

    suspend fun getQrCodeInfo(deviceId: String): Pair<Int, String> {
        MethodTrace.enter(16608)
        // The body is {"deviceId": deviceId}, sent as getQRCodeByDeviceId under /biz/v1/.
        val getQRCodeParam = JSONObject()
        getQRCodeParam.put("deviceId", deviceId)
        val response = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getQRCodeByDeviceId", getQRCodeParam.toString())
        MethodTrace.exit(16608)
        return response
    }


    /**
     * 轮询云路由器的扩展扫描状态，最多60轮，每轮等待一次信号
     */
    private class RouterHyfiScanLoop(
        private val signal: Channel<Unit>,
        private val counter: kotlin.jvm.internal.Ref.IntRef,
        private val devices: List<DeviceForList>,
        private val owner: DeviceListManagerImplement,
        private val callback: (DeviceForList, ArrayList<RouterHyfiScanExt>) -> Unit,
        private val mode: Int,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            // Each received signal runs one round that asks every router still scanning, and each
            // answer sends another signal. With two scanning routers, one round sends two
            // requests, and their two answers start two more rounds. After 60 received signals the
            // loop ends even if routers are still scanning.
            val maxIterations = 60
            var iteration = 0
            while (iteration < maxIterations) {
                // Waits for a signal. On a closed, empty channel, receive throws
                // ClosedReceiveChannelException, which ends the loop.
                signal.receive()
                // 所有路由器都已停止扫描时关闭信号通道
                if (counter.element >= devices.size) {
                    // The count comes from the previous round. With three routers all tagged
                    // scanStop last round it is 3 here, so the channel closes; signals already
                    // buffered are still received, one round each, before receive throws. With no
                    // routers, a count of 0 already equals the size, so the first round closes the
                    // channel.
                    signal.close()
                }
                // A cancelled scope throws here, after the close check, and ends the loop.
                scope.ensureActive()
                // The count is reset every round, so a router counts only while its tag is true in
                // the current round.
                counter.element = 0
                // The filter runs again over the routers fixed at the start.
                for (routerDevice in devices.filter { it.isCloudRouter }) {
                    val isScanStopTag = routerDevice.getTag("scanStop")
                    // Only a Boolean true counts; a missing tag or any other value means the
                    // router is asked again.
                    if (isScanStopTag is Boolean && isScanStopTag) {
                        // A router whose scanStop tag is true adds to this round's count, which
                        // starts again from zero each round.
                        counter.element++
                    } else {
                        // Mode 0 wraps the scan_ext_status request with the device id for the
                        // cloud's pass-through; any other mode sends the bare request to the
                        // router's ip with its token. HyfiScanStatusCallback receives the answer.
                        this.owner.sendRouterRequest(
                            this.mode,
                            if (this.mode == 0) {
                                "{\"deviceId\": \"${routerDevice.cloudDeviceID}\", \"requestData\": {\"method\": \"get\", \"hyfi\":{\"name\": \"scan_ext_status\"}}}"
                            } else {
                                "{\"method\": \"get\", \"hyfi\":{\"name\": \"scan_ext_status\"}}"
                            },
                            routerDevice.ip,
                            routerDevice.token,
                            HyfiScanStatusCallback(this.owner, this.mode, routerDevice, callback)
                        )
                    }
                }
                iteration++
            }
        }
    }

    private class BlockingSafeRunner(
        private val block: suspend CoroutineScope.() -> Unit,
    ) {

        suspend fun run() {
            // supervisorScope waits for every child the block launches, and a failing child does
            // not cancel its siblings; an exception thrown by the block itself still escapes run.
            supervisorScope(this.block)
        }
    }

    /**
     * 添加云组失败回调
     */
    private class AddDeviceGroupErrorHandler(
        private val callback: ResponseCallback<String>,
    ) : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            // Logs first, then answers -1 with the throwable's text.
            TPLog.d("devicelist_manager", "addDeviceGroup_failed")
            callback.callback(-1, "", throwable.toString())
        }
    }

    /**
     * 修改云组名称失败回调
     */
    private class UpdateDeviceGroupNameErrorHandler(
        private val callback: ResponseCallback<String>,
    ) : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            // Answers first, then logs.
            callback.callback(-1, "", throwable.toString())
            TPLog.d("devicelist_manager", "UpdateDeviceGroupNamep_failed")
        }
    }

    /**
     * 隐藏非活跃通道请求
     */
    private class HideInactiveChannelsRequest(
        private val channelId: Long,
        private val channelIndex: Int,
        private val enable: Boolean,
        private val callback: DevResponseCallback,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            // channelId (the caller's mac), index and switch go to the store; its result becomes
            // the response code, with an empty body.
            val result = TPDeviceInfoStorageContext.setHideInactiveChannels(this.channelId, this.channelIndex, this.enable)
            val response = DevResponse(result, "")
            // Only the callback moves to the main thread.
            withContext(Dispatchers.Main) {
                HideInactiveChannelsCallbackRunner(callback, response).run(this)
            }
        }
    }

    private class HideInactiveChannelsCallbackRunner(
        private val callback: DevResponseCallback,
        private val response: DevResponse,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            // Runs on whichever thread calls it; HideInactiveChannelsRequest calls it on the main
            // one.
            this.callback.onResponse(this.response)
        }
    }

    private class LocalDeviceCacheSaver(
        private val devices: List<DeviceForList>,
        private val owner: DeviceListManagerImplement,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            // Each device is converted only to read its displayType; the cache bean's last field
            // is 0.
            val cacheBeans = devices.map { device ->
                val cloudDevice: DeviceOfCloud = convertToDeviceOfCloud(device)
                LocalDeviceCacheBean(device.devID, device.type, cloudDevice.displayType, 0)
            }
            // The wrapped list is written to localCacheDir under localDeviceCacheFileName.
            saveJsonFile(this.owner.localCacheDir, this.owner.localDeviceCacheFileName, LocalDevicesWrapper(cacheBeans))
        }
    }

    private class CloudAddHomeGroupRequest(
        private val jsonObject: JSONObject,
        private val owner: DeviceListManagerImplement,
        private val groupName: String,
    ) {

        suspend fun run(): Pair<Int, String> {
            // The caller's JSON is sent as the body, unchanged.
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "addDeviceGroup",
                jsonObject.toString()
            )
            if (result.first == 0) {
                // The new home's id is read from groupId in the answer. A body without it throws,
                // and groupRequest's handler turns that into AddHomeFailureHandler's -1.
                val json = JsonParser().parse(result.second).asJsonObject
                val homeId = json.get("groupId").asString
                val homeList = this.owner.homeList
                synchronized(homeList) {
                    // The new home is inserted at index 1, right after the first home, with type
                    // "CUSTOM" and counts of 0; groupList is left as it is.
                    this.owner.homeList.add(1, HomeBean(homeId, this.groupName, "CUSTOM", 0, 0, false))
                }
                // Posts IndexHolder(0) so the homes are shown again.
                this.owner.notifyHomeListChanged(true)
            }
            // The cloud's code and body are passed on unchanged.
            return Pair(result.first, result.second)
        }
    }

    internal class LoadListExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val callback: ResponseCallback<*>?,
        private val manager: DeviceListManagerImplement
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        init {
            // The init block only marks the trace.
            MethodTrace.enter(16123)
            MethodTrace.exit(16123)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(16133)
            // Logs and prints the exception. A throw that stops loadCloudDeviceList early skips
            // the setLoading(false) and the LOADING_ALL_FINISH that would follow it.
            TPLog.e("devicelist_manager", "loadListScope.launch CoroutineExceptionHandler:$exception")
            exception.printStackTrace()
            // With no callback there is nobody to report to.
            if (callback != null) {
                manager.mainScope.launch(Dispatchers.Main) {
                    // The callback is cast to an Int callback; loadCloudDeviceList hands it a
                    // ResponseCallback<Int>.
                    @Suppress("UNCHECKED_CAST") exceptionCallbackCoroutine2(callback as ResponseCallback<Int>, exception)
                }
            }
            MethodTrace.exit(16133)
        }
    }

    internal class IntCallbackAdapter(
        private val callback: (Int) -> Unit
    ) : ResponseCallback<Any?> {
        fun dispatchResult(errorCode: Int, res: String, error: String) {
            MethodTrace.enter(17146)
            // Only the error code reaches the lambda.
            callback(errorCode)
            MethodTrace.exit(17146)
        }

        override fun callback(errorCode: Int, res: Any?, message: String) {
            MethodTrace.enter(17154)
            // The result is cast to String before being passed on.
            dispatchResult(errorCode, res as String, message)
            MethodTrace.exit(17154)
        }

        override fun onRequest() {
            MethodTrace.enter(17147)
            super.onRequest()
            MethodTrace.exit(17147)
        }
    }

    internal class AddHomeFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(7682)
            // Logs first, then answers -1 with the throwable's text.
            TPLog.d("devicelist_manager", "addHome_failed")
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(7682)
        }
    }

    internal class UpdateDeviceTagFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(10581)
            // Logs first, then answers -1 with the throwable's text.
            TPLog.d("devicelist_manager", "updateDeviceTag_failed")
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(10581)
        }
    }

    private suspend fun handleCloudDeviceListCoroutine(
        cloudIpcJobRef: Ref.ObjectRef<Job?>,
        getGroupDevicesJobRef: Ref.ObjectRef<Job?>,
        getPeripheralDevicesJobRef: Ref.ObjectRef<Job?>,
        saveHomeJobsList: List<Job>,
        judgeListStatus: Boolean,
        code: Int,
        callback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(16097)
        // Wait for every loading job before reporting that loading has finished
        try {
            // A job that no step set is null and is skipped. On the JVM, coroutine cancellation
            // throws java.util.concurrent.CancellationException, so a cancelled join is only
            // logged and the steps below still run.
            cloudIpcJobRef.element?.join()
            getGroupDevicesJobRef.element?.join()
            getPeripheralDevicesJobRef.element?.join()
        } catch (e: CancellationException) {
            TPLog.d("devicelist_manager", e.toString())
        }
        // The other homes' jobs are joined the same way, one after another.
        for (saveHomeJob in saveHomeJobsList) {
            try {
                saveHomeJob.join()
            } catch (e: CancellationException) {
                TPLog.d("devicelist_manager", e.toString())
            }
        }

        // With false, the value loadCloudDeviceList passes, the end is reported; true skips the
        // report.
        if (!judgeListStatus) {
            // The refresh state ends and the home list change is posted before the final state.
            this.refreshDeviceList()
            updateLoadingStatus(DeviceCache.LOADING_ALL_FINISH, code)
            // A successful load answers (0, -1, getErrorMessage(0)), which MoveDevicesCallback
            // does not pass on.
            callback?.let {
                // The callback gets -1 next to code, and the message is looked up from code as an
                // error code.
                notifyCallback(it, code, -1, TPNetworkContext.getErrorMessage(code))
            }
        }
        MethodTrace.exit(16097)
    }

    private suspend fun setNetworkSpeakerShoutVolumeCoroutine(
        shoutVolume: Int,
        deviceId: String,
        channelId: Int,
        listener: LoadCallback
    ) {
        MethodTrace.enter(13803)
        // The volume goes inside the request wrapper as a string.
        val request = ReqSetNetworkSpeakerShoutVolume(
            ReqNetworkSpeakerShoutVolumeWrapper(
                ReqSetNetworkSpeakerShoutVolumeBean(shoutVolume.toString())
            )
        )
        // -1 and false go to the store, with channelId choosing the channel.
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, -1,
            channelId, request, false
        )
        // Only the listener's call moves to the main thread.
        withContext(Dispatchers.Main) {
            SetNetworkSpeakerShoutVolumeResultCoroutine(listener, devResponse)
        }
        MethodTrace.exit(13803)
    }

    private suspend fun setNetworkSpeakerOfflineMsgPushInfoCoroutine(
        enable: Boolean,
        deviceId: String,
        number: String,
        channelId: Int,
        listener: LoadCallback
    ) {
        MethodTrace.enter(13722)
        // The component's name comes from the store, which is asked with number as an Int via
        // toIntSafe and with the "msg_push_info" sensor name.
        val componentId = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId, number.toIntSafe(), channelId,
            false, "msg_push_info"
        )
        val configureMap = hashMapOf<String, CommonEnableBean>()
        // A single entry maps that component to "on" or "off".
        configureMap[componentId] = CommonEnableBean(
            if (enable) "on" else "off"
        )
        val request = NetworkSpeakerMsgPushInfoSet(configureMap)
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId, -1,
            channelId, request, false
        )
        withContext(Dispatchers.Main) {
            // NetworkSpeakerOfflineMsgPushFinisher hands the response to the listener on the main
            // thread.
            NetworkSpeakerOfflineMsgPushFinisher(listener, response)(this)
        }
        MethodTrace.exit(13722)
    }

    private suspend fun SetNetworkSpeakerShoutVolumeResultCoroutine(
        listener: LoadCallback,
        response: DevResponse
    ) {
        MethodTrace.enter(13754)
        // The device's error code is the result.
        listener.onFinish(response.error)
        MethodTrace.exit(13754)
    }

    private suspend fun transferFamilyResultCoroutine(
        transferFamilyResponse: TransferFamilyResponse,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7705)
        // The response's state becomes the callback's code.
        callback.callback(transferFamilyResponse.state, "", "")
        MethodTrace.exit(7705)
    }

    private suspend fun transferFamilyErrorCoroutine(
        callback: ResponseCallback<String>,
        result: Pair<Int, String>
    ) {
        MethodTrace.enter(7724)
        // Answers with the code and its looked-up message; the body is empty.
        callback.callback(
            result.first,
            "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.exit(7724)
    }

    // <editor-fold desc="the device list service's lookups and attribute writes">

    override fun getDeviceByUuidAndType(uuid: String, listType: Int): DeviceForList? =
        allDevices().firstOrNull { it.deviceUuid == uuid && it.listType == listType }

    /**
     * The first device with that uuid, of any list type.
     */
    override fun getDeviceByDeviceUuid(uuid: String): DeviceForList? = allDevices().firstOrNull { it.deviceUuid == uuid }

    /**
     * The MAC is compared ignoring case.
     */
    override fun getDeviceByMac(mac: String): DeviceForList? = allDevices().firstOrNull { it.mac.equals(mac, true) }

    /** Value-added-service and CameraKit devices: those whose device types name them. */
    override fun getVasDevices(): List<DeviceForList> = allDevices().filter { d -> d.deviceType.any { it.contains("VAS", true) } }

    /**
     * Case-insensitive substring match on any entry of the device's type list, in the same way
     * getVasDevices matches "VAS".
     */
    override fun getCameraKitDevices(): List<DeviceForList> = allDevices().filter { d -> d.deviceType.any { it.contains("CAMERAKIT", true) } }

    /**
     * One alias per device, in allDevices' order.
     */
    override fun getDeviceNames(): ArrayList<String> = ArrayList(allDevices().map { it.alias })

    /**
     * The alias at currentIndex in the home shown, or "".
     */
    override fun getCurrentDeviceName(): String = currentDevices().getOrNull(currentIndex)?.alias ?: ""

    /** The devices of a list, or of a group when [groupID] names one the manager keeps. */
    private fun devicesOf(groupID: String, listType: Int): List<DeviceForList> =
        if (groupID.isNotEmpty() && synchronized(deviceListsByGroup) { groupID in deviceListsByGroup }) getDevicesInGroup(groupID)
        else getDevicesByType(listType)

    /**
     * The index carries the channel and the group id as given, even when the device was found in a
     * list of a type.
     */
    override fun findDevIndex(cloudDeviceID: String, channelID: Int, groupID: String, flag: Boolean, listType: Int): DevIndex? =
        devicesOf(groupID, listType).firstOrNull { it.cloudDeviceID == cloudDeviceID }?.let { DevIndex(it.cloudDeviceID, channelID, groupID) }

    /**
     * With no match, the first device of the same list is used with channel -1; an empty list
     * gives null.
     */
    override fun findFallbackDevIndex(cloudDeviceID: String, channelID: Int, groupID: String, flag: Boolean, listType: Int): DevIndex? =
        findDevIndex(cloudDeviceID, channelID, groupID, flag, listType)
            ?: devicesOf(groupID, listType).firstOrNull()?.let { DevIndex(it.cloudDeviceID, -1, groupID) }

    /**
     * -1 when the device is not in that list.
     */
    override fun findDeviceIndex(cloudDeviceID: String, channelID: Int, groupID: String, listType: Int): Int =
        devicesOf(groupID, listType).indexOfFirst { it.cloudDeviceID == cloudDeviceID }

    /**
     * The position counts in getDevicesByType's order, which is allDevices' order filtered by
     * type.
     */
    override fun getDevIndexByPosition(position: Int, listType: Int): DevIndex? =
        getDevicesByType(listType).getOrNull(position)?.let { indexOf(it, -1) }

    override fun reqDeviceSettings(listType: Int, devID: String, groupID: String, callback: (Int) -> Unit) {
        val loaded = object : LoadDevSettingCallback {
            // Only the error code goes on to the callback.
            override fun onLoadDevSettingStatusFinish(status: Int, errorCode: Int, errorMessage: String) = callback(errorCode)
        }
        val request = TPDeviceInfoStorageContext.getLoadDevSettingRequest(devID, -1, listType, loaded)
        // A null request from the store answers -1 at once; otherwise the store loads the settings
        // and reports through loaded.
        if (request == null) callback(-1) else TPDeviceInfoStorageContext.loadDevSettingInfo(loaded, request)
    }

    override fun reqCheckDevice(devID: String, listType: Int, callback: (Boolean, Int) -> Unit) {
        // The check runs synchronously on the caller's thread; 0 means it passed.
        val code = TPDeviceInfoStorageContext.checkUserInfo(devID, -1)
        callback(code == 0, code)
    }

    override fun setDeviceListLoaded(loaded: Boolean) {
        // Can clear the flag as well as set it.
        loadFinished = loaded
    }

    override fun setCurrentListType(listType: Int) {
        // With 0, reloadDeviceList takes the cloud load when signed in, and a sign-in loads the
        // cloud list.
        currentListType = listType
    }

    override fun setCustomType(uuid: String, customType: String) {
        // An unknown uuid changes nothing.
        getDeviceByDeviceUuid(uuid)?.customType = customType
    }

    /** A router's host state and account (as a plug-in reports them) are kept in its tags. */
    override fun updateHostState(mac: String, hostState: String) {
        (findDevice(mac) ?: getDeviceByMac(mac))?.setTag("hostState", hostState)
    }

    /**
     * The account is kept as the hostAccount tag; the device is looked up by id first and then by
     * MAC.
     */
    override fun setHostAccount(mac: String, hostAccount: String) {
        (findDevice(mac) ?: getDeviceByMac(mac))?.setTag("hostAccount", hostAccount)
    }

    /** A light group's on/off state and member counts, from a plug-in's LightOnoffData JSON. */
    override fun setLightOnOffData(uuid: String, lightOnoffData: String) {
        val device = getDeviceByDeviceUuid(uuid) ?: return
        // A null parse leaves the device unchanged.
        val data = TPGson.fromJson<LightOnoffData>(lightOnoffData, LightOnoffData::class.java) ?: return
        // The three fields are written one by one on the device object.
        device.smartLightStatus = data.onoff
        device.lightOnMemberCount = data.lightOnoffMemberCount
        device.lightGroupMemberCount = data.lightGroupMemberCount
    }

    /** A light's scenes, from a plug-in's JSON list. */
    override fun setLightSceneData(uuid: String, lightSceneData: String) {
        val device = getDeviceByDeviceUuid(uuid) ?: return
        // A null parse keeps the old scenes.
        val scenes = TPGson.fromJson<Array<LightSceneBean>>(lightSceneData, Array<LightSceneBean>::class.java) ?: return
        // Stored under the device's devID, replacing any earlier scenes.
        synchronized(lightScenesById) { lightScenesById[device.devID] = scenes.toList() }
    }

    /** A plug-in's "online" attribute. */
    override fun updateDeviceSwitch(uuid: String, enabled: Boolean) {
        // The attribute's flag becomes the device's online state.
        getDeviceByDeviceUuid(uuid)?.setIsOnline(enabled)
    }

    /** The answer of a wake-up: a woken low-power device no longer sleeps. */
    override fun updateDeviceStatus(deviceID: String, enabled: Boolean) {
        // enabled true clears low-power sleep, and false sets it.
        findDevice(deviceID)?.setLowPowerSleep(!enabled)
    }

    /** Devices added to a device group join its member list. */
    override fun removeDevicesFromGroup(devGroupInfo: String, deviceUuidList: List<String>) {
        synchronized(deviceListsByGroup) {
            // A group seen for the first time gets a member list; uuids already listed are
            // skipped, so a repeated call changes nothing.
            val members = deviceListsByGroup.getOrPut(devGroupInfo) { ArrayList() }
            deviceUuidList.forEach { if (it !in members) members.add(it) }
        }
    }

    /** A device group dissolved: its members list goes, and each former member is put in [groupIdList]. */
    override fun setDeviceGroupsById(devGroupUuid: String, groupIdList: List<String>, deviceIdList: List<String>) {
        // The member list is dropped first; each listed device then gets its own copy of
        // groupIdList in place of its group ids.
        synchronized(deviceListsByGroup) { deviceListsByGroup.remove(devGroupUuid) }
        deviceIdList.forEach { findDevice(it)?.setGroupIdList(ArrayList(groupIdList)) }
    }

    /** Devices taken out of a device group: they leave its members, and it leaves the groups in [groupIdList]. */
    override fun setDeviceGroupsByUuid(devGroupUuid: String, groupIdList: List<String>, deviceUuidList: List<String>) {
        // The uuids leave the member list, when the group has one.
        synchronized(deviceListsByGroup) { deviceListsByGroup[devGroupUuid]?.removeAll(deviceUuidList.toSet()) }
        // The device group's own group ids lose those in groupIdList: g1, g2, g3 minus g2 gives
        // g1, g3.
        getDeviceByDeviceUuid(devGroupUuid)?.let { group -> group.setGroupIdList(ArrayList(group.getGroupIdList() - groupIdList.toSet())) }
    }

    /** A group added in home [pGroupId], or renamed when the manager knows it. */
    override fun updateGroupName(pGroupId: String, groupId: String, groupName: String) {
        synchronized(groupList) {
            val group = groupList.firstOrNull { it.id == groupId }
            // A new group gets pGroupId as its parent, so getGroups lists it while that home is
            // shown; its other fields are empty or 0.
            if (group != null) group.name = groupName
            else groupList.add(GroupBean(groupId, "", pGroupId, groupName, 0, 0, false))
        }
    }

    override fun getDeviceGroupIdList(uuid: String): List<String> = getDeviceByDeviceUuid(uuid)?.getGroupIdList() ?: emptyList()

    // </editor-fold>

    // <editor-fold desc="the cloud list load">

    /** The local list's load flags that the cloud load sets (LOCAL_DEV_INTERSEC_RETAIN once the cloud list is stored). */
    private val localDevFlags = HashMap<LocalDevLoadStep, Boolean>()
    private var cloudServiceInfoLoaded = false
    private var aiAnalysisInfoLoaded = false

    /** The start of the cloud list's dump file name (written in localCacheDir). */
    val cacheFilePrefix = "cloud_device_list_"

    /**
     * The cloud list load (list type 0, a signed-in account): the home's devices from the cloud go
     * to the store (setupDeviceList2), whose steps DevListStatusChangeCoroutine runs; the step 1
     * requests are waited for, then handleCloudDeviceListCoroutine reports the end.
     */
    fun loadCloudDeviceList(showLoading: Boolean, callback: ResponseCallback<Int>?): Job {
        // setLoading runs on the caller's thread before the coroutine starts.
        setLoading(showLoading)
        // The coroutine runs on IO in mainScope, with LoadListExceptionHandler carrying the
        // callback for a throw.
        return mainScope.launch(Dispatchers.IO + LoadListExceptionHandler(CoroutineExceptionHandler, callback, this)) {
            // The load's own scope; the status steps receive it, and the other homes' coroutines
            // are launched in it as its children.
            val loadScope = this
            // A signed-in account's homes are asked first while none is known (the list is of the one shown)
            if (getHomes().isEmpty()) reqCloudHomeList()
            // Read after any home request, so the first home is used when none was chosen.
            val home = getCurrentHome()
            // Also handed to the status steps; the end waits for the jobs it holds.
            val jobs = CopyOnWriteArrayList<Job>()
            // These refs start empty and are handed to the status steps; whatever jobs they hold
            // are joined at the end.
            val cloudServiceInfo = Ref.ObjectRef<Job>()
            val firmwareList = Ref.ObjectRef<Job>()
            val aiAnalysisInfo = Ref.ObjectRef<Job>()
            // A failed request skips storing and the other homes, and the end is reported with the
            // failing code.
            val (code, devices) = reqCloudDeviceList(home)
            if (code == 0) {
                // Posted before the store receives the list.
                updateLoadingState(DeviceCache.LOADING_CLOUD_DEVICE_LIST_FINISH)
                // The store gets a copy of the list, -1 and the home's id;
                // DevListStatusChangeCoroutine runs each step it reports.
                TPDeviceInfoStorageContext.setupDeviceList2(ArrayList(devices), -1, home, DevListStatusCallback { step ->
                    runBlocking {
                        // runBlocking holds the store's calling thread until the step, and every
                        // coroutine it starts in supervisorScope, has ended.
                        BlockingSafeRunner {
                            DevListStatusChangeCoroutine(step, false, this@DeviceListManagerImplement, devices, false, callback,
                                home, jobs, cloudServiceInfo, firmwareList, aiAnalysisInfo)(loadScope)
                        }.run()
                    }
                })
                // each other home's devices are kept for its page of the pager (the end waits for these jobs too)
                getHomes().filter { it.groupId != home }.mapTo(jobs) { other -> loadScope.launch { saveHomeDevices(other.groupId) } }
            }
            // The loading flag is cleared before the jobs are joined below.
            setLoading(false)
            // Each of the three jobs, or null when no step set it, is moved into a nullable ref
            // for the wait.
            handleCloudDeviceListCoroutine(Ref.ObjectRef<Job?>().apply { element = cloudServiceInfo.element },
                Ref.ObjectRef<Job?>().apply { element = firmwareList.element },
                Ref.ObjectRef<Job?>().apply { element = aiAnalysisInfo.element }, jobs, false, code, callback)
        }
    }

    /**
     * The account's homes from the cloud (the deviceGroupList of getDeviceGroupList): they are the
     * manager's homes and, each as a group of no parent, the groups the device tab's pager shows
     * (before the groups of a home).
     */
    private suspend fun reqCloudHomeList(): Int {
        // An empty JSON object is the whole request. A failure returns its code and leaves the
        // homes and groups as they were.
        val (code, body) = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getDeviceGroupList", JSONObject().toString())
        if (code != 0) return code
        // A body that does not parse, or holds no list, gives no homes; homeList is then emptied
        // below and 0 is still returned.
        val homes = TPGson.fromJson(body, HomeGroupList::class.java)?.homeGroupList.orEmpty()
        synchronized(homeList) {
            homeList.clear()
            // Each home takes its id, name, identity and counts from the cloud's group entry.
            homes.mapTo(homeList) { HomeBean(it.groupId, it.groupTag.name, it.identity, it.groupTag.deviceNumber, it.groupTag.roomNumber, false) }
        }
        // the homes' own groups (a parent home) stay
        val rooms = synchronized(groupList) { groupList.filter { !it.parentGroupId.isNullOrEmpty() } }
        // Homes come first, as groups without a parent, followed by the kept rooms; the earlier
        // parentless groups are replaced. Groups H1 and R1 (in H1) become H1, H2, R1 when the
        // cloud sends H1 and H2.
        setGroups(homes.map { GroupBean(it.groupId, it.identity, "", it.groupTag.name, 0, it.groupTag.deviceNumber, false) } + rooms)
        // Posts IndexHolder(0), with device counts brought up to date.
        notifyHomeListChanged(true)
        return 0
    }

    /** Home [homeId]'s devices from the cloud, stored and listed for that home (not the one shown). */
    private suspend fun saveHomeDevices(homeId: String) {
        val (code, devices) = reqCloudDeviceList(homeId)
        // A failed request keeps the home's previous list.
        if (code != 0) return
        // The store's steps for this home are ignored.
        TPDeviceInfoStorageContext.setupDeviceList2(ArrayList(devices), -1, homeId, DevListStatusCallback {})
        // Each device is wrapped from the store's bean for its cloud id, with list type 0; the
        // home's list is replaced and the counts updated.
        setDevicesForHome(homeId, devices.mapTo(ArrayList<DeviceForList>()) { DeviceForListWrapper(TPDeviceInfoStorageContext.getDeviceBeanByCloudId(it.deviceId, -1, 0), 0) })
    }

    /** The homes whose device count updateDeviceNumber asks. */
    val homeBeanList: List<HomeBean>
        get() = getHomes()

    /**
     * "" for an unknown home.
     */
    fun fetchGroupName(groupId: String): String = getHomes().firstOrNull { it.groupId == groupId }?.name ?: ""

    /** The cloud's devices of home [groupId] ([deviceType] -1: of every type), to count them. */
    suspend fun requestDeviceNumber(groupName: String, groupId: String, deviceType: Int): Pair<Int, List<DeviceListBean>> {
        // groupName and deviceType only go to the log; devices of every type come back.
        TPLog.d(TAG, "requestDeviceNumber $groupName $deviceType")
        return reqCloudDeviceList(groupId)
    }

    /**
     * The count is simply the list's size.
     */
    fun calculateDeviceNumber(devices: List<DeviceListBean>): Int = devices.size

    /** The cloud's devices of home [homeId], page by page (a page's nextIndex is where the next one starts). */
    private suspend fun reqCloudDeviceList(homeId: String): Pair<Int, List<DeviceListBean>> {
        // With 120 devices, index 0 gives 50 and nextIndex 50; index 50 gives 50 and nextIndex
        // 100; index 100 gives 20 and nextIndex 120; index 120 gives none, and the loop stops with
        // all 120.
        val devices = ArrayList<DeviceListBean>()
        var index = 0
        while (true) {
            val param = JSONObject().put("pGroupId", homeId).put("index", index).put("limit", CLOUD_LIST_PAGE_SIZE)
            val (code, body) = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getDeviceList", param.toString())
            // A failed page returns its code together with the devices gathered so far.
            if (code != 0) return Pair(code, devices)
            // A body that does not parse ends the paging, and the result counts as success.
            val page = TPGson.fromJson(body, DeviceList::class.java) ?: break
            devices.addAll(page.deviceList.orEmpty())
            // An empty page, or a nextIndex that does not move past the current index, ends the
            // loop, so the same page is never asked for again and again.
            if (page.deviceList.isNullOrEmpty() || page.nextIndex <= index) break
            index = page.nextIndex
        }
        return Pair(0, devices)
    }

    /** Step 0: the store reads its lists (and the devices' module specs) from its database. */
    fun loadModuleSpecFromDb() {
        TPDeviceInfoStorageContext.readListFromDB()
    }

    /** Keeps a flag of the local list and posts the step on the bus when it is set. */
    fun updateLocalDevFlag(step: LocalDevLoadStep, flag: Boolean) {
        // Every flag is stored, but only a true one is posted, with the step itself as the event.
        synchronized(localDevFlags) { localDevFlags[step] = flag }
        if (flag) BaseApplication.instance.busManager.postEvent(step)
    }

    /** Keeps the cloud's list; unless [notSaveToDb], the home shown lists its devices as the store holds them. */
    fun saveDeviceList(list: List<DeviceListBean>, notSaveToDb: Boolean) {
        synchronized(cloudDeviceBeans) {
            // The list is replaced as a whole under its lock.
            cloudDeviceBeans.clear()
            cloudDeviceBeans.addAll(list)
        }
        // notSaveToDb true keeps the list without touching the shown home's devices.
        if (!notSaveToDb) applyDeviceList(list)
    }

    /** The home shown lists [list]'s devices as the store holds them (a device already listed is brought up to date). */
    fun applyDeviceList(list: List<DeviceListBean>) {
        // The listed devices are keyed by cloud id so their objects can be reused.
        val known = currentDevices().associateBy { it.cloudDeviceID }
        val devices = list.map { bean ->
            val stored = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(bean.deviceId, -1, 0)
            // A device already listed keeps its object and is updated from the store's bean, while
            // a new one is wrapped with list type 0. Devices missing from the list are dropped,
            // and the order follows the cloud's list.
            known[bean.deviceId]?.apply { updateDevice(stored) } ?: DeviceForListWrapper(stored, 0)
        }
        // The list is always stored under the home shown.
        setDevicesForHome(getCurrentHome(), devices.toMutableList())
        // setDevicesForHome recounted without posting; this call posts IndexHolder(0).
        notifyHomeListChanged(true)
    }

    /** Tells the device tab that the list changed: MainActivity has it read the list again in place (page 0). */
    fun notifyDeviceListChanged() {
        // Posts PageIndex(0).
        BaseApplication.instance.busManager.postEvent(PageIndex(0))
    }

    /**
     * The same as updateLoadingStatus with code 0.
     */
    fun updateLoadingState(state: DeviceCache) = updateLoadingStatus(state, 0)

    fun setCloudServiceInfoLoaded(loaded: Boolean) {
        cloudServiceInfoLoaded = loaded
    }

    fun setAiAnalysisInfoLoaded(loaded: Boolean) {
        aiAnalysisInfoLoaded = loaded
    }

    /**
     * Live maps: callers of pairedFlags and errorMessages write into them directly, without a
     * lock.
     */
    private val devicePairedFlags = HashMap<String, Boolean>()
    private val deviceErrorMessages = HashMap<String, String>()

    /** The state a device's cloud request set (CloudResponseHandler keeps it on code 0), by device id. */
    fun pairedFlags(): MutableMap<String, Boolean> = devicePairedFlags

    /** The error message of a device's last cloud request ("" after a success), by device id. */
    fun errorMessages(): MutableMap<String, String> = deviceErrorMessages

    // </editor-fold>
}

/** DeviceNumberUpdateCoroutine's form of a home's device count. */
fun HomeBean.setDeviceNumber(number: Int) {
    // The count is stored as given.
    deviceNumber = number
}

/*
 * Adapts a DeviceBean to the DeviceForList interface used by device lists. Most properties read
 * through to the wrapped bean on each access, and setters write straight back into it. Beside the
 * bean, the wrapper keeps its own state: a channelList of ChannelListItem wrappers rebuilt from
 * the bean's channels, a device-level alarm config map keyed by group ID, a tag map, share info
 * looked up once at construction, and local sleep, expandable and mesh-discover flags. Swapping
 * the bean through setDeviceBean or updateDevice rebuilds the channel wrappers and carries each
 * surviving channel's alarm configs over by channel ID. Share, deposit and permission answers
 * combine bean flags with ShareService and DepositService results, and most members bracket their
 * work with MethodTrace.enter and exit calls that carry a per-member number.
 */
package app.channel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.devicelistmanagerexport.bean.AlarmConfig
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceShareStatus
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.devicelistmanagerexport.bean.SmartLockStatus
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.AudioPermissionBean
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.MultiMediaUploadCapability
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.RouterCustomBandInfo
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import com.jaltatia.tplibcomm.bean.RouterWanStatus
import com.jaltatia.tplibcomm.bean.SmbRouterApInfo
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpshareexportmodule.ShareService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

/**
 * Holds the given DeviceBean by reference, so every setter on this wrapper changes that same bean
 * object, and anyone else holding it sees the change. listType defaults to 0. It is passed to
 * every ChannelListItem built here, and getShareStatus computes a real status only when it is 0.
 */
class DeviceForListWrapper(device: DeviceBean, override val listType: Int = 0) : DeviceForList {
    /**
     * Resolved on the first read through getShareService and reused for the life of this wrapper.
     * audioPermissionStr, isDeviceHasAudioPermission and isDeviceHasMsgPermission go through it,
     * while isSupportPlayback looks up its share service separately through ARouter on each call.
     */
    private val shareServiceLazy = lazy{ShareServiceFactoryAlt.getShareServiceAlt()}
    private val unusedLazy = lazy { DeviceListServiceFactory.getDeviceListService() }

    /**
     * Replaced through setDeviceBean, which updateDevice also reaches. Every read-through property
     * reads whichever bean is current, so two reads can differ if the bean is swapped in between.
     */
    private var deviceBean: DeviceBean = device

    /**
     * Stays null until the alarmConfigMap getter first runs and creates it. Group lookups and
     * updates go through that getter, never through this field directly.
     */
    private var _alarmConfigMap: ConcurrentHashMap<String, AlarmConfig>? = null

    /**
     * Filled in init from ShareListCache and not refreshed by setDeviceBean, so after a bean swap
     * it still holds the result found at construction unless a caller assigns it. When it is null,
     * isOthers, isInSharePeriod and isShareEnable count the share-derived part as false.
     */
    override var shareInfo: ShareInfoForDevList? = null
    /**
     * Set only by setLowPowerSleep and read only by isSleep. Nothing here derives it from the
     * bean.
     */
    private var _sleep = false

    /**
     * Defaults to true, so a new NVR or multi-sensor device reports expandable until
     * setExpandable(false) is called.
     */
    private var _expandable = true

    private var _belongGroupID = ""

    /**
     * Holds the channel wrappers shown as this device's children, in the bean's channel order.
     * Iterators over a CopyOnWriteArrayList work on the array as it was when iteration began.
     * Between the clear and the refill in rebuildChannels, a reader can still see an empty or
     * partly filled list. This property must stay declared above init: init calls rebuildChannels,
     * and a property declared further down would not be initialized yet when that call runs.
     */
    override val channelList = CopyOnWriteArrayList<ChannelForList>()

    /**
     * Caller-defined data keyed by string. Values are never null, which copyTagsFrom enforces by
     * skipping null entries.
     */
    private val _tags = mutableMapOf<String, Any>()

    init {
        MethodTrace.enter(30474)
        // The share record is found by the bean's cloud ID and channel ID. The third argument is
        // true for NVRs and for devices that support multiple sensors.
        shareInfo = ShareListCache.findShareInfoInList(device.cloudDeviceID, device.channelID, device.isNVR() || device.isSupportMultiSensor)
        // Builds the first set of channel wrappers. channelList is still empty at this point, so
        // no alarm configs are carried over on this run.
        rebuildChannels()
        MethodTrace.exit(30474)
    }

    /**
     * A local flag that is independent of the bean and survives setDeviceBean. isMeshDiscover
     * reads it, and setMeshDiscover sets it without tracing.
     */
    private var meshDiscover = false

    override val isMeshDiscover: Boolean get() = meshDiscover

    override fun setMeshDiscover(isMeshDiscover: Boolean) {
        this.meshDiscover = isMeshDiscover
    }

    /**
     * Starts as an empty list. The getter hands out this stored list itself and the setter
     * replaces the reference, so a caller that mutates the returned list changes what every later
     * reader sees.
     */
    private var _meshDiscoverMainRouterWifiList = ArrayList<RouterHostWifiInfoForMeshAdding>()

    /**
     * Returns the stored wrapper at that position. For any index outside 0 until size, such as -1
     * or size, it returns a fresh ChannelListItem with a null bean instead of throwing. The
     * placeholder is new on each call and is never added to channelList. For example, with two
     * channels, index 1 returns the stored second item and index 2 returns a placeholder.
     */
    fun getChannelByIndex(channelIndex: Int): ChannelForList {
        MethodTrace.enter(30646)
        val wrapped = if (channelIndex in 0 until channelList.size) {
            channelList[channelIndex]
        } else {
            ChannelListItem(null, listType)
        }
        MethodTrace.exit(30646)
        return wrapped
    }

    /**
     * Looks the channel up by ID in the current bean and wraps it in a new ChannelListItem on
     * every call, so the result is never the instance held in channelList. getChannelBeanByID
     * returns the stored instance instead. Returns null when the bean has no channel with that ID.
     */
    fun getWrappedChannelByID(id: Int): ChannelForList? {
        MethodTrace.enter(30656)
        val wrapped = deviceBean.getChannelBeanByID(id)?.let {
            ChannelListItem(it, listType)
        }
        MethodTrace.exit(30656)
        return wrapped
    }

    override fun batteryDoorbellWeakRepeaterNeedUpgrade(): Boolean {
        MethodTrace.enter(30675)
        val wrapped = deviceBean.batteryDoorbellWeakRepeaterNeedUpgrade()
        MethodTrace.exit(30675)
        return wrapped
    }


    /**
     * Builds a minimal wrapper on a default DeviceBean that carries only cloudDeviceID, type and
     * maxChannelNumber, each read through this wrapper's getters from the current bean. listType
     * is not passed, so it falls back to 0. Tags, alarm configs, local flags and the mesh list are
     * not copied. The new wrapper's own init runs a fresh share lookup and channel build against
     * the new bean.
     */
    override fun buildBeanForMove(): DeviceForList {
        MethodTrace.enter(30569)
        val wrapped = DeviceForListWrapper(
            device = DeviceBean().also {
                it.cloudDeviceID = cloudDeviceID
                it.type = type
                it.maxChannelNumber = maxChannelNumber
            }
        )
        MethodTrace.exit(30569)
        return wrapped
    }

    /**
     * Returns the live bean, not a copy. Changes made through it appear in every read-through
     * property here, but channelList is not rebuilt until rebuildChannels runs.
     */
    fun getDeviceBean(): DeviceBean {
        return deviceBean
    }

    /**
     * Removing a missing key does nothing.
     */
    override fun clearTag(key: String) {
        MethodTrace.enter(31257)
        _tags.remove(key)
        MethodTrace.exit(31257)
    }

    /**
     * Replaces all tags with the given entries. An empty map clears every tag. Entries whose value
     * is null are dropped, so {"a" to 1, "b" to null} leaves only "a".
     */
    override fun copyTagsFrom(tagSet: Map<String, Any?>) {
        MethodTrace.enter(31286)
        _tags.clear()
        tagSet.forEach {
            it.value?.let { v -> _tags[it.key] = v }
        }
        MethodTrace.exit(31286)
    }

    /**
     * The first call creates the service through ShareServiceFactoryAlt. Later calls return that
     * same instance.
     */
    fun getShareService():ShareService {
        MethodTrace.enter(30480)
        val wrapped = shareServiceLazy.value
        MethodTrace.exit(30480)
        return wrapped
    }

    /**
     * Rebuilds channelList from the current bean's channels while keeping each channel's alarm
     * settings. It first records every old wrapper's alarmConfigMap by channel ID, then clears the
     * list and creates one ChannelListItem per bean channel. It copies every entry of the old map
     * for the same ID into the new item's map. For example, with old channels 1 and 2 and a new
     * bean holding 2 and 3: channel 2 keeps its configs, channel 3 starts with whatever its new
     * item holds, and channel 1's configs are dropped. If two old wrappers share an ID, the later
     * one's map is the one kept.
     */
    fun rebuildChannels() {
        MethodTrace.enter(31360)
        val oldConfigsByChannel = ConcurrentHashMap<Int, ConcurrentHashMap<String, AlarmConfig>>()
        channelList.forEach {
            // Stores the old map object itself, not a copy. Its entries are copied into the new
            // items below, so the new items do not share the old map.
            oldConfigsByChannel[it.getChannelID()] = it.alarmConfigMap
        }
        // Clearing before refilling means a concurrent reader can briefly see an empty or partly
        // built list.
        channelList.clear()

        // mapTo appends in the bean's channel order, so indexes in channelList match the bean's
        // list, which getChannelByIndex relies on.
        deviceBean.channelList.mapTo(channelList) {
            ChannelListItem(it, listType).also { item ->
                oldConfigsByChannel[item.getChannelID()]?.let { existConfigMap ->
                    existConfigMap.forEach { existConfig ->
                        item.alarmConfigMap[existConfig.key] = existConfig.value
                    }
                }
            }
        }
        MethodTrace.exit(31360)
    }

    /**
     * Swaps in the new bean and at once rebuilds the channel wrappers so that channelList matches
     * it. Configs of channels whose IDs survive are kept. shareInfo, tags, the device-level
     * alarmConfigMap and the local flags stay as they were.
     */
    fun setDeviceBean(bean: DeviceBean) {
        MethodTrace.enter(30492)
        this.deviceBean = bean
        rebuildChannels()
        MethodTrace.exit(30492)
    }

    /**
     * Two wrappers are equal only if both are exactly this class, so a subclass instance never
     * matches. Their current beans must also agree on deviceUuid, deviceID and type. listType,
     * tags and channel wrappers are not compared. Because these values read through to the bean,
     * equality between two wrappers can change after setDeviceBean.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31224)
        if (this === other) {
            MethodTrace.exit(31224)
            return true
        }
        if (other?.javaClass != DeviceForListWrapper::class.java) {
            MethodTrace.exit(31224)
            return false
        }

        other as DeviceForListWrapper

        if (deviceUuid != other.deviceUuid) {
            MethodTrace.exit(31224)
            return false
        }
        if (deviceID != other.deviceID) {
            MethodTrace.exit(31224)
            return false
        }
        val wrapped = type == other.type
        MethodTrace.exit(31224)
        return wrapped
    }

    /**
     * Counts the channel wrappers whose isActive() is true. It builds a filtered list only to take
     * its size, and an empty channelList gives 0.
     */
    override val activeChannelNum: Int get() {
        MethodTrace.enter(30720)
        val wrapped = channelList.filterTo(mutableListOf()) { it.isActive() }.size
        MethodTrace.exit(30720)
        return wrapped
    }


    /**
     * A device-wide answer straight from the bean, unlike getAlarmConfigByGroup, which reads this
     * wrapper's group map.
     */
    override fun getAlarmConfig(mode: Int): Boolean {
        MethodTrace.enter(30883)
        val wrapped = deviceBean.getAlarmConfig(mode)
        MethodTrace.exit(30883)
        return wrapped
    }

    /**
     * Reads the group's entry from alarmConfigMap: mode 1 picks the at-home value, and any other
     * mode picks the out-door value. With no entry for the group, the result is false for mode 1
     * and true for every other mode. For example, an unknown group with mode 2 gives true.
     */
    override fun getAlarmConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.enter(30896)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.alarmOnAtHome
            } else {
                it.alarmOnOutDoor
            }
        } ?: (mode != 1)
        MethodTrace.exit(30896)
        return wrapped
    }

    /**
     * Creates the map on the first read and returns that same instance afterwards. Callers,
     * including updateAlarmConfigMap, change it in place. It belongs to the device and is separate
     * from each channel item's own alarmConfigMap, which rebuildChannels carries over.
     */
    override val alarmConfigMap: ConcurrentHashMap<String, AlarmConfig> get() {
        MethodTrace.enter(30502)
        if (_alarmConfigMap == null) {
            _alarmConfigMap = ConcurrentHashMap()
        }
        val wrapped = _alarmConfigMap!!
        MethodTrace.exit(30502)
        return wrapped
    }

    override fun getAlarmPushConfig(mode: Int): Boolean {
        MethodTrace.enter(30865)
        val wrapped = deviceBean.getAlarmPushConfig(mode)
        MethodTrace.exit(30865)
        return wrapped
    }

    /**
     * Follows the same lookup as getAlarmConfigByGroup but for push settings. A missing group
     * gives false for mode 1 and true for any other mode.
     */
    override fun getAlarmPushConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.enter(30876)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.alarmPushOnAtHome
            } else {
                it.alarmPushOnOutDoor
            }
        } ?: (mode != 1)
        MethodTrace.exit(30876)
        return wrapped
    }

    /**
     * Read-through only; setAlias writes the bean's alias.
     */
    override val alias: String
        get() {
            MethodTrace.enter(30689)
            val wrapped = deviceBean.alias
            MethodTrace.exit(30689)
            return wrapped
        }

    /**
     * Builds a JSON list with one AudioPermissionBean per channel of the bean, not per entry of
     * channelList. A channel is marked true unless the device is shared from VMS. In that case the
     * share status for the cloud ID and that channel must have bit 0x20 set: status 0x21 gives
     * true and 0x01 gives false. An empty channel list serializes as an empty JSON list.
     */
    override val audioPermissionStr: String get() {
        MethodTrace.enter(31774)
        val audioInfos = mutableListOf<AudioPermissionBean>()
        deviceBean.channelList.forEach {
            audioInfos.add(
                AudioPermissionBean(
                    it.channelID,
                    !deviceBean.isShareFromVMS || (getShareService().getShareStatus(
                        deviceBean.cloudDeviceID,
                        it.channelID,
                        false
                    )
                            and 0x20) == 32
                )
            )
        }
        // A null result from TPGson becomes "", so the property never returns null.
        val wrapped = TPGson.toJson(audioInfos) ?: ""
        MethodTrace.exit(31774)
        return wrapped
    }

    override val batteryDoorbellRepeaterID: String
        get() {
            MethodTrace.enter(32022)
            val wrapped = deviceBean.batteryDoorbellRepeaterID
            MethodTrace.exit(32022)
            return wrapped
        }

    override val batteryDoorbellWeakRepeaterFirmwareVersion: String get() {
        MethodTrace.enter(31233)
        val wrapped =  deviceBean.batteryDoorbellWeakRepeaterFirmwareVersion
        MethodTrace.exit(31233)
        return wrapped
    }

    /**
     * Uses getChannelByIndex, so an index out of range yields a placeholder item rather than null.
     */
    override fun getChannel(channelIndex: Int): ChannelForCover {
        MethodTrace.enter(32045)
        val wrapped = getChannelByIndex(channelIndex)
        MethodTrace.exit(32045)
        return wrapped
    }

    /**
     * Searches the stored wrappers and returns the first one whose ID matches, or null. It can
     * miss a channel that the bean gained after the last rebuild.
     */
    override fun getChannelBeanByID(channelID: Int): ChannelForList? {
        MethodTrace.enter(31056)
        val wrapped = channelList.firstOrNull { it.getChannelID() == channelID }
        MethodTrace.exit(31056)
        return wrapped
    }

    /**
     * Unlike getChannelBeanByID, this builds a new wrapper from the bean on every call through
     * getWrappedChannelByID.
     */
    override fun getChannelBeanById(channelID: Int): ChannelForCover? {
        MethodTrace.enter(32049)
        val wrapped =getWrappedChannelByID(channelID)
        MethodTrace.exit(32049)
        return wrapped
    }
    override val channelID: Int
        get() {
            MethodTrace.enter(30582)
            val wrapped = deviceBean.channelID
            MethodTrace.exit(30582)
            return wrapped
        }


    /**
     * Counts channelList, which can lag behind the bean's own channel list until rebuildChannels
     * or setChannelList runs.
     */
    override val channelNum: Int
        get() {
            MethodTrace.enter(30963)
            val wrapped = channelList.size
            MethodTrace.exit(30963)
            return wrapped
        }

    /**
     * A null array from the bean becomes an empty IntArray, so callers never get null.
     */
    override fun getChannelSensorIDList(channelID: Int): IntArray {
        MethodTrace.enter(31902)
        val wrapped = deviceBean.getChannelSensorIDList(channelID)
        MethodTrace.exit(31902)
        return wrapped ?: IntArray(0)
    }

    /**
     * Both accessors read and write the bean's field directly, with no local copy.
     */
    override var chargingStationErrorStatus: Int get() {
        MethodTrace.enter(31833)
        val wrapped = deviceBean.chargingStationErrorStatus
        MethodTrace.exit(31833)
        return wrapped
    }
    set(newState) {
        MethodTrace.enter(31835)
        deviceBean.chargingStationErrorStatus = newState
        MethodTrace.exit(31835)
    }

    override var chargingStationStatus: Int get() {
        MethodTrace.enter(31836)
        val wrapped = deviceBean.chargingStationStatus
        MethodTrace.exit(31836)
        return wrapped
    }
    set(newState) {
        MethodTrace.enter(31842)
        deviceBean.chargingStationStatus = newState
        MethodTrace.exit(31842)

    }

    /**
     * Gives the same count as channelNum.
     */
    override fun getChildCount(): Int {
        MethodTrace.enter(30950)
        val wrapped = channelList.size
        MethodTrace.exit(30950)
        return wrapped
    }

    /**
     * Returns the live list itself without tracing. Adding or removing entries through it changes
     * this wrapper's children directly.
     */
    override fun getChildren(): List<ChannelForList> {
        return channelList
    }

    override val cloudDeviceID: String
        get() {
            MethodTrace.enter(30574)
            val wrapped = deviceBean.cloudDeviceID
            MethodTrace.exit(30574)
            return wrapped
        }

    /**
     * Returns a new mutable map with the current tags. Later setTag or clearTag calls do not
     * change it, and changing it does not touch the tags here.
     */
    override fun getCopyTags(): Map<String, Any> {
        MethodTrace.enter(31269)
        val copy = mutableMapOf<String, Any>()
        _tags.forEach {
            copy[it.key] = it.value
        }
        MethodTrace.exit(31269)
        return copy
    }

    override val coverUri: String
        get() {
            MethodTrace.enter(30860)
            val wrapped = deviceBean.coverUri
            MethodTrace.exit(30860)
            return wrapped
        }

    override var customType: String get() {
        MethodTrace.enter(31659)
        val wrapped = deviceBean.customType
        MethodTrace.exit(31659)
        return wrapped
    }
    set(type) {
        MethodTrace.enter(31082)
        deviceBean.customType = type
        MethodTrace.exit(31082)
    }

    override val devID: String
        get() {
            MethodTrace.enter(30700)
            val wrapped = deviceBean.devID
            MethodTrace.exit(30700)
            return wrapped
        }

    /**
     * Reads the bean's hostUuid, a different field from the deviceUuid that equals compares.
     */
    override val deviceHostUuid: String
        get() {
            MethodTrace.enter(30735)
            val wrapped = deviceBean.hostUuid
            MethodTrace.exit(30735)
            return wrapped
        }

    override val deviceID: Long
        get() {
            MethodTrace.enter(30695)
            val wrapped = deviceBean.deviceID
            MethodTrace.exit(30695)
            return wrapped
        }

    /**
     * Returns -1 when the bean has no channel with this ID.
     */
    override fun getDeviceIdUnderChannel(channelID: Int): Long {
        MethodTrace.enter(31445)
        val wrapped = deviceBean.getChannelBeanByID(channelID)?.deviceIdUnderChannel ?: -1L
        MethodTrace.exit(31445)
        return wrapped
    }

    override val deviceModel: String
        get() {
            MethodTrace.enter(31124)
            val wrapped = deviceBean.model
            MethodTrace.exit(31124)
            return wrapped
        }

    override val deviceShare: Int
        get() {
            MethodTrace.enter(31121)
            val wrapped = deviceBean.deviceShare
            MethodTrace.exit(31121)
            return wrapped
        }

    /**
     * The getter returns the bean's list object itself. isVirtualDevice checks the same list, and
     * the setter replaces it.
     */
    override var deviceType: ArrayList<String> get() {
        MethodTrace.enter(31066)
        val wrapped = deviceBean.deviceType
        MethodTrace.exit(31066)
        return wrapped
    }
    set(type) {
        MethodTrace.enter(31062)
        deviceBean.deviceType = type
        MethodTrace.exit(31062)
    }

    /**
     * Reads the same bean field as userIcon, but without a nullable type.
     */
    override val deviceUserIcon: String get() {
        MethodTrace.enter(31869)
        val wrapped = deviceBean.userIcon
        MethodTrace.exit(31869)
        return wrapped
    }

    override val deviceUuid: String
        get() {
            MethodTrace.enter(30733)
            val wrapped = deviceBean.deviceUuid
            MethodTrace.exit(30733)
            return wrapped
        }

    /**
     * A CloudDeviceBean answers with its userType, and any other bean answers with
     * discoverFeatureType. isDiscover uses the same type test.
     */
    override val discoverFeatureType: Int get() {
        MethodTrace.enter(31496)
        val wrapped = if (deviceBean is CloudDeviceBean) {
            (deviceBean as CloudDeviceBean).userType
        } else {
            deviceBean.discoverFeatureType
        }
        MethodTrace.exit(31496)
        return wrapped
    }

    /**
     * Uses the same split as discoverFeatureType: a CloudDeviceBean supplies username, and any
     * other bean supplies userName, which hasLogin also reads.
     */
    override val discoverUsername: String get() {
        MethodTrace.enter(31503)
        val wrapped = if (deviceBean is CloudDeviceBean) {
            (deviceBean as CloudDeviceBean).username
        } else {
            deviceBean.userName
        }
        MethodTrace.exit(31503)
        return wrapped
    }

    /**
     * Returns null unless the device supports multi-sensor and has at least one channel. The
     * result always has two slots. For panorama and close-up devices, a fisheye channel goes to
     * slot 1 and any other channel goes to slot 0; when several match, the last one wins, and a
     * slot with no match stays 0. Other devices take the first two channels in list order; with
     * fewer than two channels they get an empty array.
     */
    override val doubleSensorChannelID: IntArray get() {
        MethodTrace.enter(31113)
        // The non-panorama path requires more than one channel, which guarantees that indexes 0
        // and 1 below exist.
        val wrapped = if (deviceBean.isSupportMultiSensor && deviceBean.channelListSize != 0 &&
            (deviceBean.isPanoramaCloseupDevice() || deviceBean.channelListSize > 1)) {
            // Both slots start at 0, so a panorama device with no fisheye channel keeps 0 in slot
            // 1.
            val channelIds = IntArray(2)
            if (deviceBean.isPanoramaCloseupDevice()) {
                // Each channel overwrites its slot, so later channels win. Channels 2 (not
                // fisheye) then 5 (fisheye) give [2, 5]. Channels 2 and 3, both without fisheye,
                // give [3, 0].
                deviceBean.channelList.forEach {
                    if (it.isSupportFishEye) {
                        channelIds[1] = it.channelID
                    } else {
                        channelIds[0] = it.channelID
                    }
                }
            } else {
                // Takes positions 1 and 0 of the bean's list in order. Channels with IDs 4 then 7
                // give [4, 7].
                channelIds[1] = deviceBean.channelList[1].channelID
                channelIds[0] = deviceBean.channelList[0].channelID
            }
            channelIds
        } else {
            null
        }
        MethodTrace.exit(31113)
        // A null result becomes an empty IntArray here, so callers always receive an array.
        return wrapped ?: IntArray(0)
    }


    override val factoryDeviceModel: String
        get() {
            MethodTrace.enter(31126)
            val wrapped = deviceBean.factoryDeviceModel
            MethodTrace.exit(31126)
            return wrapped
        }

    override val firmwareVersion: String
        get() {
            MethodTrace.enter(31231)
            val wrapped = deviceBean.firmwareVersion
            MethodTrace.exit(31231)
            return wrapped
        }

    override val flipType: Int get() {
        MethodTrace.enter(31410)
        val wrapped = deviceBean.imageSwitchFlipType
        MethodTrace.exit(31410)
        return wrapped
    }

    override val fwID: String get() {
        MethodTrace.enter(31915)
        val wrapped = deviceBean.fwID
        MethodTrace.exit(31915)
        return wrapped
    }

    override var gasSensorWorkingStatus: String get() {
        MethodTrace.enter(31826)
        val wrapped = deviceBean.gasSensorWorkingStatus
        MethodTrace.exit(31826)
        return wrapped
    }
    set(status) {
        MethodTrace.enter(31830)
        deviceBean.gasSensorWorkingStatus = status
        MethodTrace.exit(31830)
    }

    override val hWVersion: String
        get() {
            MethodTrace.enter(31417)
            val wrapped = deviceBean.hwVersion
            MethodTrace.exit(31417)
            return wrapped
        }

    /**
     * Reads the same bean field as hWVersion.
     */
    override val hardwareVersion: String get() {
        MethodTrace.enter(31131)
        val wrapped = deviceBean.hwVersion
        MethodTrace.exit(31131)
        return wrapped
    }

    /**
     * True once the bean's userName is non-empty. The name itself is not checked further.
     */
    override val hasLogin: Boolean get() {
        MethodTrace.enter(31473)
        val wrapped = deviceBean.userName.isNotEmpty()
        MethodTrace.exit(31473)
        return wrapped
    }

    override val hwID: String get() {
        MethodTrace.enter(31919)
        val wrapped = deviceBean.hwID
        MethodTrace.exit(31919)
        return wrapped
    }

    override val httpPort: Int get() {
        MethodTrace.enter(31140)
        val wrapped = deviceBean.httpPort
        MethodTrace.exit(31140)
        return wrapped
    }

    override val iP: String
        get() {
            MethodTrace.enter(31135)
            val wrapped = deviceBean.ip
            MethodTrace.exit(31135)
            return wrapped
        }

    /**
     * Returns the same bean field as iP.
     */
    override val ip: String get() {
        MethodTrace.enter(31476)
        val wrapped = deviceBean.ip
        MethodTrace.exit(31476)
        return wrapped
    }

    override fun getLenMaskConfig(mode: Int): Boolean {
        MethodTrace.enter(30899)
        val wrapped = deviceBean.getLenMaskConfig(mode)
        MethodTrace.exit(30899)
        return wrapped
    }

    /**
     * Reads the lens-mask values for the group, using at-home for mode 1 and out-door otherwise. A
     * missing group gives false for every mode, unlike the alarm lookups, which default to true
     * outside mode 1.
     */
    override fun getLenMaskConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.enter(30911)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.lensMaskAtHome
            } else {
                it.lensMaskOutDoor
            }
        } ?: false
        MethodTrace.exit(30911)
        return wrapped
    }

    override var lightGroupMemberCount: Int get() {
        MethodTrace.enter(31686)
        val wrapped = deviceBean.lightGroupMemberCount
        MethodTrace.exit(31686)
        return wrapped
    }
    set(lightGroupMemberCount) {
        MethodTrace.enter(31688)
        deviceBean.lightGroupMemberCount = lightGroupMemberCount
        MethodTrace.exit(31688)

    }

    override var lightOnMemberCount: Int get() {
        MethodTrace.enter(31691)
        val wrapped = deviceBean.lightOnMemberCount
        MethodTrace.exit(31691)
        return wrapped
    }
    set(lightOnMemberCount) {

        MethodTrace.enter(31696)
        deviceBean.lightOnMemberCount = lightOnMemberCount
        MethodTrace.exit(31696)
    }

    /**
     * Reports on only when the device is online and the bean's light flag is set. smartLightStatus
     * returns the raw flag whatever the online state.
     */
    override val lightStatus: Boolean get() {
        MethodTrace.enter(31882)
        val wrapped = deviceBean.isOnline && deviceBean.smartLightStatus
        MethodTrace.exit(31882)
        return wrapped
    }


    override val lowPowerCapability: DeviceLowPowerCapability get() {
        MethodTrace.enter(31403)
        val wrapped = deviceBean.lowPowerCapability
        MethodTrace.exit(31403)
        return wrapped
    }

    override val mac: String
        get() {
            MethodTrace.enter(30577)
            val wrapped = deviceBean.mac
            MethodTrace.exit(30577)
            return wrapped
        }

    override val maxChannelNumber: Int
        get() {
            MethodTrace.enter(31041)
            val wrapped = deviceBean.maxChannelNumber
            MethodTrace.exit(31041)
            return wrapped
        }

    override val mediaEncryptSwitchStatus: Boolean get() {
        MethodTrace.enter(31393)
        val wrapped = deviceBean.mediaEncryptStatus
        MethodTrace.exit(31393)
        return wrapped
    }

    /**
     * The getter is untraced and returns the stored list itself, not a copy.
     */
    override var meshDiscoverMainRouterWifiList: ArrayList<RouterHostWifiInfoForMeshAdding> get() {
        return _meshDiscoverMainRouterWifiList
    }
    set(list) {
        MethodTrace.enter(31490)
        _meshDiscoverMainRouterWifiList = list
        MethodTrace.exit(31490)
    }

    override val messagePushStatus: Int
        get() {
            MethodTrace.enter(30585)
            val wrapped = deviceBean.getMessagePushStatusType()
            MethodTrace.exit(30585)
            return wrapped
        }

    override var model: String get() {
        MethodTrace.enter(31414)
        val wrapped = deviceBean.model
        MethodTrace.exit(31414)
        return wrapped
    }
    set(model) {
        MethodTrace.enter(31416)
        deviceBean.model = model
        MethodTrace.exit(31416)
    }

    override val multiMediaUploadCapability: MultiMediaUploadCapability get() {
        MethodTrace.enter(31954)
        val wrapped = deviceBean.multiMediaUploadCapability
        MethodTrace.exit(31954)
        return wrapped
    }

    /**
     * Asks getMultiSensorChannelIds for the IDs using devID and channelID. When it returns null,
     * the result is a single-element array holding the device's own channelID.
     */
    override val multiSensorChannelID: IntArray get() {
        MethodTrace.enter(31993)
        val wrapped = getMultiSensorChannelIds(deviceBean.devID, deviceBean.channelID)?:intArrayOf(deviceBean.channelID)
        MethodTrace.exit(31993)
        return wrapped
    }

    override val multiSensorDeviceType: Int get() {
        MethodTrace.enter(32033)
        val wrapped = deviceBean.multiSensorDeviceType
        MethodTrace.exit(32033)
        return wrapped
    }


    override var needRefreshCover: Boolean get() {
        MethodTrace.enter(31795)
        val wrapped = deviceBean.needRefreshCover
        MethodTrace.exit(31795)
        return wrapped
    }
    set(needRefreshCover) {
        MethodTrace.enter(31799)
        deviceBean.needRefreshCover = needRefreshCover
        MethodTrace.exit(31799)
    }

    public override val networkConnectType: String get() {
        MethodTrace.enter(32015)
        val wrapped = deviceBean.networkConnectType
        MethodTrace.exit(32015)
        return wrapped
    }

    override val newFirmwareVersion: String get() {
        MethodTrace.enter(31384)
        val wrapped = deviceBean.newFirmwareVersion
        MethodTrace.exit(31384)
        return  wrapped
    }

    /**
     * Counts the wrappers whose isHidden is false. An empty channelList gives 0.
     */
    override val notHiddenChildrenCount: Int get() {
        MethodTrace.enter(31372)
        var result = 0
        channelList.forEach {
            if (!it.isHidden) {
                result++
            }
        }
        MethodTrace.exit(31372)
        return result
    }


    override val panelSwitchNum: Int get() {
        MethodTrace.enter(31895)
        val wrapped = deviceBean.panelSwitchNum
        MethodTrace.exit(31895)
        return wrapped
    }

    override val password: String
        get() {
            MethodTrace.enter(31143)
            val wrapped = deviceBean.password
            MethodTrace.exit(31143)
            return wrapped
        }

    override val playbackImageSearchCapability: PlaybackImageSearchCapability get() {
        MethodTrace.enter(31975)
        val wrapped = deviceBean.playbackImageSearchCapability
        MethodTrace.exit(31975)
        return wrapped
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.enter(31456)
        val wrapped = deviceBean.playerHeightWidthRatio
        MethodTrace.exit(31456)
        return wrapped
    }

    override val powerSource: Int get() {
        MethodTrace.enter(31929)
        val wrapped = deviceBean.powerSource
        MethodTrace.exit(31929)
        return wrapped
    }

    override val qRCode: String
        get() {
            MethodTrace.enter(30668)
            val wrapped = deviceBean.qrCode
            MethodTrace.exit(30668)
            return wrapped
        }

    /**
     * Reads the raw relay flag with no online check, unlike lightStatus.
     */
    override val relayStatus: Boolean get() {
        MethodTrace.enter(31884)
        val wrapped = deviceBean.smartRelayStatus
        MethodTrace.exit(31884)
        return wrapped
    }

    override val rotateType: Int get() {
        MethodTrace.enter(31413)
        val wrapped = deviceBean.imageSwitchRotateType
        MethodTrace.exit(31413)
        return wrapped
    }

    override val routerAppVersion: String get() {
        MethodTrace.enter(31508)
        val wrapped = deviceBean.routerAppVersion
        MethodTrace.exit(31508)
        return wrapped
    }

    override val routerCustomBandInfoList: List<RouterCustomBandInfo> get() {
        MethodTrace.enter(31552)
        val wrapped = deviceBean.routerCustomBandInfoList
        MethodTrace.exit(31552)
        return wrapped
    }

    override val routerHostList: List<RouterHostInfo> get() {
        MethodTrace.enter(31565)
        val wrapped = deviceBean.routerHostList
        MethodTrace.exit(31565)
        return wrapped
    }

    override val routerHyfiExtList: List<Int> get() {
        MethodTrace.enter(31563)
        val wrapped = deviceBean.routerHyfiConnectedExtList
        MethodTrace.exit(31563)
        return wrapped
    }

     override val routerInternetCurrentType: String get() {
        MethodTrace.enter(31635)
        val wrapped = deviceBean.routerInternetCurrentType
        MethodTrace.exit(31635)
        return wrapped
    }

    override val routerMeshDiscoverDeviceList: List<RouterMeshDiscoverDevice> get() {
        MethodTrace.enter(31554)
        val wrapped = deviceBean.routerMeshDiscoverDeviceList
        MethodTrace.exit(31554)
        return wrapped
    }

    override val routerMobileWanStatus: RouterWanStatus get() {
        MethodTrace.enter(31634)
        val wrapped = deviceBean.routerMobileWanStatus
        MethodTrace.exit(31634)
        return wrapped
    }

    override val routerWan2Status: RouterWanStatus get() {
        MethodTrace.enter(31632)
        val wrapped = deviceBean.routerWan2Status
        MethodTrace.exit(31632)
        return wrapped
    }

    override val routerWanStatus: RouterWanStatus get() {
        MethodTrace.enter(31628)
        val wrapped = deviceBean.routerWanStatus
        MethodTrace.exit(31628)
        return wrapped
    }

    /**
     * Callers can index the first entry without checking for an empty list.
     */
    override val routerWifiInfoList: List<RouterHostWifiInfo> get() {
        MethodTrace.enter(31545)
        var wifiInfoList = deviceBean.routerWifiInfoList
        // Always hand out at least one entry so the list is never empty
        if (wifiInfoList.isEmpty()) {
            // The substitute list is created on each call and not stored back into the bean, so
            // the bean's list stays empty.
            wifiInfoList = ArrayList<RouterHostWifiInfo>(1).apply {
                add(RouterHostWifiInfo())
            }
        }
        MethodTrace.exit(31545)
        return wifiInfoList
    }

    override var sSID: String get() {
        MethodTrace.enter(31380)
        val wrapped = deviceBean.ssid
        MethodTrace.exit(31380)
        return wrapped
    }
    set(ssid) {
        MethodTrace.enter(31383)
        deviceBean.ssid = ssid
        MethodTrace.exit(31383)
    }

    override val selectedMask: Int get() {
        MethodTrace.enter(31146)
        val wrapped = deviceBean.selectedMask
        MethodTrace.exit(31146)
        return wrapped
    }

    override var sensorAlarmState: Boolean get() {
        MethodTrace.enter(31816)
        val wrapped = deviceBean.sensorAlarmState
        MethodTrace.exit(31816)
        return wrapped
    }
    set(sensorAlarmState) {
        MethodTrace.enter(31818)
        deviceBean.sensorAlarmState = sensorAlarmState
        MethodTrace.exit(31818)
    }

    public override val sensorBatteryPercentage: Int get() {
        MethodTrace.enter(31822)
        val wrapped = deviceBean.sensorBatteryPercentage
        MethodTrace.exit(31822)
        return wrapped
    }

    /**
     * Builds the share or deposit label for this device. For listType 0 there are two main cases.
     * Own devices, and charging stations, show DEPOSITING when a deposit exists, SHARE_FROM for
     * contact-only devices, SHARING or an empty hint according to shareInfo. Otherwise they show
     * SHARE_FROM naming the shareName for VMS shares and the shareOwnerName for others. Devices
     * deposited from others, or with a deposit record they do not own, show DEPOSIT_FROM with the
     * owner account.
     */
    override fun getShareStatus(context: Context): DeviceShareStatus {
        MethodTrace.enter(30841)
        // Any listType other than 0 skips every service lookup and returns an empty hint.
        return if (listType == 0) {
            val depositService = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
            val depositDeviceBeanForShare: DepositDeviceBean? =
                    depositService.findDepositDevice(cloudDeviceID)
            // `&&` binds tighter than `||`, so this reads as (not deposited from others AND not a
            // non-owner deposit record) OR charging station. For example, with a record whose
            // isOwner is false on a device that is not a charging station, the whole test is false
            // and control goes to DEPOSIT_FROM.
            if (!isDepositFromOthers && !(depositDeviceBeanForShare != null && !depositDeviceBeanForShare.isOwner)
                || deviceBean.isChargingStation()) {

                // With a deposit, the hint uses the deposit code when the deposit account is empty
                // and the device is not a charging station, and the account otherwise. A null
                // deposit record takes the code-based hint with "" for non-charging-station
                // devices.
                if (depositService.hasDeposit(cloudDeviceID)) {
                    depositService.getDepositDevice(cloudDeviceID).let {
                        DeviceShareStatus(
                            if (TextUtils.isEmpty(it?.depositAccount) && !deviceBean.isChargingStation()) {
                                context.getString(
                                    R.string.deposit_deviceList_deposi_accountb_hint,
                                    it?.depositCode ?: ""
                                )
                            } else {
                                context.getString(
                                    R.string.deposit_deviceList_deposi_account_hint,
                                    it?.depositAccount
                                )
                            }, DeviceShareStatus.ShareStatus.DEPOSITING
                        )
                    }.also {
                        // `also` returns the status object unchanged, so closing the trace here
                        // does not affect the result. Every branch closes its own trace this way.
                        MethodTrace.exit(30841)
                        it

                    }
                } else if (shareInfo?.shareOwnerName.isNullOrEmpty() || !isOthers) {
                    // Contact-only devices always show SHARE_FROM with the bean's contact owner
                    // name, whatever shareInfo says.
                    if (isOnlyContactDevice){
                        DeviceShareStatus(context.getString(R.string.device_list_cloud_meet_device_owner, deviceBean.contactOwnerName), DeviceShareStatus.ShareStatus.SHARE_FROM).also {
                            MethodTrace.exit(30841)
                            it
                        }
                    }else{
                        // `!= true` treats a null shareInfo the same as not sharing, giving an
                        // empty hint.
                        if (shareInfo?.isSharing != true){
                            DeviceShareStatus("").also {
                                MethodTrace.exit(30841)
                                it
                            }
                        }else {
                            DeviceShareStatus(context.getString(R.string.device_list_device_status_sharing), DeviceShareStatus.ShareStatus.SHARING).also {
                                MethodTrace.exit(30841)
                                it
                            }
                        }
                    }
                } else DeviceShareStatus(context.getString(R.string.device_list_share_from_hint,
                    if (deviceBean.isShareFromVMS) shareInfo?.shareName
                    else shareInfo?.shareOwnerName), DeviceShareStatus.ShareStatus.SHARE_FROM).also {
                    MethodTrace.exit(30841)
                    it
                    }
            } else {
                // Looks the deposit record up again and shows its owner account, or "" when there
                // is no record.
                DeviceShareStatus(context.getString(R.string.deposit_deviceList_deposit_from_hint,
                    depositService.findDepositDevice(
                        cloudDeviceID
                    )?.ownerAccount ?: ""
                ), DeviceShareStatus.ShareStatus.DEPOSIT_FROM).also {
                    MethodTrace.exit(30841)
                    it
                }
            }
        } else
        DeviceShareStatus("").also {
            MethodTrace.exit(30841)
            it
        }
    }

    /**
     * Returns only the hint text, and it repeats every service lookup that getShareStatus
     * performs.
     */
    override fun getShareStatusString(context: Context): String {
        MethodTrace.enter(30846)
        val hint = getShareStatus(context).hintString
        MethodTrace.exit(30846)
        return hint
    }


    override var smartLightStatus: Boolean get() {
        MethodTrace.enter(31667)
        val wrapped = deviceBean.smartLightStatus
        MethodTrace.exit(31667)
        return wrapped
    }
    set(smartLightStatus) {
        MethodTrace.enter(31708)
        deviceBean.smartLightStatus = smartLightStatus

        MethodTrace.exit(31708)
    }

    /**
     * Both accessors defer to the DeviceForList default through super and never touch the bean.
     */
    override var smartLockInfo: SmartLockStatus get() {
        MethodTrace.enter(32041)
        val wrapped = super.smartLockInfo
        MethodTrace.exit(32041)
        return wrapped
    }
    set(status) {
        MethodTrace.enter(32043)
        super.smartLockInfo = status
        MethodTrace.exit(32043)
    }


    override var smartRelayMemberCount: Int get() {
        MethodTrace.enter(31698)
        val wrapped = deviceBean.smartRelayMemberCount
        MethodTrace.exit(31698)
        return wrapped
    }
    set(smartRelayMemberCount) {
        MethodTrace.enter(31702)
        deviceBean.smartRelayMemberCount = smartRelayMemberCount
        MethodTrace.exit(31702)
    }

    override var smartRelayStatus: Boolean get() {
        MethodTrace.enter(31670)
        val wrapped = deviceBean.smartRelayStatus
        MethodTrace.exit(31670)
        return wrapped
    }
    set(smartRelayStatus) {
        MethodTrace.enter(31673)
        deviceBean.smartRelayStatus = smartRelayStatus
        MethodTrace.exit(31673)
    }

    override val smbRouterApInfoList: List<SmbRouterApInfo> get() {
        MethodTrace.enter(31556)
        val wrapped = deviceBean.smbRouterApInfoList
        MethodTrace.exit(31556)
        return wrapped
    }

    override val smbRouterExtApCount: Int get() {
        MethodTrace.enter(31576)
        val wrapped = deviceBean.smbRouterExtApCount
        MethodTrace.exit(31576)
        return wrapped
    }

    override val smbRouterExtRouterCount: Int get() {
        MethodTrace.enter(31573)
        val wrapped = deviceBean.smbRouterExtRouterCount
        MethodTrace.exit(31573)
        return wrapped
    }

    override val smbRouterMwanCount: Int get() {
        MethodTrace.enter(31568)
        val wrapped = deviceBean.smbRouterMwanCount
        MethodTrace.exit(31568)
        return wrapped
    }

    override val smbRouterMwanStateList: List<String> get() {
        MethodTrace.enter(31567)
        val wrapped = deviceBean.smbRouterMwanStateList
        MethodTrace.exit(31567)
        return wrapped
    }


    override val subType: Int get() {
        MethodTrace.enter(30659)
        val wrapped = deviceBean.subType
        MethodTrace.exit(30659)
        return wrapped
    }

    override val sysMode: Int get() {
        MethodTrace.enter(31607)
        val wrapped = deviceBean.sysMode
        MethodTrace.exit(31607)
        return wrapped
    }

    /**
     * Returns null for a missing key, since stored values are never null.
     */
    override fun getTag(key: String): Any? {
        MethodTrace.enter(31251)
        val wrapped = _tags[key]
        MethodTrace.exit(31251)
        return wrapped
    }

    override val token: String get() {
        MethodTrace.enter(31480)
        val wrapped = deviceBean.token
        MethodTrace.exit(31480)
        return wrapped
    }

    override val type: Int get() {
        MethodTrace.enter(30961)
        val wrapped = deviceBean.type
        MethodTrace.exit(30961)
        return wrapped
    }

    public override val unFormatHardDiskNum: Int get() {
        MethodTrace.enter(31859)
        val wrapped = deviceBean.unFormatHardDiskNum
        MethodTrace.exit(31859)
        return wrapped
    }

    /**
     * Assigning null stores "" in the bean, so the getter never returns null after a write here.
     */
    override var userIcon: String? get() {
        MethodTrace.enter(31662)
        val wrapped = deviceBean.userIcon
        MethodTrace.exit(31662)
        return wrapped
    }
    set(userIcon) {
        MethodTrace.enter(31077)
        deviceBean.userIcon = userIcon ?: ""
        MethodTrace.exit(31077)
    }

    override val wds2gEnable: Boolean get() {
        MethodTrace.enter(31645)
        val wrapped = deviceBean.isWds2gEnable
        MethodTrace.exit(31645)
        return wrapped
    }

    override val wds5g1Enable: Boolean get() {
        MethodTrace.enter(31650)
        val wrapped = deviceBean.isWds5g1Enable
        MethodTrace.exit(31650)
        return wrapped
    }

    override val wds5g4Enable: Boolean get() {
        MethodTrace.enter(31653)
        val wrapped = deviceBean.isWds5g4Enable
        MethodTrace.exit(31653)
        return wrapped
    }

    override val wds5gEnable: Boolean get() {
        MethodTrace.enter(31647)
        val wrapped = deviceBean.isWds5gEnable
        MethodTrace.exit(31647)
        return wrapped
    }

    override val wdsRelay2gStatus: String get() {
        MethodTrace.enter(31615)
        val wrapped = deviceBean.wdsRelay2gStatus
        MethodTrace.exit(31615)
        return wrapped
    }

    override val wdsRelay5g1Status: String get() {
        MethodTrace.enter(31625)
        val wrapped =   deviceBean.wdsRelay5g1Status
        MethodTrace.exit(31625)
        return wrapped
    }

    override val wdsRelay5g4Status: String get() {
        MethodTrace.enter(31627)
        val wrapped =  deviceBean.wdsRelay5g4Status
        MethodTrace.exit(31627)
        return wrapped
    }

    override val wdsRelay5gStatus: String get() {
        MethodTrace.enter(31618)
        val wrapped =  deviceBean.wdsRelay5gStatus
        MethodTrace.exit(31618)
        return wrapped
    }

    override val wiredRelayStatus: Int get() {
        MethodTrace.enter(31611)
        val wrapped =   deviceBean.wiredRelayStatus
        MethodTrace.exit(31611)
        return  wrapped
    }


    override fun hasChannelSupportObjectSnapshot(): Boolean {
        MethodTrace.enter(31972)
        val wrapped = deviceBean.hasChannelSupportObjectSnapshotApp()
        MethodTrace.exit(31972)
        return  wrapped
    }

    /**
     * Delegates to the current bean, so the hash changes when setDeviceBean swaps the bean.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(31226)
        val wrapped = deviceBean.hashCode()
        MethodTrace.exit(31226)
        return wrapped
    }

    override val is4GDoorbell: Boolean get() {
        MethodTrace.enter(32003)
        val wrapped = deviceBean.is4GDoorbell()
        MethodTrace.exit(32003)
        return wrapped
    }

    override val isAppCloudIsolate: Boolean get() {
        MethodTrace.enter(31515)
        val wrapped =   deviceBean.isAppCloudIsolate
        MethodTrace.exit(31515)
        return wrapped
    }

    override val isBatteryDoorbell: Boolean get() {
        MethodTrace.enter(30949)
        val wrapped = deviceBean.isBatteryDoorbell()
        MethodTrace.exit(30949)
        return wrapped
    }

    override val isBatteryDoorbellInitiatized: Boolean get() {
        MethodTrace.enter(31792)
        val wrapped = deviceBean.isBatteryDoorbellInitiatized
        MethodTrace.exit(31792)
        return wrapped
    }

    override val isBind: Boolean get() {
        MethodTrace.enter(31116)
        val wrapped = deviceBean.isBind
        MethodTrace.exit(31116)
        return wrapped
    }

    override val isBlueToothEnable: Boolean get() {
        MethodTrace.enter(31375)
        val wrapped = deviceBean.isBlueToothEnable
        MethodTrace.exit(31375)
        return wrapped
    }

    override val isCameraDisplay: Boolean get() {
        MethodTrace.enter(31239)
        val wrapped = deviceBean.isCameraDisplay()
        MethodTrace.exit(31239)
        return wrapped
    }

    override val isChargingStation: Boolean get() {
        MethodTrace.enter(31731)
        val wrapped = deviceBean.isChargingStation()
        MethodTrace.exit(31731)
        return wrapped
    }

    override var isChargingStationPlanning: Boolean get() {
        MethodTrace.enter(31845)
        val wrapped = deviceBean.isChargingStationPlanning
        MethodTrace.exit(31845)
        return wrapped
    }
    set(newState) {
        MethodTrace.enter(31847)
        deviceBean.isChargingStationPlanning = newState
        MethodTrace.exit(31847)

    }

    override val isChargingStationSupport4G: Boolean get() {
        MethodTrace.enter(31732)
        val wrapped = deviceBean.isChargingStationSupport4G
        MethodTrace.exit(31732)
        return wrapped
    }

    override val isCloudRouter: Boolean get() {
        MethodTrace.enter(31467)
        val wrapped = deviceBean.isCloudRouter()
        MethodTrace.exit(31467)
        return wrapped
    }

    override val isDepositFromOthers: Boolean get() {
        MethodTrace.enter(31242)
        val wrapped = deviceBean.isDepositFromOthers()
        MethodTrace.exit(31242)
        return  wrapped
    }


    override val isDevSupportSmartSearchCapability: Boolean get() {
        MethodTrace.enter(31970)
        val wrapped =   deviceBean.isDevSupportSmartSearchCapability()
        MethodTrace.exit(31970)
        return  wrapped
    }

    override val isDeviceGroup: Boolean get() {
        MethodTrace.enter(31069)
        val wrapped = deviceBean.isDevGroup()
        MethodTrace.exit(31069)
        return  wrapped
    }

    /**
     * Devices not shared from VMS always have audio permission. For VMS shares, it checks bit 0x20
     * of the share status for the device's channelID, raised to 0 when negative, so -1 is checked
     * as 0.
     */
    override val isDeviceHasAudioPermission: Boolean get() {
        MethodTrace.enter(31747)
        val wrapped = !deviceBean.isShareFromVMS || (getShareService().getShareStatus(
            deviceBean.cloudDeviceID,
            deviceBean.channelID.coerceAtLeast(0),
            false) and 0x20) == 32
        MethodTrace.exit(31747)
        return wrapped
    }

    /**
     * Only devices shared from others ask the share service about this channel. All other devices
     * return true.
     */
    override fun isDeviceHasMsgPermission(channelID: Int): Boolean {
        MethodTrace.enter(31738)
        val wrapped = if (deviceBean.isShareFromOthers()) {
            getShareService().isDeviceShareEnabled(deviceBean.cloudDeviceID, channelID, 4)
        } else true
        MethodTrace.exit(31738)
        return wrapped
    }

    override fun isDeviceSupportShare(channelID: Int): Boolean {
        MethodTrace.enter(31427)
        val wrapped = deviceBean.isDeviceSupportShare(channelID)
        MethodTrace.exit(31427)
        return wrapped
    }

    override fun isDeviceSupportVAD(): Boolean {
        MethodTrace.enter(31940)
        val wrapped =   deviceBean.isSupportVoiceCallMode
        MethodTrace.exit(31940)
        return   wrapped
    }

    /**
     * All three must hold: the bean supports low power, the device is online, and its low-power
     * capability allows wake-up.
     */
    override val isDeviceWakeUpEnable: Boolean get() {
        MethodTrace.enter(31959)
        val wrapped = deviceBean.isSupportLowPower && deviceBean.isOnline && deviceBean.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(31959)
        return wrapped
    }

    /**
     * Untraced. It is true exactly when the bean is a CloudDeviceBean, the same test the discover
     * getters use.
     */
    override val isDiscover: Boolean get() {
        return deviceBean is CloudDeviceBean
    }


    override val isDoorBell: Boolean get() {
        MethodTrace.enter(30913)
        val wrapped = deviceBean.isDoorBell()
        MethodTrace.exit(30913)
        return wrapped
    }

    override val isDoorSensor: Boolean get() {
        MethodTrace.enter(31722)
        val wrapped = deviceBean.isDoorSensor()
        MethodTrace.exit(31722)
        return wrapped
    }

    /**
     * Calls the same bean method as isDoorBell.
     */
    override val isDoorbell: Boolean get() {
        MethodTrace.enter(30931)
        val wrapped = deviceBean.isDoorBell()
        MethodTrace.exit(30931)
        return wrapped
    }

    override val isDoorbellDevice: Boolean get() {
        MethodTrace.enter(30916)
        val wrapped = deviceBean.isDoorbellDevice()
        MethodTrace.exit(30916)
        return wrapped
    }

    override val isDoorbellDualDevice: Boolean get() {
        MethodTrace.enter(31889)
        val wrapped = deviceBean.isDoorbellDualDevice()
        MethodTrace.exit(31889)
        return wrapped
    }

    override val isDoorbellMate: Boolean get() {
        MethodTrace.enter(31862)
        val wrapped =  deviceBean.isDoorbellMate()
        MethodTrace.exit(31862)
        return wrapped
    }

    override val isDoubleWanPortEnabled: Boolean get() {
        MethodTrace.enter(31599)
        val wrapped =  deviceBean.isDoubleWanPortEnabled
        MethodTrace.exit(31599)
        return wrapped
    }
    /**
     * True when powerSource reads 2 or 3. Each read goes through the powerSource getter to the
     * bean.
     */
    override val isDuoBattery: Boolean get() {
        MethodTrace.enter(31936)
        val wrapped = powerSource == 3 || powerSource == 2
        MethodTrace.exit(31936)
        return wrapped
    }

    /**
     * Only NVRs and multi-sensor devices can expand. For any other device this is false whatever
     * setExpandable stored.
     */
    override fun isExpandable(): Boolean {
            MethodTrace.enter(30958)
            val wrapped = (isNVR || isSupportMultiSensor) && _expandable
            MethodTrace.exit(30958)
            return wrapped
        }
    /**
     * Stores the flag without tracing, and it takes effect only for NVR or multi-sensor devices.
     */
    override fun setExpandable(isExpand: Boolean) {
            _expandable = isExpand
        }

    override val isFactory: Boolean get() {
        MethodTrace.enter(31229)
        val wrapped = deviceBean.isFactory
        MethodTrace.exit(31229)
        return wrapped
    }

    override val isGasSensor: Boolean get() {
        MethodTrace.enter(31729)
        val wrapped =  deviceBean.isGasSensor()
        MethodTrace.exit(31729)
        return wrapped
    }

    override val isHNATEnabled: Boolean get() {
        MethodTrace.enter(31584)
        val wrapped = deviceBean.isHNATEnabled
        MethodTrace.exit(31584)
        return  wrapped
    }

    override val isHasRouterWifiInfo: Boolean get() {
        MethodTrace.enter(31999)
        val wrapped = deviceBean.isHasRouterWifiInfo
        MethodTrace.exit(31999)
        return  wrapped
    }

    override val isHideInactiveChannels: Boolean get() {
        MethodTrace.enter(31246)
        val wrapped = deviceBean.isHideInactiveChannels
        MethodTrace.exit(31246)
        return wrapped
    }

    override val isIPC: Boolean get() {
        MethodTrace.enter(30917)
        val wrapped =    deviceBean.isIPC()
        MethodTrace.exit(30917)
        return   wrapped
    }

    /**
     * Devices not from others always count as in the share period. For shares from others it takes
     * shareInfo's flag, and false when shareInfo is null.
     */
    override val isInSharePeriod: Boolean
        get() {
            MethodTrace.enter(30605)
            val wrapped =  !isOthers || shareInfo?.isInSharePeriod ?: false
            MethodTrace.exit(30605)
            return   wrapped
        }

    override val isLocalStorageAbnormal: Boolean get() {
        MethodTrace.enter(31308)
        // True for abnormal storage or for no storage at all.
        val wrapped =   deviceBean.isLocalStorageAbnormal || deviceBean.isLocalStorageNone
        MethodTrace.exit(31308)
        return wrapped
    }

    override val isLocalStorageUnFormat: Boolean get() {
        MethodTrace.enter(31310)
        // True when the SD card is unformatted or at least one hard disk is. For example, one
        // unformatted disk with a formatted SD card gives true.
        val wrapped =    deviceBean.isUnFormatSD || deviceBean.unFormatHardDiskNum > 0
        MethodTrace.exit(31310)
        return   wrapped
    }

    override var isMessagePushOn: Boolean get() {
        MethodTrace.enter(30858)
        val wrapped =  deviceBean.isMessagePushOn
        MethodTrace.exit(30858)
        return  wrapped
    }
    set(messagePushOn) {
        MethodTrace.enter(31032)
        deviceBean.isMessagePushOn = messagePushOn
        MethodTrace.exit(31032)
    }

    override val isMultiBatteryOblaVik: Boolean get() {
        MethodTrace.enter(30927)
        val wrapped =  deviceBean.oblaVikCapability.isSupportMultiBatteryInfo
        MethodTrace.exit(30927)
        return   wrapped
    }

    override val isMultiSensorStrictIPC: Boolean get() {
        MethodTrace.enter(31907)
        val wrapped =  deviceBean.isMultiSensorStrictIPC()
        MethodTrace.exit(31907)
        return  wrapped
    }

    override val isMultipleSIMCardDevice: Boolean get() {
        MethodTrace.enter(31923)
        val wrapped = deviceBean.isMultipleSIMCardDevice()
        MethodTrace.exit(31923)
        return  wrapped
    }

    override val isNVR: Boolean get() {
        MethodTrace.enter(30616)
        val wrapped =  deviceBean.isNVR()
        MethodTrace.exit(30616)
        return wrapped
    }

    override val isNVRFactory: Boolean get() {
        MethodTrace.enter(31227)
        val wrapped =   deviceBean.isNVRFactory()
        MethodTrace.exit(31227)
        return   wrapped
    }

    override val isOnline: Boolean get() {
        MethodTrace.enter(30571)
        val wrapped =    deviceBean.isOnline
        MethodTrace.exit(30571)
        return  wrapped
    }

    override val isOnlyContactDevice: Boolean get() {
        MethodTrace.enter(31980)
        val wrapped = deviceBean.isOnlyContactDevice()
        MethodTrace.exit(31980)
        return  wrapped
    }

    override val isOnlySupport4To3Ratio: Boolean get() {
        MethodTrace.enter(31446)
        val wrapped = deviceBean.isOnlySupport4To3Ratio
        MethodTrace.exit(31446)
        return  wrapped
    }

    /**
     * True when the bean marks the device as from others or the cached shareInfo marks it as
     * shared from others. A null shareInfo contributes false.
     */
    override val isOthers: Boolean get() {
        MethodTrace.enter(30593)
        val wrapped =  deviceBean.isOthers() || shareInfo?.isShareFromOthers ?: false
        MethodTrace.exit(30593)
        return    wrapped
    }

    /**
     * Accepts only versions with exactly two dot-separated integer parts and compares
     * major*10+minor with 10. "1.1" gives 11, true. "1.0" gives 10, false. "2" and "1.2.3" have
     * the wrong part count and give false. A non-numeric part throws NumberFormatException, which
     * is caught as false. The minor part is added directly, so "0.15" gives 15, true.
     */
    override val isP2PVersionBiggerThan10: Boolean get() {
        MethodTrace.enter(31165)
        val array = deviceBean.p2pVersion.split(".")
        val result = if (array.isNullOrEmpty() || array.size != 2) {
            false
        } else try {
            array[0].toInt() * 10 + array[1].toInt() > 10
        } catch (e: NumberFormatException) {
            false
        }
        MethodTrace.exit(31165)
        return result
    }

    override val isPanelSwitch: Boolean get() {
        MethodTrace.enter(30936)
        val wrapped =  deviceBean.isPanelSwitch()
        MethodTrace.exit(30936)
        return   wrapped
    }

    override val isPanoramaCloseupDevice: Boolean get() {
        MethodTrace.enter(30679)
        val wrapped =deviceBean.isPanoramaCloseupDevice()
        MethodTrace.exit(30679)
        return   wrapped
    }

    /**
     * Counts a cloudDeviceID of exactly 40 characters as real. Any other length, including empty,
     * gives false.
     */
    override val isRealDevice: Boolean
        get() {
            MethodTrace.enter(31458)
            val wrapped =  deviceBean.cloudDeviceID.length == 40
            MethodTrace.exit(31458)
            return  wrapped
        }

    /**
     * Uses the same parsing as isP2PVersionBiggerThan10 with a threshold of 12: "1.3" gives 13,
     * true, and "1.2" gives 12, false.
     */
    override val isRelayVersionBiggerThan12: Boolean get() {
        MethodTrace.enter(31176)
        val array = deviceBean.relayVersion.split(".")
        val result = if (array.isNullOrEmpty() || array.size != 2) {
            false
        } else try {
            array[0].toInt() * 10 + array[1].toInt() > 12
        } catch (e: NumberFormatException) {
            false
        }
        MethodTrace.exit(31176)
        return result

    }

    override val isRemoteInLocal: Boolean
        get() {
            MethodTrace.enter(31465)
            val wrapped =deviceBean.isRemoteInLocal
            MethodTrace.exit(31465)
            return   wrapped
        }

    override val isRobot: Boolean get() {
        MethodTrace.enter(30929)
        val wrapped =   deviceBean.isRobot()
        MethodTrace.exit(30929)
        return   wrapped
    }

    /**
     * True for either router kind the bean recognizes.
     */
    override val isRouter: Boolean
        get() {
            MethodTrace.enter(30943)
            val wrapped =    deviceBean.isSmbRouter() || deviceBean.isCloudRouter()
            MethodTrace.exit(30943)
            return   wrapped
        }

    override val isShareDeviceSupportSyncPreview: Boolean get() {
        MethodTrace.enter(31913)
        val wrapped =  deviceBean.isShareDeviceSupportSyncPreview()
        MethodTrace.exit(31913)
        return   wrapped
    }

    /**
     * Own devices are always share-enabled. For shares from others it takes shareInfo's flag, and
     * false when shareInfo is null.
     */
    override val isShareEnable: Boolean get() {
        MethodTrace.enter(30613)
        val wrapped =  !isOthers || shareInfo?.isShareEnable ?: false
        MethodTrace.exit(30613)
        return   wrapped
    }

    override val isShareFromOthers: Boolean get() {
        MethodTrace.enter(31235)
        val wrapped =  deviceBean.isShareFromOthers()
        MethodTrace.exit(31235)
        return  wrapped
    }

    /**
     * Requires a strict NVR that is online and not from others, plus abnormal storage or at least
     * one unformatted disk. A missing disk (isLocalStorageNone) does not count here, unlike in
     * isLocalStorageAbnormal.
     */
    public override val isShowHardDiskWarning: Boolean get() {
        MethodTrace.enter(31304)
        val wrapped =  deviceBean.isStrictNVRDevice() && deviceBean.isOnline && !deviceBean.isOthers() && (deviceBean.isLocalStorageAbnormal || deviceBean.unFormatHardDiskNum > 0)
        MethodTrace.exit(31304)
        return   wrapped
    }

    /**
     * All five conditions must hold: bean type 0, online, not from others, abnormal or unformatted
     * SD storage, and local storage support.
     */
    public override val isShowSDCardWarning: Boolean get() {
        MethodTrace.enter(31301)
        val wrapped =  deviceBean.type == 0 &&
                deviceBean.isOnline &&
                !deviceBean.isOthers() &&
                (deviceBean.isLocalStorageAbnormal || deviceBean.isUnFormatSD) &&
                deviceBean.isSupportLocalStorage
        MethodTrace.exit(31301)
        return   wrapped
    }

    /**
     * True only for exactly one channel wrapper. Zero channels or two or more give false.
     */
    override val isSingleChannel: Boolean get() {
        MethodTrace.enter(30967)
        val wrapped =   channelNum == 1
        MethodTrace.exit(30967)
        return   wrapped
    }

    /**
     * Reads the local flag set by setLowPowerSleep, not the bean.
     */
    override val isSleep: Boolean
        get() = _sleep

    override val isSmartAdaptor: Boolean get() {
        MethodTrace.enter(31462)
        val wrapped =   deviceBean.isSmartAdaptor()
        MethodTrace.exit(31462)
        return   wrapped
    }

    override val isSmartCenterControl: Boolean get() {
        MethodTrace.enter(30937)
        val wrapped = deviceBean.isSmartCenterControl()
        MethodTrace.exit(30937)
        return wrapped
    }

    /**
     * True when the bean is any one of five device kinds.
     */
    override val isSmartHardware: Boolean get() {
        MethodTrace.enter(31808)
        val wrapped =   deviceBean.isOblaVik() || deviceBean.isCloudRouter()
                || deviceBean.isSmbRouter() || deviceBean.isSmartLock() || deviceBean.isRobot()
        MethodTrace.exit(31808)
        return   wrapped
    }

    override val isSmartLight: Boolean
        get() {
            MethodTrace.enter(30934)
            val wrapped =   deviceBean.isSmartLight()
            MethodTrace.exit(30934)
            return  wrapped
        }

    override val isSmartLightGroup: Boolean
        get() {
            MethodTrace.enter(30946)
            val wrapped =  deviceBean.isSmartLightGroup()
            MethodTrace.exit(30946)
            return  wrapped
        }

    override val isSmartLock: Boolean get() {
        MethodTrace.enter(31721)
        val wrapped = deviceBean.isSmartLock()
        MethodTrace.exit(31721)
        return   wrapped
    }

    override val isSmartLockSupportDisplayAdd: Boolean get() {
        MethodTrace.enter(31943)
        val wrapped =  deviceBean.isSmartLockSupportDisplayAdd
        MethodTrace.exit(31943)
        return  wrapped
    }

    override val isSmartRelay: Boolean get() {
        MethodTrace.enter(30947)
        val wrapped =   deviceBean.isSmartRelay()
        MethodTrace.exit(30947)
        return  wrapped
    }

    override val isSmbRouter: Boolean get() {
        MethodTrace.enter(31468)
        val wrapped =   deviceBean.isSmbRouter()
        MethodTrace.exit(31468)
        return   wrapped
    }

    override val isSmokeSensor: Boolean get() {
        MethodTrace.enter(31725)
        val wrapped =  deviceBean.isSmokeSensor()
        MethodTrace.exit(31725)
        return   wrapped
    }

    override val isOblaVik: Boolean get() {
        MethodTrace.enter(30920)
        val wrapped =  deviceBean.isOblaVik()
        MethodTrace.exit(30920)
        return  wrapped
    }

    override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.enter(31949)
        val wrapped =   deviceBean.isSpyholeDoorbell()
        MethodTrace.exit(31949)
        return   wrapped
    }

    override val isStream9to16Ratio: Boolean get() {
        MethodTrace.enter(31449)
        val wrapped =   deviceBean.isStream9to16Ratio()
        MethodTrace.exit(31449)
        return   wrapped
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.enter(31453)
        val wrapped =  deviceBean.isStreamVertical()
        MethodTrace.exit(31453)
        return   wrapped
    }

    override val isStrictIPCDevice: Boolean get() {
        MethodTrace.enter(31851)
        val wrapped =   deviceBean.isStrictIPCDevice()
        MethodTrace.exit(31851)
        return  wrapped
    }

    override val isStrictNVRDevice: Boolean get() {
        MethodTrace.enter(31849)
        val wrapped =   deviceBean.isStrictNVRDevice()
        MethodTrace.exit(31849)
        return   wrapped
    }

    override val isSupportAIAnalysisForIPC: Boolean get() {
        MethodTrace.enter(32006)
        val wrapped =   deviceBean.isSupportAIAnalysisForIPC()
        MethodTrace.exit(32006)
        return   wrapped
    }

    override val isSupportAIAssistant: Boolean get() {
        MethodTrace.enter(30850)
        val wrapped =  deviceBean.isSupportAIAssistant
        MethodTrace.exit(30850)
        return  wrapped
    }

    override val isSupportAllPatternDeviceAlarm: Boolean get() {
        MethodTrace.enter(30878)
        val wrapped = deviceBean.isSupportAllPatternDeviceAlarm()
        MethodTrace.exit(30878)
        return wrapped
    }

    override val isSupportAppMall: Boolean get() {
        MethodTrace.enter(30854)
        val wrapped =  deviceBean.isSupportAppMall
        MethodTrace.exit(30854)
        return  wrapped
    }

    override val isSupportBackendStitchCapability: Boolean get() {
        MethodTrace.enter(30623)
        val wrapped =  deviceBean.isSupportBackendStitchCapability
        MethodTrace.exit(30623)
        return  wrapped
    }

    override val isSupportBatteryCapability: Boolean get() {
        MethodTrace.enter(31435)
        val wrapped =  deviceBean.isSupportBatteryCapability
        MethodTrace.exit(31435)
        return   wrapped
    }

    override val isSupportBluetooth: Boolean get() {
        MethodTrace.enter(32009)
        val wrapped =  deviceBean.isSupportBlueTooth
        MethodTrace.exit(32009)
        return  wrapped
    }

    override fun isSupportCallRecord(channelID: Int): Boolean {
        MethodTrace.enter(31396)
        val wrapped =   deviceBean.isSupportCallRecord(channelID)
        MethodTrace.exit(31396)
        return wrapped
    }

    override val isSupportCloudConnStatus: Boolean get() {
        MethodTrace.enter(32019)
        val wrapped =  deviceBean.isSupportCloudConnStatus
        MethodTrace.exit(32019)
        return  wrapped
    }

    override val isSupportCloudSpeaker: Boolean get() {
        MethodTrace.enter(32010)
        val wrapped =  deviceBean.isSupportCloudSpeaker
        MethodTrace.exit(32010)
        return  wrapped
    }

    override val isSupportCloudStorage: Boolean get() {
        MethodTrace.enter(30662)
        val wrapped = deviceBean.isSupportCloudStorage
        MethodTrace.exit(30662)
        return  wrapped
    }

    override val isSupportConnectWifi: Boolean get() {
        MethodTrace.enter(30724)
        val wrapped = deviceBean.isSupportConnectWifi
        MethodTrace.exit(30724)
        return  wrapped
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.enter(31407)
        val wrapped = deviceBean.isSupportCorridor
        MethodTrace.exit(31407)
        return  wrapped
    }

    override val isSupportCustomBand: Boolean get() {
        MethodTrace.enter(31527)
        val wrapped = deviceBean.isSupportCustomBand
        MethodTrace.exit(31527)
        return   wrapped
    }

    override val isSupportCustomIpcManage: Boolean get() {
        MethodTrace.enter(32030)
        val wrapped = deviceBean.isSupportCustomIpcManage
        MethodTrace.exit(32030)
        return wrapped
    }
    override val isSupportDeposit: Boolean get() {
        MethodTrace.enter(31431)
        val wrapped = deviceBean.isSupportDeposit
        MethodTrace.exit(31431)
        return  wrapped
    }

    override val isSupportDoorbellCapability: Boolean get() {
        MethodTrace.enter(31428)
        val wrapped = deviceBean.isSupportDoorbellCapability
        MethodTrace.exit(31428)
        return   wrapped
    }

    override val isSupportDoubleWanPort: Boolean get() {
        MethodTrace.enter(31594)
        val wrapped =  deviceBean.isSupportDoubleWanPort
        MethodTrace.exit(31594)
        return   wrapped
    }

    override val isSupportDualStitch: Boolean get() {
        MethodTrace.enter(31399)
        val wrapped = deviceBean.isDualStitching
        MethodTrace.exit(31399)
        return wrapped
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(30687)
        val wrapped =  deviceBean.isSupportFishEye
        MethodTrace.exit(30687)
        return  wrapped
    }

    override val isSupportGameRouter: Boolean get() {
        MethodTrace.enter(31513)
        val wrapped =  deviceBean.isSupportGameRouter
        MethodTrace.exit(31513)
        return   wrapped
    }

    override val isSupportGetDevInfoDynamic: Boolean get() {
        MethodTrace.enter(32025)
        val wrapped =  deviceBean.isSupportGetDevInfoDynamic
        MethodTrace.exit(32025)
        return  wrapped
    }

    override val isSupportHNAT: Boolean get() {
        MethodTrace.enter(31578)
        val wrapped = deviceBean.isSupportHNAT
        MethodTrace.exit(31578)
        return  wrapped
    }

    override val isSupportHardDiskExtend: Boolean get() {
        MethodTrace.enter(31791)
        val wrapped =  deviceBean.isSupportHardDiskExtend
        MethodTrace.exit(31791)
        return   wrapped
    }

    override val isSupportHyfi: Boolean get() {
        MethodTrace.enter(31520)
        val wrapped =  deviceBean.isSupportHyfi
        MethodTrace.exit(31520)
        return   wrapped
    }

    override val isSupportInternetAutoSwitch: Boolean get() {
        MethodTrace.enter(31637)
        val wrapped = deviceBean.isSupportInternetAutoSwitch
        MethodTrace.exit(31637)
        return   wrapped
    }

    override val isSupportLTE: Boolean get() {
        MethodTrace.enter(31395)
        val wrapped = deviceBean.isSupportLTE
        MethodTrace.exit(31395)
        return  wrapped
    }

    override val isSupportLensMask: Boolean get() {
        MethodTrace.enter(30898)
        val wrapped = deviceBean.isSupportLensMask
        MethodTrace.exit(30898)
        return   wrapped
    }

    override val isSupportLinkageCapability: Boolean get() {
        MethodTrace.enter(31781)
        val wrapped = deviceBean.isSupportLinkageCapability
        MethodTrace.exit(31781)
        return   wrapped
    }

    override val isSupportLowPower: Boolean get() {
        MethodTrace.enter(31401)
        val wrapped =deviceBean.isSupportLowPower
        MethodTrace.exit(31401)
        return wrapped
    }

    override val isSupportMediaEncrypt: Boolean get() {
        MethodTrace.enter(31390)
        val wrapped = deviceBean.isSupportMediaEncrypt
        MethodTrace.exit(31390)
        return   wrapped
    }

    override val isSupportMergeMessage: Boolean get() {
        MethodTrace.enter(31910)
        val wrapped =deviceBean.isSupportMergeMessage()
        MethodTrace.exit(31910)
        return   wrapped
    }

    override val isSupportMesh: Boolean get() {
        MethodTrace.enter(31525)
        val wrapped =deviceBean.isSupportMesh
        MethodTrace.exit(31525)
        return  wrapped
    }

    override val isSupportMesh3: Boolean get() {
        MethodTrace.enter(31529)
        val wrapped = deviceBean.isSupportMesh3
        MethodTrace.exit(31529)
        return  wrapped
    }

    override val isSupportMeshRepeater: Boolean get() {
        MethodTrace.enter(31640)
        val wrapped =   deviceBean.isSupportMeshRepeater
        MethodTrace.exit(31640)
        return   wrapped
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.enter(30732)
        val wrapped =  deviceBean.isSupportMessagePush
        MethodTrace.exit(30732)
        return  wrapped
    }

    override val isSupportModuleSpecProtocol: Boolean get() {
        MethodTrace.enter(31927)
        val wrapped = deviceBean.isSupportModuleSpecProtocol
        MethodTrace.exit(31927)
        return wrapped
    }

    override val isSupportMsgPicCloudStorage: Boolean get() {
        MethodTrace.enter(31861)
        val wrapped = deviceBean.isSupportMsgPicCloudStorage
        MethodTrace.exit(31861)
        return wrapped
    }

    override val isSupportMultiMediaUploadCapability: Boolean get() {
        MethodTrace.enter(31951)
        val wrapped =deviceBean.isSupportMultiMediaUploadCapability
        MethodTrace.exit(31951)
        return  wrapped
    }

    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.enter(30620)
        val wrapped = deviceBean.isSupportMultiSensor
        MethodTrace.exit(30620)
        return  wrapped
    }

    override val isSupportNetworkSpeaker: Boolean get() {
        MethodTrace.enter(31853)
        val wrapped =   deviceBean.isSupportNetworkSpeaker
        MethodTrace.exit(31853)
        return  wrapped
    }

    override val isSupportNormalPreview: Boolean get() {
        MethodTrace.enter(31714)
        val wrapped =  deviceBean.isSupportNormalPreview()
        MethodTrace.exit(31714)
        return   wrapped
    }

    override val isSupportOfflineReonboarding: Boolean get() {
        MethodTrace.enter(31825)
        val wrapped = deviceBean.isSupportOfflineReonboarding()
        MethodTrace.exit(31825)
        return   wrapped
    }

    override val isSupportOneClickDiagnose: Boolean get() {
        MethodTrace.enter(31777)
        val wrapped = deviceBean.isSupportOneClickDiagnose
        MethodTrace.exit(31777)
        return  wrapped
    }

    override val isSupportPanelCapability: Boolean get() {
        MethodTrace.enter(31885)
        val wrapped = deviceBean.isSupportPanelCapability
        MethodTrace.exit(31885)
        return   wrapped
    }

    /**
     * Reads a flag nested in the bean's pet detection capability object.
     */
    override val isSupportPetCare: Boolean get() {
        MethodTrace.enter(32038)
        val wrapped =  deviceBean.petDetectionCapability.isSupportPetCare
        MethodTrace.exit(32038)
        return   wrapped
    }

    /**
     * Three conditions must all hold. First, the bean must support playback. Second, if the device
     * is deposited from others, its deposit record must allow playback; a missing record counts as
     * allowed. Third, if it is shared from others, the share status for this channel must have bit
     * 2 set, with a negative ID raised to 0. Status 6 passes (6 and 2 = 2), and status 4 fails.
     * Both services are looked up through ARouter on each call.
     */
    override fun isSupportPlayback(channelID: Int): Boolean {
        MethodTrace.enter(31203)
        val support = !isDepositFromOthers || ((ARouter.getInstance().build("/Deposit/DepositService")
            .navigation() as DepositService).findDepositDevice(
            cloudDeviceID
        )?.isSupportPlayback() ?: true)

        // Uses the bean's isShareFromOthers rather than isOthers, so shareInfo plays no part here.
        val canShare = !isShareFromOthers || ((ARouter.getInstance().build("/Share/ShareService")
            .navigation() as ShareService).getShareStatus(
            deviceBean.cloudDeviceID,
            channelID.coerceAtLeast(0),
            false) and 2) == 2
        val wrapped =  deviceBean.isSupportPlayback && support && canShare
        MethodTrace.exit(31203)
        return wrapped
    }

    override val isSupportPlaybackScale: Boolean get() {
        MethodTrace.enter(31206)
        val wrapped = deviceBean.isSupportPlaybackScale
        MethodTrace.exit(31206)
        return  wrapped
    }

    override val isSupportPlaybackThumb: Boolean get() {
        MethodTrace.enter(31419)
        val wrapped =   deviceBean.isSupportPlaybackThumb
        MethodTrace.exit(31419)
        return wrapped
    }

    override val isSupportPreviewKeyFromDevice: Boolean get() {
        MethodTrace.enter(31946)
        val wrapped = deviceBean.isSupportPreviewKeyFromDevice
        MethodTrace.exit(31946)
        return  wrapped
    }

    /**
     * Reads the bean's privacy protection flag.
     */
    override val isSupportPrivacyCover: Boolean get() {
        MethodTrace.enter(31434)
        val wrapped = deviceBean.isSupportPrivacyProtection
        MethodTrace.exit(31434)
        return   wrapped
    }

    override val isSupportRecordPlan: Boolean get() {
        MethodTrace.enter(31995)
        val wrapped = deviceBean.isSupportRecordPlan
        MethodTrace.exit(31995)
        return  wrapped
    }

    override val isSupportRemotePlay: Boolean get() {
        MethodTrace.enter(31236)
        val wrapped = deviceBean.isSupportRemotePlay
        MethodTrace.exit(31236)
        return  wrapped
    }

    override val isSupportReonboarding: Boolean get() {
        MethodTrace.enter(30848)
        val wrapped =  deviceBean.isSupportReonboarding
        MethodTrace.exit(30848)
        return   wrapped
    }

    override val isSupportShadow: Boolean get() {
        MethodTrace.enter(31423)
        val wrapped =  deviceBean.isSupportShadow
        MethodTrace.exit(31423)
        return   wrapped
    }

    override val isSupportShare: Boolean get() {
        MethodTrace.enter(30727)
        val wrapped =  deviceBean.isSupportShare
        MethodTrace.exit(30727)
        return   wrapped
    }

    override val isSupportSmartMsgPushCapability: Boolean get() {
        MethodTrace.enter(31779)
        val wrapped =deviceBean.isSupportSmartMsgPushCapability
        MethodTrace.exit(31779)
        return   wrapped
    }

    override val isSupportSoftApOfflineReonboarding: Boolean get() {
        MethodTrace.enter(31813)
        val wrapped =  deviceBean.isSupportSoftApOfflineReonboarding()
        MethodTrace.exit(31813)
        return   wrapped
    }

    override val isSupportSpeech: Boolean get() {
        MethodTrace.enter(31866)
        val wrapped =  deviceBean.isSupportSpeech
        MethodTrace.exit(31866)
        return   wrapped
    }

    override val isSupportStopAlarm: Boolean get() {
        MethodTrace.enter(31421)
        val wrapped =deviceBean.isSupportStopAlarm
        MethodTrace.exit(31421)
        return   wrapped
    }

    override val isSupportThumbDownload: Boolean get() {
        MethodTrace.enter(31718)
        val wrapped =  deviceBean.isSupportThumbDownload
        MethodTrace.exit(31718)
        return   wrapped
    }

    override val isSupportUniversalEventType: Boolean get() {
        MethodTrace.enter(31788)
        val wrapped =  deviceBean.isSupportUniversalEventType
        MethodTrace.exit(31788)
        return   wrapped
    }

    override val isSupportVerificationChangePwd: Boolean get() {
        MethodTrace.enter(31389)
        val wrapped =  deviceBean.isSupportVerificationChangePwd
        MethodTrace.exit(31389)
        return   wrapped
    }

    override val isSupportVideoCall: Boolean get() {
        MethodTrace.enter(31983)
        val wrapped = deviceBean.isSupportVideoCall
        MethodTrace.exit(31983)
        return  wrapped
    }

    override val isSupportWdsRelay: Boolean get() {
        MethodTrace.enter(31604)
        val wrapped =  deviceBean.isSupportWdsRelay
        MethodTrace.exit(31604)
        return   wrapped
    }

    override val isSupportWifiSwitch: Boolean get() {
        MethodTrace.enter(32013)

        val wrapped =  deviceBean.isSupportWifiSwitch
        MethodTrace.exit(32013)
        return  wrapped
    }

    override val isSupportWifison: Boolean get() {
        MethodTrace.enter(31522)
        val wrapped = deviceBean.isSupportWifison
        MethodTrace.exit(31522)
        return wrapped
    }

    override val isSupportWiredRelay: Boolean get() {
        MethodTrace.enter(31600)
        val wrapped =  deviceBean.isSupportWiredRelay
        MethodTrace.exit(31600)
        return   wrapped
    }

    override val isSupportWlan2g5g: Boolean get() {
        MethodTrace.enter(31587)
        val wrapped = deviceBean.isSupportWlan2g5g
        MethodTrace.exit(31587)
        return  wrapped
    }

    override val isSupportWlan2g5g14: Boolean get() {
        MethodTrace.enter(31589)
        val wrapped =   deviceBean.isSupportWlan2g5g14
        MethodTrace.exit(31589)
        return   wrapped
    }

    override val isSupportWlanBS: Boolean get() {
        MethodTrace.enter(31517)
        val wrapped =deviceBean.isSupportWlanBS
        MethodTrace.exit(31517)
        return wrapped
    }

    override var isSwitchEndUpdate: Boolean get() {
        MethodTrace.enter(31677)
        val wrapped = deviceBean.isSwitchEndUpdate
        MethodTrace.exit(31677)
        return  wrapped
    }
    set(switchEndUpdate) {
        MethodTrace.enter(31680)
        deviceBean.isSwitchEndUpdate = switchEndUpdate
        MethodTrace.exit(31680)
    }

    override val isUnFormatSD: Boolean get() {
        MethodTrace.enter(31294)
        val wrapped = deviceBean.isUnFormatSD
        MethodTrace.exit(31294)
        return  wrapped
    }

    override val isUnSupportBatteryStatus: Boolean get() {
        MethodTrace.enter(31436)
        val wrapped =deviceBean.isUnsupportBatteryStatus
        MethodTrace.exit(31436)
        return   wrapped
    }

    override val isUnsupportLinkagePlayback: Boolean get() {
        MethodTrace.enter(31963)
        val wrapped =deviceBean.isUnsupportLinkagePlayback
        MethodTrace.exit(31963)
        return   wrapped
    }

    /**
     * True when the bean's deviceType list contains either marker string. An empty list gives
     * false.
     */
    override val isVirtualDevice: Boolean get() {
        MethodTrace.enter(31074)
        val wrapped = deviceBean.deviceType.contains("VIR_DEV") || deviceBean.deviceType.contains(
            "DEV_GROUP")
        MethodTrace.exit(31074)
        return wrapped
    }

    override val isWlanBsEnabled: Boolean get() {
        MethodTrace.enter(31583)
        val wrapped =  deviceBean.isWlanBsEnabled
        MethodTrace.exit(31583)
        return   wrapped
    }

    override val isZoomDualDevice: Boolean get() {
        MethodTrace.enter(30683)
        val wrapped = deviceBean.isZoomDualDevice()
        MethodTrace.exit(30683)
        return wrapped
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(31377)
        val wrapped =deviceBean.needShowCloudStorageIcon()
        MethodTrace.exit(31377)
        return   wrapped
    }

    override fun needUpgrade(): Boolean {
        MethodTrace.enter(30672)
        val wrapped = deviceBean.needUpgrade()
        MethodTrace.exit(30672)
        return wrapped
    }

    /**
     * Writes the bean's alias. The alias getter reads it back from the bean.
     */
    override fun setAlias(alias: String) {
        MethodTrace.enter(31875)
        deviceBean.alias = alias
        MethodTrace.exit(31875)
    }

    /**
     * Stored on this wrapper only, not in the bean.
     */
    override fun setBelongGroupId(belongedGroupId: String) {
        MethodTrace.enter(31018)
        _belongGroupID = belongedGroupId
        MethodTrace.exit(31018)
    }

    /**
     * Rebuilds the bean's channel list from only the IDs of the given items, then recreates
     * channelList from those new beans. Other per-channel data in the given items is not carried
     * over, and neither are the alarm configs that rebuildChannels would keep. For example, items
     * with IDs 1 and 3 leave the bean with two new ChannelBean objects built from 1 and 3. The
     * annotation suppresses lint's API-level warnings for this method.
     */
    @SuppressLint("NewApi")
    override fun setChannelList(newList: List<ChannelForList>) {
        MethodTrace.enter(31015)
        // Assigns a new list object rather than editing the old one, so anyone holding the old
        // list keeps the old channels.
        deviceBean.channelList = newList.mapTo(ArrayList()) { ChannelBean(it.getChannelID()) }
        channelList.clear()
        channelList.addAll(deviceBean.channelList.map { ChannelListItem(it, listType) })
        MethodTrace.exit(31015)
    }

    /**
     * Forwards to the bean. This wrapper's alarmConfigMap is untouched; updateAlarmConfigMap
     * covers that.
     */
    public override fun setGroupCameraAlarmInfo(cloudDeviceID: String, channelID: Int, isAlarmOn: Boolean, isCameraAlarmOn: Boolean, isVideoBlockOn: Boolean, mode: Int) {
        MethodTrace.enter(31027)
        deviceBean.setGroupCameraAlarmInfo(cloudDeviceID, channelID, isAlarmOn, isCameraAlarmOn, isVideoBlockOn, mode)
        MethodTrace.exit(31027)
    }

    /**
     * Writes three bean fields only, and channelList is not rebuilt.
     */
    public override fun setGroupCameraInfo(cloudDeviceID: String, type: Int, maxChannelNumber: Int) {
        MethodTrace.enter(30975)
        deviceBean.cloudDeviceID = cloudDeviceID
        deviceBean.type = type
        deviceBean.maxChannelNumber = maxChannelNumber
        MethodTrace.exit(30975)
    }

    override fun setIsBind(isBind: Boolean) {
        MethodTrace.enter(31038)
        deviceBean.isBind = isBind
        MethodTrace.exit(31038)
    }

    /**
     * Writes the bean, so isOnline and checks built on it, such as lightStatus and the warning
     * flags, follow at once.
     */
    override fun setIsOnline(isOnline: Boolean) {
        MethodTrace.enter(31292)
        deviceBean.isOnline = isOnline
        MethodTrace.exit(31292)
    }

    /**
     * Stored locally without tracing; isSleep reads it.
     */
    override fun setLowPowerSleep(isSleep: Boolean) {
        _sleep = isSleep
    }

    override fun setPanelSwitchNum(panelSwitchNum: Int) {
        MethodTrace.enter(31898)
        deviceBean.panelSwitchNum = panelSwitchNum
        MethodTrace.exit(31898)
    }

    override fun setSelectedMask(selectedMask: Int) {
        MethodTrace.enter(31148)
        deviceBean.selectedMask = selectedMask
        MethodTrace.exit(31148)
    }

    /**
     * Overwrites any existing value under the same key.
     */
    override fun setTag(key: String, value: Any) {
        MethodTrace.enter(31253)
        _tags[key] = value
        MethodTrace.exit(31253)
    }

    /**
     * Records a group's switches as the strings "1" or "0". For an existing entry, only the three
     * fields of the chosen mode are overwritten (at-home for mode 1, out-door for any other mode),
     * and the other mode's fields stay as they were. A missing group gets a new AlarmConfig whose
     * other-mode fields are null. For example, mode 1 with unknown group "g" and true, false, true
     * gives AlarmConfig("1", "0", "1", null, null, null).
     */
    override fun updateAlarmConfigMap(groupID: String, mode: Int, isAlarmOn: Boolean, isCameraAlarmOn: Boolean, isVideoBlockOn: Boolean) {
        MethodTrace.enter(30537)
        val alarmConfig = if (isAlarmOn) "1" else "0"
        val cameraAlarmConfig = if (isCameraAlarmOn) "1" else "0"
        val videoBlock = if (isVideoBlockOn) "1" else "0"
        if (mode == 1) {
            // apply returns the entry itself, so put runs only when the lookup returned null.
            alarmConfigMap[groupID]?.apply {
                this.alarmSwitchAtHome = alarmConfig
                this.cameraAlarmSwitchAtHome = cameraAlarmConfig
                this.videoBlockSwitchAtHome = videoBlock
            } ?: alarmConfigMap.put(groupID, AlarmConfig(alarmConfig, cameraAlarmConfig, videoBlock, null, null, null))
        } else {
            alarmConfigMap[groupID]?.apply {
                this.alarmSwitchOutDoor = alarmConfig
                this.cameraAlarmSwitchOutDoor = cameraAlarmConfig
                this.videoBlockSwitchOutDoor = videoBlock
            } ?: alarmConfigMap.put(groupID, AlarmConfig(null, null, null, alarmConfig, cameraAlarmConfig, videoBlock))
        }
        MethodTrace.exit(30537)
    }

    /**
     * Accepts a DeviceBean or another wrapper. Anything else, or a source whose mac is empty,
     * leaves this wrapper unchanged. A wrapper source hands over its bean object itself, so both
     * wrappers then read and write the same bean, and the swap goes through setDeviceBean, which
     * rebuilds channels.
     */
    override fun updateDevice(device: Any) {
        MethodTrace.enter(30556)
        when (device) {
            is DeviceBean -> {
                if (device.mac.isNotEmpty()) {
                    setDeviceBean(device)
                }
            }
            is DeviceForListWrapper -> {
                if (device.deviceBean.mac.isNotEmpty()) {
                    setDeviceBean(device.deviceBean)
                }
            }
        }
        MethodTrace.exit(30556)
    }

}

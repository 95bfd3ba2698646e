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
 * Wraps a DeviceBean for list display. Channel items are kept in channelList and rebuilt from the
 * bean, and per-group alarm settings, tags and share info are held here instead of on the bean.
 * listType is handed to every ChannelListItem this wrapper creates. When it is non-zero,
 * getShareStatus reports an empty status.
 */
class DeviceForListWrapper(device: DeviceBean, override val listType: Int = 0) : DeviceForList {
    private val shareServiceLazy = lazy{ShareServiceFactoryAlt.getShareServiceAlt()}
    private val unusedLazy = lazy { DeviceListServiceFactory.getDeviceListService() }

    private var deviceBean: DeviceBean = device

    /**
     * Stays null until getAlarmConfigMap is first called, and is then created once and reused.
     * Keys are group IDs.
     */
    private var _alarmConfigMap: ConcurrentHashMap<String, AlarmConfig>? = null

    override var shareInfo: ShareInfoForDevList? = null
    private var _sleep = false

    private var _expandable = true

    private var _belongGroupID = ""

    /**
     * Copy-on-write so readers can iterate while rebuildChannels or setChannelList replaces the
     * contents. Because those methods clear and then refill, a reader can briefly see an empty
     * list between the two steps.
     */
    override val channelList = CopyOnWriteArrayList<ChannelForList>()

    /**
     * Plain mutable map with no synchronisation, unlike channelList.
     */
    private val _tags = mutableMapOf<String, Any>()

    init {
        MethodTrace.v(30474)
        // shareInfo must be resolved before rebuildChannels runs. The last argument is true for
        // NVRs and multi-sensor devices, so those are looked up as multi-channel entries.
        shareInfo = ShareListCache.findShareInfoInList(device.cloudDeviceID, device.channelID, device.isNVR() || device.isSupportMultiSensor)
        // channelList is still empty at this point, so this first rebuild has no alarm configs to
        // carry over and only builds one item per channel of the bean.
        rebuildChannels()
        MethodTrace.y(30474)
    }

    private var meshDiscover = false

    override val isMeshDiscover: Boolean get() = meshDiscover

    /**
     * Held only on the wrapper, like the sleep flag, and not copied by buildBeanForMove.
     */
    override fun setMeshDiscover(isMeshDiscover: Boolean) {
        this.meshDiscover = isMeshDiscover
    }

    private var _meshDiscoverMainRouterWifiList = ArrayList<RouterHostWifiInfoForMeshAdding>()

    /**
     * Never returns null. Any index outside 0 until size, negative ones included, gets a
     * placeholder item built with a null bean, so callers must not take the result as proof that
     * the channel exists.
     */
    fun getChannelByIndex(channelIndex: Int): ChannelForList {
        MethodTrace.v(30646)
        val wrapped = if (channelIndex in 0 until channelList.size) {
            channelList[channelIndex]
        } else {
            ChannelListItem(null, listType)
        }
        MethodTrace.y(30646)
        return wrapped
    }

    /**
     * Looks the channel up on the bean and wraps it in a new ChannelListItem each call, not in the
     * entry held in channelList. Any alarm configs added to the channelList entry are not on the
     * returned object. Returns null when the bean has no channel with that ID.
     */
    fun getWrappedChannelByID(id: Int): ChannelForList? {
        MethodTrace.v(30656)
        val wrapped = deviceBean.getChannelBeanByID(id)?.let {
            ChannelListItem(it, listType)
        }
        MethodTrace.y(30656)
        return wrapped
    }

    override fun batteryDoorbellWeakRepeaterNeedUpgrade(): Boolean {
        MethodTrace.v(30675)
        val wrapped = deviceBean.batteryDoorbellWeakRepeaterNeedUpgrade()
        MethodTrace.y(30675)
        return wrapped
    }


    /**
     * Builds a bare wrapper for a move that carries only cloudDeviceID, type and maxChannelNumber.
     * Everything else, listType included, takes its default: listType is 0, channels come from an
     * empty bean, and tags, alarm configs and flags are not copied.
     */
    override fun buildBeanForMove(): DeviceForList {
        MethodTrace.v(30569)
        val wrapped = DeviceForListWrapper(
            device = DeviceBean().also {
                it.cloudDeviceID = cloudDeviceID
                it.type = type
                it.maxChannelNumber = maxChannelNumber
            }
        )
        MethodTrace.y(30569)
        return wrapped
    }

    fun getDeviceBean(): DeviceBean {
        return deviceBean
    }

    override fun clearTag(key: String) {
        MethodTrace.v(31257)
        _tags.remove(key)
        MethodTrace.y(31257)
    }

    /**
     * Replaces the whole tag set rather than merging, so keys missing from tagSet are removed.
     * Values are copied by reference.
     */
    override fun copyTagsFrom(tagSet: Map<String, Any?>) {
        MethodTrace.v(31286)
        _tags.clear()
        tagSet.forEach {
            it.value?.let { v -> _tags[it.key] = v }
        }
        MethodTrace.y(31286)
    }

    fun getShareService():ShareService {
        MethodTrace.v(30480)
        val wrapped = shareServiceLazy.value
        MethodTrace.y(30480)
        return wrapped
    }

    /**
     * Rebuilds channelList from the current bean and keeps each channel's alarm config map, keyed
     * by channelID. The old maps must be captured before clear(), because clear() drops the only
     * reference to them. Channels whose ID is no longer on the bean lose their configs. If two old
     * items share an ID, the later one's map wins. For example, old channels 0 and 1 with configs
     * and a new bean with channels 1 and 2 give channel 1 its old entries, while channel 2 starts
     * empty.
     */
    fun rebuildChannels() {
        MethodTrace.v(31360)
        val oldConfigsByChannel = ConcurrentHashMap<Int, ConcurrentHashMap<String, AlarmConfig>>()
        channelList.forEach {
            oldConfigsByChannel[it.getChannelID()] = it.alarmConfigMap
        }
        channelList.clear()

        // Entries are copied into the new item's own map rather than sharing the old map, so the
        // old and new items never alias the same map.
        deviceBean.channelList.mapTo(channelList) {
            ChannelListItem(it, listType).also { item ->
                oldConfigsByChannel[item.getChannelID()]?.let { existConfigMap ->
                    existConfigMap.forEach { existConfig ->
                        item.alarmConfigMap[existConfig.key] = existConfig.value
                    }
                }
            }
        }
        MethodTrace.y(31360)
    }

    /**
     * Replacing the bean always rebuilds the channels, which keeps channelList in step with the
     * new bean's channel list.
     */
    fun setDeviceBean(bean: DeviceBean) {
        MethodTrace.v(30492)
        this.deviceBean = bean
        rebuildChannels()
        MethodTrace.y(30492)
    }

    /**
     * Two wrappers are equal when deviceUuid, deviceID and type all match, whatever their
     * channels, tags or listType. The exact-class check means a subclass instance never equals a
     * plain wrapper.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(31224)
        if (this === other) {
            MethodTrace.y(31224)
            return true
        }
        if (other?.javaClass != DeviceForListWrapper::class.java) {
            MethodTrace.y(31224)
            return false
        }

        other as DeviceForListWrapper

        if (deviceUuid != other.deviceUuid) {
            MethodTrace.y(31224)
            return false
        }
        if (deviceID != other.deviceID) {
            MethodTrace.y(31224)
            return false
        }
        val wrapped = type == other.type
        MethodTrace.y(31224)
        return wrapped
    }

    /**
     * Counts over the current snapshot of channelList, so the placeholder items returned for bad
     * indexes are never included.
     */
    override val activeChannelNum: Int get() {
        MethodTrace.v(30720)
        val wrapped = channelList.filterTo(mutableListOf()) { it.isActive() }.size
        MethodTrace.y(30720)
        return wrapped
    }


    override fun getAlarmConfig(mode: Int): Boolean {
        MethodTrace.v(30883)
        val wrapped = deviceBean.getAlarmConfig(mode)
        MethodTrace.y(30883)
        return wrapped
    }

    /**
     * Mode 1 reads the at-home flag and any other mode reads the out-door flag. When the group has
     * no entry, the result depends on mode only: false for mode 1, true for every other mode.
     */
    override fun getAlarmConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.v(30896)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.alarmOnAtHome
            } else {
                it.alarmOnOutDoor
            }
        } ?: (mode != 1)
        MethodTrace.y(30896)
        return wrapped
    }

    /**
     * Created on first access so that both lookups and updates always get a non-null map.
     */
    override val alarmConfigMap: ConcurrentHashMap<String, AlarmConfig> get() {
        MethodTrace.v(30502)
        if (_alarmConfigMap == null) {
            _alarmConfigMap = ConcurrentHashMap()
        }
        val wrapped = _alarmConfigMap!!
        MethodTrace.y(30502)
        return wrapped
    }

    override fun getAlarmPushConfig(mode: Int): Boolean {
        MethodTrace.v(30865)
        val wrapped = deviceBean.getAlarmPushConfig(mode)
        MethodTrace.y(30865)
        return wrapped
    }

    /**
     * Same defaults as getAlarmConfigByGroup. A missing group entry gives false for mode 1 and
     * true for any other mode.
     */
    override fun getAlarmPushConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.v(30876)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.alarmPushOnAtHome
            } else {
                it.alarmPushOnOutDoor
            }
        } ?: (mode != 1)
        MethodTrace.y(30876)
        return wrapped
    }

    override val alias: String
        get() {
            MethodTrace.v(30689)
            val wrapped = deviceBean.alias
            MethodTrace.y(30689)
            return wrapped
        }

    /**
     * Builds one AudioPermissionBean per channel of the bean and serialises the list to JSON, or
     * to an empty string if serialisation returns null. Devices not shared from VMS always get
     * true. VMS shares get true only when bit 0x20 (32) is set in that channel's share status. An
     * empty channel list serialises as an empty JSON array.
     */
    override val audioPermissionStr: String get() {
        MethodTrace.v(31774)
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
        val wrapped = TPGson.toJson(audioInfos) ?: ""
        MethodTrace.y(31774)
        return wrapped
    }

    override val batteryDoorbellRepeaterID: String
        get() {
            MethodTrace.v(32022)
            val wrapped = deviceBean.batteryDoorbellRepeaterID
            MethodTrace.y(32022)
            return wrapped
        }

    override val batteryDoorbellWeakRepeaterFirmwareVersion: String get() {
        MethodTrace.v(31233)
        val wrapped =  deviceBean.batteryDoorbellWeakRepeaterFirmwareVersion
        MethodTrace.y(31233)
        return wrapped
    }

    /**
     * Same out-of-range behaviour as getChannelByIndex: a placeholder is returned, never null.
     */
    override fun getChannel(channelIndex: Int): ChannelForCover {
        MethodTrace.v(32045)
        val wrapped = getChannelByIndex(channelIndex)
        MethodTrace.y(32045)
        return wrapped
    }

    /**
     * Searches channelList and returns the held item with its alarm configs, unlike
     * getChannelBeanById, which wraps a fresh item from the bean.
     */
    override fun getChannelBeanByID(channelID: Int): ChannelForList? {
        MethodTrace.v(31056)
        val wrapped = channelList.firstOrNull { it.getChannelID() == channelID }
        MethodTrace.y(31056)
        return wrapped
    }

    /**
     * Returns a new wrapper from the bean, not the item held in channelList.
     */
    override fun getChannelBeanById(channelID: Int): ChannelForCover? {
        MethodTrace.v(32049)
        val wrapped =getWrappedChannelByID(channelID)
        MethodTrace.y(32049)
        return wrapped
    }
    override val channelID: Int
        get() {
            MethodTrace.v(30582)
            val wrapped = deviceBean.channelID
            MethodTrace.y(30582)
            return wrapped
        }

    /**
     * Returns the live list, not a copy, so callers see every later rebuild.
     */

    override val channelNum: Int
        get() {
            MethodTrace.v(30963)
            val wrapped = channelList.size
            MethodTrace.y(30963)
            return wrapped
        }

    override fun getChannelSensorIDList(channelID: Int): IntArray {
        MethodTrace.v(31902)
        val wrapped = deviceBean.getChannelSensorIDList(channelID)
        MethodTrace.y(31902)
        return wrapped ?: IntArray(0)
    }

    override var chargingStationErrorStatus: Int get() {
        MethodTrace.v(31833)
        val wrapped = deviceBean.chargingStationErrorStatus
        MethodTrace.y(31833)
        return wrapped
    }
    set(newState) {
        MethodTrace.v(31835)
        deviceBean.chargingStationErrorStatus = newState
        MethodTrace.y(31835)
    }

    override var chargingStationStatus: Int get() {
        MethodTrace.v(31836)
        val wrapped = deviceBean.chargingStationStatus
        MethodTrace.y(31836)
        return wrapped
    }
    set(newState) {
        MethodTrace.v(31842)
        deviceBean.chargingStationStatus = newState
        MethodTrace.y(31842)

    }

    override fun getChildCount(): Int {
        MethodTrace.v(30950)
        val wrapped = channelList.size
        MethodTrace.y(30950)
        return wrapped
    }

    /**
     * Also the live channelList, seen through a read-only type.
     */
    override fun getChildren(): List<ChannelForList> {
        return channelList
    }

    override val cloudDeviceID: String
        get() {
            MethodTrace.v(30574)
            val wrapped = deviceBean.cloudDeviceID
            MethodTrace.y(30574)
            return wrapped
        }

    /**
     * Returns a new map, so later changes to the tags do not show through it. The values
     * themselves are shared.
     */
    override fun getCopyTags(): Map<String, Any> {
        MethodTrace.v(31269)
        val copy = mutableMapOf<String, Any>()
        _tags.forEach {
            copy[it.key] = it.value
        }
        MethodTrace.y(31269)
        return copy
    }

    override val coverUri: String
        get() {
            MethodTrace.v(30860)
            val wrapped = deviceBean.coverUri
            MethodTrace.y(30860)
            return wrapped
        }

    override var customType: String get() {
        MethodTrace.v(31659)
        val wrapped = deviceBean.customType
        MethodTrace.y(31659)
        return wrapped
    }
    set(type) {
        MethodTrace.v(31082)
        deviceBean.customType = type
        MethodTrace.y(31082)
    }

    override val devID: String
        get() {
            MethodTrace.v(30700)
            val wrapped = deviceBean.devID
            MethodTrace.y(30700)
            return wrapped
        }

    override val deviceHostUuid: String
        get() {
            MethodTrace.v(30735)
            val wrapped = deviceBean.hostUuid
            MethodTrace.y(30735)
            return wrapped
        }

    override val deviceID: Long
        get() {
            MethodTrace.v(30695)
            val wrapped = deviceBean.deviceID
            MethodTrace.y(30695)
            return wrapped
        }

    /**
     * Returns -1 when the bean has no channel with that ID.
     */
    override fun getDeviceIdUnderChannel(channelID: Int): Long {
        MethodTrace.v(31445)
        val wrapped = deviceBean.getChannelBeanByID(channelID)?.deviceIdUnderChannel ?: -1L
        MethodTrace.y(31445)
        return wrapped
    }

    override val deviceModel: String
        get() {
            MethodTrace.v(31124)
            val wrapped = deviceBean.model
            MethodTrace.y(31124)
            return wrapped
        }

    override val deviceShare: Int
        get() {
            MethodTrace.v(31121)
            val wrapped = deviceBean.deviceShare
            MethodTrace.y(31121)
            return wrapped
        }

    override var deviceType: ArrayList<String> get() {
        MethodTrace.v(31066)
        val wrapped = deviceBean.deviceType
        MethodTrace.y(31066)
        return wrapped
    }
    set(type) {
        MethodTrace.v(31062)
        deviceBean.deviceType = type
        MethodTrace.y(31062)
    }

    override val deviceUserIcon: String get() {
        MethodTrace.v(31869)
        val wrapped = deviceBean.userIcon
        MethodTrace.y(31869)
        return wrapped
    }

    override val deviceUuid: String
        get() {
            MethodTrace.v(30733)
            val wrapped = deviceBean.deviceUuid
            MethodTrace.y(30733)
            return wrapped
        }

    /**
     * Discovered cloud devices report their userType here. All other beans report
     * discoverFeatureType.
     */
    override val discoverFeatureType: Int get() {
        MethodTrace.v(31496)
        val wrapped = if (deviceBean is CloudDeviceBean) {
            (deviceBean as CloudDeviceBean).userType
        } else {
            deviceBean.discoverFeatureType
        }
        MethodTrace.y(31496)
        return wrapped
    }

    /**
     * Discovered cloud devices take the name from the cloud bean. All other beans use userName.
     */
    override val discoverUsername: String get() {
        MethodTrace.v(31503)
        val wrapped = if (deviceBean is CloudDeviceBean) {
            (deviceBean as CloudDeviceBean).username
        } else {
            deviceBean.userName
        }
        MethodTrace.y(31503)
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
        MethodTrace.v(31113)
        val wrapped = if (deviceBean.isSupportMultiSensor && deviceBean.channelListSize != 0 &&
            (deviceBean.isPanoramaCloseupDevice() || deviceBean.channelListSize > 1)) {
            val channelIds = IntArray(2)
            if (deviceBean.isPanoramaCloseupDevice()) {
                deviceBean.channelList.forEach {
                    if (it.isSupportFishEye) {
                        channelIds[1] = it.channelID
                    } else {
                        channelIds[0] = it.channelID
                    }
                }
            } else {
                channelIds[1] = deviceBean.channelList[1].channelID
                channelIds[0] = deviceBean.channelList[0].channelID
            }
            channelIds
        } else {
            null
        }
        MethodTrace.y(31113)
        return wrapped ?: IntArray(0)
    }


    override val factoryDeviceModel: String
        get() {
            MethodTrace.v(31126)
            val wrapped = deviceBean.factoryDeviceModel
            MethodTrace.y(31126)
            return wrapped
        }

    override val firmwareVersion: String
        get() {
            MethodTrace.v(31231)
            val wrapped = deviceBean.firmwareVersion
            MethodTrace.y(31231)
            return wrapped
        }

    override val flipType: Int get() {
        MethodTrace.v(31410)
        val wrapped = deviceBean.imageSwitchFlipType
        MethodTrace.y(31410)
        return wrapped
    }

    override val fwID: String get() {
        MethodTrace.v(31915)
        val wrapped = deviceBean.fwID
        MethodTrace.y(31915)
        return wrapped
    }

    override var gasSensorWorkingStatus: String get() {
        MethodTrace.v(31826)
        val wrapped = deviceBean.gasSensorWorkingStatus
        MethodTrace.y(31826)
        return wrapped
    }
    set(status) {
        MethodTrace.v(31830)
        deviceBean.gasSensorWorkingStatus = status
        MethodTrace.y(31830)
    }

    override val hWVersion: String
        get() {
            MethodTrace.v(31417)
            val wrapped = deviceBean.hwVersion
            MethodTrace.y(31417)
            return wrapped
        }

    override val hardwareVersion: String get() {
        MethodTrace.v(31131)
        val wrapped = deviceBean.hwVersion
        MethodTrace.y(31131)
        return wrapped
    }

    /**
     * Login is inferred only from a non-empty userName. The password is not checked.
     */
    override val hasLogin: Boolean get() {
        MethodTrace.v(31473)
        val wrapped = deviceBean.userName.isNotEmpty()
        MethodTrace.y(31473)
        return wrapped
    }

    override val hwID: String get() {
        MethodTrace.v(31919)
        val wrapped = deviceBean.hwID
        MethodTrace.y(31919)
        return wrapped
    }

    override val httpPort: Int get() {
        MethodTrace.v(31140)
        val wrapped = deviceBean.httpPort
        MethodTrace.y(31140)
        return wrapped
    }

    override val iP: String
        get() {
            MethodTrace.v(31135)
            val wrapped = deviceBean.ip
            MethodTrace.y(31135)
            return wrapped
        }

    override val ip: String get() {
        MethodTrace.v(31476)
        val wrapped = deviceBean.ip
        MethodTrace.y(31476)
        return wrapped
    }

    override fun getLenMaskConfig(mode: Int): Boolean {
        MethodTrace.v(30899)
        val wrapped = deviceBean.getLenMaskConfig(mode)
        MethodTrace.y(30899)
        return wrapped
    }

    /**
     * Unlike the alarm lookups, a missing group entry gives false in every mode.
     */
    override fun getLenMaskConfigByGroup(groupID: String, mode: Int): Boolean {
        MethodTrace.v(30911)
        val wrapped = alarmConfigMap[groupID]?.let {
            if (mode == 1) {
                it.lensMaskAtHome
            } else {
                it.lensMaskOutDoor
            }
        } ?: false
        MethodTrace.y(30911)
        return wrapped
    }

    override var lightGroupMemberCount: Int get() {
        MethodTrace.v(31686)
        val wrapped = deviceBean.lightGroupMemberCount
        MethodTrace.y(31686)
        return wrapped
    }
    set(lightGroupMemberCount) {
        MethodTrace.v(31688)
        deviceBean.lightGroupMemberCount = lightGroupMemberCount
        MethodTrace.y(31688)

    }

    override var lightOnMemberCount: Int get() {
        MethodTrace.v(31691)
        val wrapped = deviceBean.lightOnMemberCount
        MethodTrace.y(31691)
        return wrapped
    }
    set(lightOnMemberCount) {

        MethodTrace.v(31696)
        deviceBean.lightOnMemberCount = lightOnMemberCount
        MethodTrace.y(31696)
    }

    /**
     * An offline device always reads as off, whatever the stored light status is.
     */
    override val lightStatus: Boolean get() {
        MethodTrace.v(31882)
        val wrapped = deviceBean.isOnline && deviceBean.smartLightStatus
        MethodTrace.y(31882)
        return wrapped
    }


    override val lowPowerCapability: DeviceLowPowerCapability get() {
        MethodTrace.v(31403)
        val wrapped = deviceBean.lowPowerCapability
        MethodTrace.y(31403)
        return wrapped
    }

    override val mac: String
        get() {
            MethodTrace.v(30577)
            val wrapped = deviceBean.mac
            MethodTrace.y(30577)
            return wrapped
        }

    override val maxChannelNumber: Int
        get() {
            MethodTrace.v(31041)
            val wrapped = deviceBean.maxChannelNumber
            MethodTrace.y(31041)
            return wrapped
        }

    override val mediaEncryptSwitchStatus: Boolean get() {
        MethodTrace.v(31393)
        val wrapped = deviceBean.mediaEncryptStatus
        MethodTrace.y(31393)
        return wrapped
    }

    /**
     * Returns the stored list itself. The setter keeps the caller's list by reference, so later
     * changes on either side are shared.
     */
    override var meshDiscoverMainRouterWifiList: ArrayList<RouterHostWifiInfoForMeshAdding> get() {
        return _meshDiscoverMainRouterWifiList
    }
    set(list) {
        MethodTrace.v(31490)
        _meshDiscoverMainRouterWifiList = list
        MethodTrace.y(31490)
    }

    override val messagePushStatus: Int
        get() {
            MethodTrace.v(30585)
            val wrapped = deviceBean.getMessagePushStatusType()
            MethodTrace.y(30585)
            return wrapped
        }

    override var model: String get() {
        MethodTrace.v(31414)
        val wrapped = deviceBean.model
        MethodTrace.y(31414)
        return wrapped
    }
    set(model) {
        MethodTrace.v(31416)
        deviceBean.model = model
        MethodTrace.y(31416)
    }

    override val multiMediaUploadCapability: MultiMediaUploadCapability get() {
        MethodTrace.v(31954)
        val wrapped = deviceBean.multiMediaUploadCapability
        MethodTrace.y(31954)
        return wrapped
    }

    /**
     * Falls back to a single-element array holding the device's own channelID when no multi-sensor
     * ID list is found.
     */
    override val multiSensorChannelID: IntArray get() {
        MethodTrace.v(31993)
        val wrapped = getMultiSensorChannelIds(deviceBean.devID, deviceBean.channelID)?:intArrayOf(deviceBean.channelID)
        MethodTrace.y(31993)
        return wrapped
    }

    override val multiSensorDeviceType: Int get() {
        MethodTrace.v(32033)
        val wrapped = deviceBean.multiSensorDeviceType
        MethodTrace.y(32033)
        return wrapped
    }


    override var needRefreshCover: Boolean get() {
        MethodTrace.v(31795)
        val wrapped = deviceBean.needRefreshCover
        MethodTrace.y(31795)
        return wrapped
    }
    set(needRefreshCover) {
        MethodTrace.v(31799)
        deviceBean.needRefreshCover = needRefreshCover
        MethodTrace.y(31799)
    }

    public override val networkConnectType: String get() {
        MethodTrace.v(32015)
        val wrapped = deviceBean.networkConnectType
        MethodTrace.y(32015)
        return wrapped
    }

    override val newFirmwareVersion: String get() {
        MethodTrace.v(31384)
        val wrapped = deviceBean.newFirmwareVersion
        MethodTrace.y(31384)
        return  wrapped
    }

    /**
     * Counts only entries in channelList; hidden channels are excluded, inactive ones are not.
     */
    override val notHiddenChildrenCount: Int get() {
        MethodTrace.v(31372)
        var result = 0
        channelList.forEach {
            if (!it.isHidden) {
                result++
            }
        }
        MethodTrace.y(31372)
        return result
    }


    override val panelSwitchNum: Int get() {
        MethodTrace.v(31895)
        val wrapped = deviceBean.panelSwitchNum
        MethodTrace.y(31895)
        return wrapped
    }

    override val password: String
        get() {
            MethodTrace.v(31143)
            val wrapped = deviceBean.password
            MethodTrace.y(31143)
            return wrapped
        }

    override val playbackImageSearchCapability: PlaybackImageSearchCapability get() {
        MethodTrace.v(31975)
        val wrapped = deviceBean.playbackImageSearchCapability
        MethodTrace.y(31975)
        return wrapped
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.v(31456)
        val wrapped = deviceBean.playerHeightWidthRatio
        MethodTrace.y(31456)
        return wrapped
    }

    override val powerSource: Int get() {
        MethodTrace.v(31929)
        val wrapped = deviceBean.powerSource
        MethodTrace.y(31929)
        return wrapped
    }

    override val qRCode: String
        get() {
            MethodTrace.v(30668)
            val wrapped = deviceBean.qrCode
            MethodTrace.y(30668)
            return wrapped
        }

    override val relayStatus: Boolean get() {
        MethodTrace.v(31884)
        val wrapped = deviceBean.smartRelayStatus
        MethodTrace.y(31884)
        return wrapped
    }

    override val rotateType: Int get() {
        MethodTrace.v(31413)
        val wrapped = deviceBean.imageSwitchRotateType
        MethodTrace.y(31413)
        return wrapped
    }

    override val routerAppVersion: String get() {
        MethodTrace.v(31508)
        val wrapped = deviceBean.routerAppVersion
        MethodTrace.y(31508)
        return wrapped
    }

    override val routerCustomBandInfoList: List<RouterCustomBandInfo> get() {
        MethodTrace.v(31552)
        val wrapped = deviceBean.routerCustomBandInfoList
        MethodTrace.y(31552)
        return wrapped
    }

    override val routerHostList: List<RouterHostInfo> get() {
        MethodTrace.v(31565)
        val wrapped = deviceBean.routerHostList
        MethodTrace.y(31565)
        return wrapped
    }

    override val routerHyfiExtList: List<Int> get() {
        MethodTrace.v(31563)
        val wrapped = deviceBean.routerHyfiConnectedExtList
        MethodTrace.y(31563)
        return wrapped
    }

     override val routerInternetCurrentType: String get() {
        MethodTrace.v(31635)
        val wrapped = deviceBean.routerInternetCurrentType
        MethodTrace.y(31635)
        return wrapped
    }

    override val routerMeshDiscoverDeviceList: List<RouterMeshDiscoverDevice> get() {
        MethodTrace.v(31554)
        val wrapped = deviceBean.routerMeshDiscoverDeviceList
        MethodTrace.y(31554)
        return wrapped
    }

    override val routerMobileWanStatus: RouterWanStatus get() {
        MethodTrace.v(31634)
        val wrapped = deviceBean.routerMobileWanStatus
        MethodTrace.y(31634)
        return wrapped
    }

    override val routerWan2Status: RouterWanStatus get() {
        MethodTrace.v(31632)
        val wrapped = deviceBean.routerWan2Status
        MethodTrace.y(31632)
        return wrapped
    }

    override val routerWanStatus: RouterWanStatus get() {
        MethodTrace.v(31628)
        val wrapped = deviceBean.routerWanStatus
        MethodTrace.y(31628)
        return wrapped
    }

    override val routerWifiInfoList: List<RouterHostWifiInfo> get() {
        MethodTrace.v(31545)
        var wifiInfoList = deviceBean.routerWifiInfoList
        // Always hand out at least one entry so the list is never empty
        if (wifiInfoList.isEmpty()) {
            wifiInfoList = ArrayList<RouterHostWifiInfo>(1).apply {
                add(RouterHostWifiInfo())
            }
        }
        MethodTrace.y(31545)
        return wifiInfoList
    }

    override var sSID: String get() {
        MethodTrace.v(31380)
        val wrapped = deviceBean.ssid
        MethodTrace.y(31380)
        return wrapped
    }
    set(ssid) {
        MethodTrace.v(31383)
        deviceBean.ssid = ssid
        MethodTrace.y(31383)
    }

    override val selectedMask: Int get() {
        MethodTrace.v(31146)
        val wrapped = deviceBean.selectedMask
        MethodTrace.y(31146)
        return wrapped
    }

    override var sensorAlarmState: Boolean get() {
        MethodTrace.v(31816)
        val wrapped = deviceBean.sensorAlarmState
        MethodTrace.y(31816)
        return wrapped
    }
    set(sensorAlarmState) {
        MethodTrace.v(31818)
        deviceBean.sensorAlarmState = sensorAlarmState
        MethodTrace.y(31818)
    }

    public override val sensorBatteryPercentage: Int get() {
        MethodTrace.v(31822)
        val wrapped = deviceBean.sensorBatteryPercentage
        MethodTrace.y(31822)
        return wrapped
    }

    /**
     * Only listType 0 computes a status; any other type gets an empty one. The outer test takes
     * the own or shared branch when the device is not a deposit from others and no non-owner
     * deposit record exists, or when it is a charging station. Everything else is shown as a
     * deposit from the owner account, with an empty name when no record is found.
     */
    override fun getShareStatus(context: Context): DeviceShareStatus {
        MethodTrace.v(30841)
        return if (listType == 0) {
            val depositService = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
            val depositDeviceBeanForShare: DepositDeviceBean? =
                    depositService.findDepositDevice(cloudDeviceID)
            if (!isDepositFromOthers && !(depositDeviceBeanForShare != null && !depositDeviceBeanForShare.isOwner)
                || deviceBean.isChargingStation()) {

                // An active deposit takes priority over sharing. The hint uses the deposit code
                // when no deposit account is set, unless the device is a charging station. A
                // charging station always uses the account string, even when it is empty or null.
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
                        MethodTrace.y(30841)
                        it

                    }
                } else if (shareInfo?.shareOwnerName.isNullOrEmpty() || !isOthers) {
                    if (isOnlyContactDevice){
                        DeviceShareStatus(context.getString(R.string.device_list_cloud_meet_device_owner, deviceBean.contactOwnerName), DeviceShareStatus.ShareStatus.SHARE_FROM).also {
                            MethodTrace.y(30841)
                            it
                        }
                    }else{
                        if (shareInfo?.isSharing != true){
                            DeviceShareStatus("").also {
                                MethodTrace.y(30841)
                                it
                            }
                        }else {
                            DeviceShareStatus(context.getString(R.string.device_list_device_status_sharing), DeviceShareStatus.ShareStatus.SHARING).also {
                                MethodTrace.y(30841)
                                it
                            }
                        }
                    }
                } else DeviceShareStatus(context.getString(R.string.device_list_share_from_hint,
                    if (deviceBean.isShareFromVMS) shareInfo?.shareName
                    else shareInfo?.shareOwnerName), DeviceShareStatus.ShareStatus.SHARE_FROM).also {
                    MethodTrace.y(30841)
                    it
                    }
            } else {
                DeviceShareStatus(context.getString(R.string.deposit_deviceList_deposit_from_hint,
                    depositService.findDepositDevice(
                        cloudDeviceID
                    )?.ownerAccount ?: ""
                ), DeviceShareStatus.ShareStatus.DEPOSIT_FROM).also {
                    MethodTrace.y(30841)
                    it
                }
            }
        } else
        DeviceShareStatus("").also {
            MethodTrace.y(30841)
            it
        }
    }

    /**
     * Only the hint text of getShareStatus is returned, so for listType other than 0 this is an
     * empty string.
     */
    override fun getShareStatusString(context: Context): String {
        MethodTrace.v(30846)
        val hint = getShareStatus(context).hintString
        MethodTrace.y(30846)
        return hint
    }


    override var smartLightStatus: Boolean get() {
        MethodTrace.v(31667)
        val wrapped = deviceBean.smartLightStatus
        MethodTrace.y(31667)
        return wrapped
    }
    set(smartLightStatus) {
        MethodTrace.v(31708)
        deviceBean.smartLightStatus = smartLightStatus

        MethodTrace.y(31708)
    }

    override var smartLockInfo: SmartLockStatus get() {
        MethodTrace.v(32041)
        val wrapped = super.smartLockInfo
        MethodTrace.y(32041)
        return wrapped
    }
    set(status) {
        MethodTrace.v(32043)
        super.smartLockInfo = status
        MethodTrace.y(32043)
    }


    override var smartRelayMemberCount: Int get() {
        MethodTrace.v(31698)
        val wrapped = deviceBean.smartRelayMemberCount
        MethodTrace.y(31698)
        return wrapped
    }
    set(smartRelayMemberCount) {
        MethodTrace.v(31702)
        deviceBean.smartRelayMemberCount = smartRelayMemberCount
        MethodTrace.y(31702)
    }

    override var smartRelayStatus: Boolean get() {
        MethodTrace.v(31670)
        val wrapped = deviceBean.smartRelayStatus
        MethodTrace.y(31670)
        return wrapped
    }
    set(smartRelayStatus) {
        MethodTrace.v(31673)
        deviceBean.smartRelayStatus = smartRelayStatus
        MethodTrace.y(31673)
    }

    override val smbRouterApInfoList: List<SmbRouterApInfo> get() {
        MethodTrace.v(31556)
        val wrapped = deviceBean.smbRouterApInfoList
        MethodTrace.y(31556)
        return wrapped
    }

    override val smbRouterExtApCount: Int get() {
        MethodTrace.v(31576)
        val wrapped = deviceBean.smbRouterExtApCount
        MethodTrace.y(31576)
        return wrapped
    }

    override val smbRouterExtRouterCount: Int get() {
        MethodTrace.v(31573)
        val wrapped = deviceBean.smbRouterExtRouterCount
        MethodTrace.y(31573)
        return wrapped
    }

    override val smbRouterMwanCount: Int get() {
        MethodTrace.v(31568)
        val wrapped = deviceBean.smbRouterMwanCount
        MethodTrace.y(31568)
        return wrapped
    }

    override val smbRouterMwanStateList: List<String> get() {
        MethodTrace.v(31567)
        val wrapped = deviceBean.smbRouterMwanStateList
        MethodTrace.y(31567)
        return wrapped
    }


    override val subType: Int get() {
        MethodTrace.v(30659)
        val wrapped = deviceBean.subType
        MethodTrace.y(30659)
        return wrapped
    }

    override val sysMode: Int get() {
        MethodTrace.v(31607)
        val wrapped = deviceBean.sysMode
        MethodTrace.y(31607)
        return wrapped
    }

    override fun getTag(key: String): Any? {
        MethodTrace.v(31251)
        val wrapped = _tags[key]
        MethodTrace.y(31251)
        return wrapped
    }

    override val token: String get() {
        MethodTrace.v(31480)
        val wrapped = deviceBean.token
        MethodTrace.y(31480)
        return wrapped
    }

    override val type: Int get() {
        MethodTrace.v(30961)
        val wrapped = deviceBean.type
        MethodTrace.y(30961)
        return wrapped
    }

    public override val unFormatHardDiskNum: Int get() {
        MethodTrace.v(31859)
        val wrapped = deviceBean.unFormatHardDiskNum
        MethodTrace.y(31859)
        return wrapped
    }

    override var userIcon: String? get() {
        MethodTrace.v(31662)
        val wrapped = deviceBean.userIcon
        MethodTrace.y(31662)
        return wrapped
    }
    set(userIcon) {
        MethodTrace.v(31077)
        deviceBean.userIcon = userIcon ?: ""
        MethodTrace.y(31077)
    }

    override val wds2gEnable: Boolean get() {
        MethodTrace.v(31645)
        val wrapped = deviceBean.isWds2gEnable
        MethodTrace.y(31645)
        return wrapped
    }

    override val wds5g1Enable: Boolean get() {
        MethodTrace.v(31650)
        val wrapped = deviceBean.isWds5g1Enable
        MethodTrace.y(31650)
        return wrapped
    }

    override val wds5g4Enable: Boolean get() {
        MethodTrace.v(31653)
        val wrapped = deviceBean.isWds5g4Enable
        MethodTrace.y(31653)
        return wrapped
    }

    override val wds5gEnable: Boolean get() {
        MethodTrace.v(31647)
        val wrapped = deviceBean.isWds5gEnable
        MethodTrace.y(31647)
        return wrapped
    }

    override val wdsRelay2gStatus: String get() {
        MethodTrace.v(31615)
        val wrapped = deviceBean.wdsRelay2gStatus
        MethodTrace.y(31615)
        return wrapped
    }

    override val wdsRelay5g1Status: String get() {
        MethodTrace.v(31625)
        val wrapped =   deviceBean.wdsRelay5g1Status
        MethodTrace.y(31625)
        return wrapped
    }

    override val wdsRelay5g4Status: String get() {
        MethodTrace.v(31627)
        val wrapped =  deviceBean.wdsRelay5g4Status
        MethodTrace.y(31627)
        return wrapped
    }

    override val wdsRelay5gStatus: String get() {
        MethodTrace.v(31618)
        val wrapped =  deviceBean.wdsRelay5gStatus
        MethodTrace.y(31618)
        return wrapped
    }

    override val wiredRelayStatus: Int get() {
        MethodTrace.v(31611)
        val wrapped =   deviceBean.wiredRelayStatus
        MethodTrace.y(31611)
        return  wrapped
    }


    override fun hasChannelSupportObjectSnapshot(): Boolean {
        MethodTrace.v(31972)
        val wrapped = deviceBean.hasChannelSupportObjectSnapshotApp()
        MethodTrace.y(31972)
        return  wrapped
    }

    /**
     * The hash comes from the wrapped DeviceBean, not from the fields that equals compares.
     */
    override fun hashCode(): Int {
        MethodTrace.v(31226)
        val wrapped = deviceBean.hashCode()
        MethodTrace.y(31226)
        return wrapped
    }

    override val is4GDoorbell: Boolean get() {
        MethodTrace.v(32003)
        val wrapped = deviceBean.is4GDoorbell()
        MethodTrace.y(32003)
        return wrapped
    }

    override val isAppCloudIsolate: Boolean get() {
        MethodTrace.v(31515)
        val wrapped =   deviceBean.isAppCloudIsolate
        MethodTrace.y(31515)
        return wrapped
    }

    override val isBatteryDoorbell: Boolean get() {
        MethodTrace.v(30949)
        val wrapped = deviceBean.isBatteryDoorbell()
        MethodTrace.y(30949)
        return wrapped
    }

    override val isBatteryDoorbellInitiatized: Boolean get() {
        MethodTrace.v(31792)
        val wrapped = deviceBean.isBatteryDoorbellInitiatized
        MethodTrace.y(31792)
        return wrapped
    }

    override val isBind: Boolean get() {
        MethodTrace.v(31116)
        val wrapped = deviceBean.isBind
        MethodTrace.y(31116)
        return wrapped
    }

    override val isBlueToothEnable: Boolean get() {
        MethodTrace.v(31375)
        val wrapped = deviceBean.isBlueToothEnable
        MethodTrace.y(31375)
        return wrapped
    }

    override val isCameraDisplay: Boolean get() {
        MethodTrace.v(31239)
        val wrapped = deviceBean.isCameraDisplay()
        MethodTrace.y(31239)
        return wrapped
    }

    override val isChargingStation: Boolean get() {
        MethodTrace.v(31731)
        val wrapped = deviceBean.isChargingStation()
        MethodTrace.y(31731)
        return wrapped
    }

    override var isChargingStationPlanning: Boolean get() {
        MethodTrace.v(31845)
        val wrapped = deviceBean.isChargingStationPlanning
        MethodTrace.y(31845)
        return wrapped
    }
    set(newState) {
        MethodTrace.v(31847)
        deviceBean.isChargingStationPlanning = newState
        MethodTrace.y(31847)

    }

    override val isChargingStationSupport4G: Boolean get() {
        MethodTrace.v(31732)
        val wrapped = deviceBean.isChargingStationSupport4G
        MethodTrace.y(31732)
        return wrapped
    }

    override val isCloudRouter: Boolean get() {
        MethodTrace.v(31467)
        val wrapped = deviceBean.isCloudRouter()
        MethodTrace.y(31467)
        return wrapped
    }

    override val isDepositFromOthers: Boolean get() {
        MethodTrace.v(31242)
        val wrapped = deviceBean.isDepositFromOthers()
        MethodTrace.y(31242)
        return  wrapped
    }


    override val isDevSupportSmartSearchCapability: Boolean get() {
        MethodTrace.v(31970)
        val wrapped =   deviceBean.isDevSupportSmartSearchCapability()
        MethodTrace.y(31970)
        return  wrapped
    }

    override val isDeviceGroup: Boolean get() {
        MethodTrace.v(31069)
        val wrapped = deviceBean.isDevGroup()
        MethodTrace.y(31069)
        return  wrapped
    }

    /**
     * Same bit rule as getAudioPermissionStr, applied to the device's own channelID. A negative
     * channelID is clamped to 0 before the share-status lookup.
     */
    override val isDeviceHasAudioPermission: Boolean get() {
        MethodTrace.v(31747)
        val wrapped = !deviceBean.isShareFromVMS || (getShareService().getShareStatus(
            deviceBean.cloudDeviceID,
            deviceBean.channelID.coerceAtLeast(0),
            false) and 0x20) == 32
        MethodTrace.y(31747)
        return wrapped
    }

    /**
     * Only devices shared from others are checked with the share service, using value 4 for the
     * channel. Every other device always has message permission.
     */
    override fun isDeviceHasMsgPermission(channelID: Int): Boolean {
        MethodTrace.v(31738)
        val wrapped = if (deviceBean.isShareFromOthers()) {
            getShareService().isDeviceShareEnabled(deviceBean.cloudDeviceID, channelID, 4)
        } else true
        MethodTrace.y(31738)
        return wrapped
    }

    override fun isDeviceSupportShare(channelID: Int): Boolean {
        MethodTrace.v(31427)
        val wrapped = deviceBean.isDeviceSupportShare(channelID)
        MethodTrace.y(31427)
        return wrapped
    }

    override fun isDeviceSupportVAD(): Boolean {
        MethodTrace.v(31940)
        val wrapped =   deviceBean.isSupportVoiceCallMode
        MethodTrace.y(31940)
        return   wrapped
    }

    /**
     * All three must hold. An offline device is never reported as wakeable, even if it supports
     * wake-up.
     */
    override val isDeviceWakeUpEnable: Boolean get() {
        MethodTrace.v(31959)
        val wrapped = deviceBean.isSupportLowPower && deviceBean.isOnline && deviceBean.lowPowerCapability.wakeUpSupport
        MethodTrace.y(31959)
        return wrapped
    }

    /**
     * Only cloud-discovered beans count as discovered, so this is decided by the bean's class
     * rather than a flag.
     */
    override val isDiscover: Boolean get() {
        return deviceBean is CloudDeviceBean
    }


    override val isDoorBell: Boolean get() {
        MethodTrace.v(30913)
        val wrapped = deviceBean.isDoorBell()
        MethodTrace.y(30913)
        return wrapped
    }

    override val isDoorSensor: Boolean get() {
        MethodTrace.v(31722)
        val wrapped = deviceBean.isDoorSensor()
        MethodTrace.y(31722)
        return wrapped
    }

    override val isDoorbell: Boolean get() {
        MethodTrace.v(30931)
        val wrapped = deviceBean.isDoorBell()
        MethodTrace.y(30931)
        return wrapped
    }

    override val isDoorbellDevice: Boolean get() {
        MethodTrace.v(30916)
        val wrapped = deviceBean.isDoorbellDevice()
        MethodTrace.y(30916)
        return wrapped
    }

    override val isDoorbellDualDevice: Boolean get() {
        MethodTrace.v(31889)
        val wrapped = deviceBean.isDoorbellDualDevice()
        MethodTrace.y(31889)
        return wrapped
    }

    override val isDoorbellMate: Boolean get() {
        MethodTrace.v(31862)
        val wrapped =  deviceBean.isDoorbellMate()
        MethodTrace.y(31862)
        return wrapped
    }

    override val isDoubleWanPortEnabled: Boolean get() {
        MethodTrace.v(31599)
        val wrapped =  deviceBean.isDoubleWanPortEnabled
        MethodTrace.y(31599)
        return wrapped
    }
    /**
     * Power sources 2 and 3 both count as duo battery. Every other value, 0 included, does not.
     */
    override val isDuoBattery: Boolean get() {
        MethodTrace.v(31936)
        val wrapped = powerSource == 3 || powerSource == 2
        MethodTrace.y(31936)
        return wrapped
    }

    /**
     * The stored flag only takes effect for NVR or multi-sensor devices. Other devices always read
     * false, whatever was set.
     */
    override fun isExpandable(): Boolean {
            MethodTrace.v(30958)
            val wrapped = (isNVR || isSupportMultiSensor) && _expandable
            MethodTrace.y(30958)
            return wrapped
        }
    override fun setExpandable(isExpand: Boolean) {
            _expandable = isExpand
        }

    override val isFactory: Boolean get() {
        MethodTrace.v(31229)
        val wrapped = deviceBean.isFactory
        MethodTrace.y(31229)
        return wrapped
    }

    override val isGasSensor: Boolean get() {
        MethodTrace.v(31729)
        val wrapped =  deviceBean.isGasSensor()
        MethodTrace.y(31729)
        return wrapped
    }

    override val isHNATEnabled: Boolean get() {
        MethodTrace.v(31584)
        val wrapped = deviceBean.isHNATEnabled
        MethodTrace.y(31584)
        return  wrapped
    }

    override val isHasRouterWifiInfo: Boolean get() {
        MethodTrace.v(31999)
        val wrapped = deviceBean.isHasRouterWifiInfo
        MethodTrace.y(31999)
        return  wrapped
    }

    override val isHideInactiveChannels: Boolean get() {
        MethodTrace.v(31246)
        val wrapped = deviceBean.isHideInactiveChannels
        MethodTrace.y(31246)
        return wrapped
    }

    override val isIPC: Boolean get() {
        MethodTrace.v(30917)
        val wrapped =    deviceBean.isIPC()
        MethodTrace.y(30917)
        return   wrapped
    }

    /**
     * Devices that are not someone else's are always in the share period. For shared devices a
     * null shareInfo means false.
     */
    override val isInSharePeriod: Boolean
        get() {
            MethodTrace.v(30605)
            val wrapped =  !isOthers || shareInfo?.isInSharePeriod ?: false
            MethodTrace.y(30605)
            return   wrapped
        }

    /**
     * Having no local storage at all is reported the same as abnormal storage.
     */
    override val isLocalStorageAbnormal: Boolean get() {
        MethodTrace.v(31308)
        val wrapped =   deviceBean.isLocalStorageAbnormal || deviceBean.isLocalStorageNone
        MethodTrace.y(31308)
        return wrapped
    }

    /**
     * Either an unformatted SD card or at least one unformatted hard disk counts.
     */
    override val isLocalStorageUnFormat: Boolean get() {
        MethodTrace.v(31310)
        val wrapped =    deviceBean.isUnFormatSD || deviceBean.unFormatHardDiskNum > 0
        MethodTrace.y(31310)
        return   wrapped
    }

    override var isMessagePushOn: Boolean get() {
        MethodTrace.v(30858)
        val wrapped =  deviceBean.isMessagePushOn
        MethodTrace.y(30858)
        return  wrapped
    }
    set(messagePushOn) {
        MethodTrace.v(31032)
        deviceBean.isMessagePushOn = messagePushOn
        MethodTrace.y(31032)
    }

    override val isMultiBatteryOblaVik: Boolean get() {
        MethodTrace.v(30927)
        val wrapped =  deviceBean.oblaVikCapability.isSupportMultiBatteryInfo
        MethodTrace.y(30927)
        return   wrapped
    }

    override val isMultiSensorStrictIPC: Boolean get() {
        MethodTrace.v(31907)
        val wrapped =  deviceBean.isMultiSensorStrictIPC()
        MethodTrace.y(31907)
        return  wrapped
    }

    override val isMultipleSIMCardDevice: Boolean get() {
        MethodTrace.v(31923)
        val wrapped = deviceBean.isMultipleSIMCardDevice()
        MethodTrace.y(31923)
        return  wrapped
    }

    override val isNVR: Boolean get() {
        MethodTrace.v(30616)
        val wrapped =  deviceBean.isNVR()
        MethodTrace.y(30616)
        return wrapped
    }

    override val isNVRFactory: Boolean get() {
        MethodTrace.v(31227)
        val wrapped =   deviceBean.isNVRFactory()
        MethodTrace.y(31227)
        return   wrapped
    }

    override val isOnline: Boolean get() {
        MethodTrace.v(30571)
        val wrapped =    deviceBean.isOnline
        MethodTrace.y(30571)
        return  wrapped
    }

    override val isOnlyContactDevice: Boolean get() {
        MethodTrace.v(31980)
        val wrapped = deviceBean.isOnlyContactDevice()
        MethodTrace.y(31980)
        return  wrapped
    }

    override val isOnlySupport4To3Ratio: Boolean get() {
        MethodTrace.v(31446)
        val wrapped = deviceBean.isOnlySupport4To3Ratio
        MethodTrace.y(31446)
        return  wrapped
    }

    /**
     * The device counts as someone else's when either the bean says so or the share record marks
     * it shared from others, so a share record alone is enough.
     */
    override val isOthers: Boolean get() {
        MethodTrace.v(30593)
        val wrapped =  deviceBean.isOthers() || shareInfo?.isShareFromOthers ?: false
        MethodTrace.y(30593)
        return    wrapped
    }

    /**
     * Expects exactly "major.minor" and scores it as major*10 + minor. "1.1" gives 11 and returns
     * true, "1.0" gives 10 and returns false. "1.2.3", "1" or a non-numeric part all return false.
     * A two-digit minor adds directly, so "0.11" also gives 11.
     */
    override val isP2PVersionBiggerThan10: Boolean get() {
        MethodTrace.v(31165)
        val array = deviceBean.p2pVersion.split(".")
        val result = if (array.isNullOrEmpty() || array.size != 2) {
            false
        } else try {
            array[0].toInt() * 10 + array[1].toInt() > 10
        } catch (e: NumberFormatException) {
            false
        }
        MethodTrace.y(31165)
        return result
    }

    override val isPanelSwitch: Boolean get() {
        MethodTrace.v(30936)
        val wrapped =  deviceBean.isPanelSwitch()
        MethodTrace.y(30936)
        return   wrapped
    }

    override val isPanoramaCloseupDevice: Boolean get() {
        MethodTrace.v(30679)
        val wrapped =deviceBean.isPanoramaCloseupDevice()
        MethodTrace.y(30679)
        return   wrapped
    }

    override val isRealDevice: Boolean
        get() {
            MethodTrace.v(31458)
            // Only a cloudDeviceID of exactly 40 characters counts. An empty or shorter ID returns
            // false.
            val wrapped =  deviceBean.cloudDeviceID.length == 40
            MethodTrace.y(31458)
            return  wrapped
        }

    /**
     * Same scoring as isP2PVersionBiggerThan10, with a threshold of 12. "1.3" gives 13 and returns
     * true, "1.2" gives 12 and returns false. Any format other than two numeric parts returns
     * false.
     */
    override val isRelayVersionBiggerThan12: Boolean get() {
        MethodTrace.v(31176)
        val array = deviceBean.relayVersion.split(".")
        val result = if (array.isNullOrEmpty() || array.size != 2) {
            false
        } else try {
            array[0].toInt() * 10 + array[1].toInt() > 12
        } catch (e: NumberFormatException) {
            false
        }
        MethodTrace.y(31176)
        return result

    }

    override val isRemoteInLocal: Boolean
        get() {
            MethodTrace.v(31465)
            val wrapped =deviceBean.isRemoteInLocal
            MethodTrace.y(31465)
            return   wrapped
        }

    override val isRobot: Boolean get() {
        MethodTrace.v(30929)
        val wrapped =   deviceBean.isRobot()
        MethodTrace.y(30929)
        return   wrapped
    }

    /**
     * Either router kind counts.
     */
    override val isRouter: Boolean
        get() {
            MethodTrace.v(30943)
            val wrapped =    deviceBean.isSmbRouter() || deviceBean.isCloudRouter()
            MethodTrace.y(30943)
            return   wrapped
        }

    override val isShareDeviceSupportSyncPreview: Boolean get() {
        MethodTrace.v(31913)
        val wrapped =  deviceBean.isShareDeviceSupportSyncPreview()
        MethodTrace.y(31913)
        return   wrapped
    }

    /**
     * Same rule as isInSharePeriod: own devices are always enabled, and shared devices with no
     * shareInfo are not.
     */
    override val isShareEnable: Boolean get() {
        MethodTrace.v(30613)
        val wrapped =  !isOthers || shareInfo?.isShareEnable ?: false
        MethodTrace.y(30613)
        return   wrapped
    }

    override val isShareFromOthers: Boolean get() {
        MethodTrace.v(31235)
        val wrapped =  deviceBean.isShareFromOthers()
        MethodTrace.y(31235)
        return  wrapped
    }

    /**
     * Restricted to strict NVRs that are online and owned. An unformatted disk count above 0
     * triggers the warning the same way abnormal storage does.
     */
    public override val isShowHardDiskWarning: Boolean get() {
        MethodTrace.v(31304)
        val wrapped =  deviceBean.isStrictNVRDevice() && deviceBean.isOnline && !deviceBean.isOthers() && (deviceBean.isLocalStorageAbnormal || deviceBean.unFormatHardDiskNum > 0)
        MethodTrace.y(31304)
        return   wrapped
    }

    /**
     * Only type 0 devices can show this warning, and only when they are online, owned, support
     * local storage, and have abnormal or unformatted storage.
     */
    public override val isShowSDCardWarning: Boolean get() {
        MethodTrace.v(31301)
        val wrapped =  deviceBean.type == 0 &&
                deviceBean.isOnline &&
                !deviceBean.isOthers() &&
                (deviceBean.isLocalStorageAbnormal || deviceBean.isUnFormatSD) &&
                deviceBean.isSupportLocalStorage
        MethodTrace.y(31301)
        return   wrapped
    }

    /**
     * True only with exactly one channel. Zero channels gives false.
     */
    override val isSingleChannel: Boolean get() {
        MethodTrace.v(30967)
        val wrapped =   channelNum == 1
        MethodTrace.y(30967)
        return   wrapped
    }

    override val isSleep: Boolean
        get() = _sleep

    override val isSmartAdaptor: Boolean get() {
        MethodTrace.v(31462)
        val wrapped =   deviceBean.isSmartAdaptor()
        MethodTrace.y(31462)
        return   wrapped
    }

    override val isSmartCenterControl: Boolean get() {
        MethodTrace.v(30937)
        val wrapped = deviceBean.isSmartCenterControl()
        MethodTrace.y(30937)
        return wrapped
    }

    /**
     * Solar controllers, both router kinds, smart locks and robots all count as smart hardware.
     */
    override val isSmartHardware: Boolean get() {
        MethodTrace.v(31808)
        val wrapped =   deviceBean.isOblaVik() || deviceBean.isCloudRouter()
                || deviceBean.isSmbRouter() || deviceBean.isSmartLock() || deviceBean.isRobot()
        MethodTrace.y(31808)
        return   wrapped
    }

    override val isSmartLight: Boolean
        get() {
            MethodTrace.v(30934)
            val wrapped =   deviceBean.isSmartLight()
            MethodTrace.y(30934)
            return  wrapped
        }

    override val isSmartLightGroup: Boolean
        get() {
            MethodTrace.v(30946)
            val wrapped =  deviceBean.isSmartLightGroup()
            MethodTrace.y(30946)
            return  wrapped
        }

    override val isSmartLock: Boolean get() {
        MethodTrace.v(31721)
        val wrapped = deviceBean.isSmartLock()
        MethodTrace.y(31721)
        return   wrapped
    }

    override val isSmartLockSupportDisplayAdd: Boolean get() {
        MethodTrace.v(31943)
        val wrapped =  deviceBean.isSmartLockSupportDisplayAdd
        MethodTrace.y(31943)
        return  wrapped
    }

    override val isSmartRelay: Boolean get() {
        MethodTrace.v(30947)
        val wrapped =   deviceBean.isSmartRelay()
        MethodTrace.y(30947)
        return  wrapped
    }

    override val isSmbRouter: Boolean get() {
        MethodTrace.v(31468)
        val wrapped =   deviceBean.isSmbRouter()
        MethodTrace.y(31468)
        return   wrapped
    }

    override val isSmokeSensor: Boolean get() {
        MethodTrace.v(31725)
        val wrapped =  deviceBean.isSmokeSensor()
        MethodTrace.y(31725)
        return   wrapped
    }

    override val isOblaVik: Boolean get() {
        MethodTrace.v(30920)
        val wrapped =  deviceBean.isOblaVik()
        MethodTrace.y(30920)
        return  wrapped
    }

    override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.v(31949)
        val wrapped =   deviceBean.isSpyholeDoorbell()
        MethodTrace.y(31949)
        return   wrapped
    }

    override val isStream9to16Ratio: Boolean get() {
        MethodTrace.v(31449)
        val wrapped =   deviceBean.isStream9to16Ratio()
        MethodTrace.y(31449)
        return   wrapped
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.v(31453)
        val wrapped =  deviceBean.isStreamVertical()
        MethodTrace.y(31453)
        return   wrapped
    }

    override val isStrictIPCDevice: Boolean get() {
        MethodTrace.v(31851)
        val wrapped =   deviceBean.isStrictIPCDevice()
        MethodTrace.y(31851)
        return  wrapped
    }

    override val isStrictNVRDevice: Boolean get() {
        MethodTrace.v(31849)
        val wrapped =   deviceBean.isStrictNVRDevice()
        MethodTrace.y(31849)
        return   wrapped
    }

    override val isSupportAIAnalysisForIPC: Boolean get() {
        MethodTrace.v(32006)
        val wrapped =   deviceBean.isSupportAIAnalysisForIPC()
        MethodTrace.y(32006)
        return   wrapped
    }

    override val isSupportAIAssistant: Boolean get() {
        MethodTrace.v(30850)
        val wrapped =  deviceBean.isSupportAIAssistant
        MethodTrace.y(30850)
        return  wrapped
    }

    override val isSupportAllPatternDeviceAlarm: Boolean get() {
        MethodTrace.v(30878)
        val wrapped = deviceBean.isSupportAllPatternDeviceAlarm()
        MethodTrace.y(30878)
        return wrapped
    }

    override val isSupportAppMall: Boolean get() {
        MethodTrace.v(30854)
        val wrapped =  deviceBean.isSupportAppMall
        MethodTrace.y(30854)
        return  wrapped
    }

    override val isSupportBackendStitchCapability: Boolean get() {
        MethodTrace.v(30623)
        val wrapped =  deviceBean.isSupportBackendStitchCapability
        MethodTrace.y(30623)
        return  wrapped
    }

    override val isSupportBatteryCapability: Boolean get() {
        MethodTrace.v(31435)
        val wrapped =  deviceBean.isSupportBatteryCapability
        MethodTrace.y(31435)
        return   wrapped
    }

    override val isSupportBluetooth: Boolean get() {
        MethodTrace.v(32009)
        val wrapped =  deviceBean.isSupportBlueTooth
        MethodTrace.y(32009)
        return  wrapped
    }

    override fun isSupportCallRecord(channelID: Int): Boolean {
        MethodTrace.v(31396)
        val wrapped =   deviceBean.isSupportCallRecord(channelID)
        MethodTrace.y(31396)
        return wrapped
    }

    override val isSupportCloudConnStatus: Boolean get() {
        MethodTrace.v(32019)
        val wrapped =  deviceBean.isSupportCloudConnStatus
        MethodTrace.y(32019)
        return  wrapped
    }

    override val isSupportCloudSpeaker: Boolean get() {
        MethodTrace.v(32010)
        val wrapped =  deviceBean.isSupportCloudSpeaker
        MethodTrace.y(32010)
        return  wrapped
    }

    override val isSupportCloudStorage: Boolean get() {
        MethodTrace.v(30662)
        val wrapped = deviceBean.isSupportCloudStorage
        MethodTrace.y(30662)
        return  wrapped
    }

    override val isSupportConnectWifi: Boolean get() {
        MethodTrace.v(30724)
        val wrapped = deviceBean.isSupportConnectWifi
        MethodTrace.y(30724)
        return  wrapped
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.v(31407)
        val wrapped = deviceBean.isSupportCorridor
        MethodTrace.y(31407)
        return  wrapped
    }

    override val isSupportCustomBand: Boolean get() {
        MethodTrace.v(31527)
        val wrapped = deviceBean.isSupportCustomBand
        MethodTrace.y(31527)
        return   wrapped
    }

    override val isSupportCustomIpcManage: Boolean get() {
        MethodTrace.v(32030)
        val wrapped = deviceBean.isSupportCustomIpcManage
        MethodTrace.y(32030)
        return wrapped
    }
    override val isSupportDeposit: Boolean get() {
        MethodTrace.v(31431)
        val wrapped = deviceBean.isSupportDeposit
        MethodTrace.y(31431)
        return  wrapped
    }

    override val isSupportDoorbellCapability: Boolean get() {
        MethodTrace.v(31428)
        val wrapped = deviceBean.isSupportDoorbellCapability
        MethodTrace.y(31428)
        return   wrapped
    }

    override val isSupportDoubleWanPort: Boolean get() {
        MethodTrace.v(31594)
        val wrapped =  deviceBean.isSupportDoubleWanPort
        MethodTrace.y(31594)
        return   wrapped
    }

    override val isSupportDualStitch: Boolean get() {
        MethodTrace.v(31399)
        val wrapped = deviceBean.isDualStitching
        MethodTrace.y(31399)
        return wrapped
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.v(30687)
        val wrapped =  deviceBean.isSupportFishEye
        MethodTrace.y(30687)
        return  wrapped
    }

    override val isSupportGameRouter: Boolean get() {
        MethodTrace.v(31513)
        val wrapped =  deviceBean.isSupportGameRouter
        MethodTrace.y(31513)
        return   wrapped
    }

    override val isSupportGetDevInfoDynamic: Boolean get() {
        MethodTrace.v(32025)
        val wrapped =  deviceBean.isSupportGetDevInfoDynamic
        MethodTrace.y(32025)
        return  wrapped
    }

    override val isSupportHNAT: Boolean get() {
        MethodTrace.v(31578)
        val wrapped = deviceBean.isSupportHNAT
        MethodTrace.y(31578)
        return  wrapped
    }

    override val isSupportHardDiskExtend: Boolean get() {
        MethodTrace.v(31791)
        val wrapped =  deviceBean.isSupportHardDiskExtend
        MethodTrace.y(31791)
        return   wrapped
    }

    override val isSupportHyfi: Boolean get() {
        MethodTrace.v(31520)
        val wrapped =  deviceBean.isSupportHyfi
        MethodTrace.y(31520)
        return   wrapped
    }

    override val isSupportInternetAutoSwitch: Boolean get() {
        MethodTrace.v(31637)
        val wrapped = deviceBean.isSupportInternetAutoSwitch
        MethodTrace.y(31637)
        return   wrapped
    }

    override val isSupportLTE: Boolean get() {
        MethodTrace.v(31395)
        val wrapped = deviceBean.isSupportLTE
        MethodTrace.y(31395)
        return  wrapped
    }

    override val isSupportLensMask: Boolean get() {
        MethodTrace.v(30898)
        val wrapped = deviceBean.isSupportLensMask
        MethodTrace.y(30898)
        return   wrapped
    }

    override val isSupportLinkageCapability: Boolean get() {
        MethodTrace.v(31781)
        val wrapped = deviceBean.isSupportLinkageCapability
        MethodTrace.y(31781)
        return   wrapped
    }

    override val isSupportLowPower: Boolean get() {
        MethodTrace.v(31401)
        val wrapped =deviceBean.isSupportLowPower
        MethodTrace.y(31401)
        return wrapped
    }

    override val isSupportMediaEncrypt: Boolean get() {
        MethodTrace.v(31390)
        val wrapped = deviceBean.isSupportMediaEncrypt
        MethodTrace.y(31390)
        return   wrapped
    }

    override val isSupportMergeMessage: Boolean get() {
        MethodTrace.v(31910)
        val wrapped =deviceBean.isSupportMergeMessage()
        MethodTrace.y(31910)
        return   wrapped
    }

    override val isSupportMesh: Boolean get() {
        MethodTrace.v(31525)
        val wrapped =deviceBean.isSupportMesh
        MethodTrace.y(31525)
        return  wrapped
    }

    override val isSupportMesh3: Boolean get() {
        MethodTrace.v(31529)
        val wrapped = deviceBean.isSupportMesh3
        MethodTrace.y(31529)
        return  wrapped
    }

    override val isSupportMeshRepeater: Boolean get() {
        MethodTrace.v(31640)
        val wrapped =   deviceBean.isSupportMeshRepeater
        MethodTrace.y(31640)
        return   wrapped
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.v(30732)
        val wrapped =  deviceBean.isSupportMessagePush
        MethodTrace.y(30732)
        return  wrapped
    }

    override val isSupportModuleSpecProtocol: Boolean get() {
        MethodTrace.v(31927)
        val wrapped = deviceBean.isSupportModuleSpecProtocol
        MethodTrace.y(31927)
        return wrapped
    }

    override val isSupportMsgPicCloudStorage: Boolean get() {
        MethodTrace.v(31861)
        val wrapped = deviceBean.isSupportMsgPicCloudStorage
        MethodTrace.y(31861)
        return wrapped
    }

    override val isSupportMultiMediaUploadCapability: Boolean get() {
        MethodTrace.v(31951)
        val wrapped =deviceBean.isSupportMultiMediaUploadCapability
        MethodTrace.y(31951)
        return  wrapped
    }

    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.v(30620)
        val wrapped = deviceBean.isSupportMultiSensor
        MethodTrace.y(30620)
        return  wrapped
    }

    override val isSupportNetworkSpeaker: Boolean get() {
        MethodTrace.v(31853)
        val wrapped =   deviceBean.isSupportNetworkSpeaker
        MethodTrace.y(31853)
        return  wrapped
    }

    override val isSupportNormalPreview: Boolean get() {
        MethodTrace.v(31714)
        val wrapped =  deviceBean.isSupportNormalPreview()
        MethodTrace.y(31714)
        return   wrapped
    }

    override val isSupportOfflineReonboarding: Boolean get() {
        MethodTrace.v(31825)
        val wrapped = deviceBean.isSupportOfflineReonboarding()
        MethodTrace.y(31825)
        return   wrapped
    }

    override val isSupportOneClickDiagnose: Boolean get() {
        MethodTrace.v(31777)
        val wrapped = deviceBean.isSupportOneClickDiagnose
        MethodTrace.y(31777)
        return  wrapped
    }

    override val isSupportPanelCapability: Boolean get() {
        MethodTrace.v(31885)
        val wrapped = deviceBean.isSupportPanelCapability
        MethodTrace.y(31885)
        return   wrapped
    }

    override val isSupportPetCare: Boolean get() {
        MethodTrace.v(32038)
        val wrapped =  deviceBean.petDetectionCapability.isSupportPetCare
        MethodTrace.y(32038)
        return   wrapped
    }

    /**
     * All three conditions must hold. A deposit from others with no deposit record found still
     * counts as supported, because of the ?: true. A share from others needs bit 2 set in the
     * share status; for example, a status of 6 passes and 4 fails. A negative channelID is looked
     * up as channel 0.
     */
    override fun isSupportPlayback(channelID: Int): Boolean {
        MethodTrace.v(31203)
        val support = !isDepositFromOthers || ((ARouter.getInstance().build("/Deposit/DepositService")
            .navigation() as DepositService).findDepositDevice(
            cloudDeviceID
        )?.isSupportPlayback() ?: true)

        val canShare = !isShareFromOthers || ((ARouter.getInstance().build("/Share/ShareService")
            .navigation() as ShareService).getShareStatus(
            deviceBean.cloudDeviceID,
            channelID.coerceAtLeast(0),
            false) and 2) == 2
        val wrapped =  deviceBean.isSupportPlayback && support && canShare
        MethodTrace.y(31203)
        return wrapped
    }

    override val isSupportPlaybackScale: Boolean get() {
        MethodTrace.v(31206)
        val wrapped = deviceBean.isSupportPlaybackScale
        MethodTrace.y(31206)
        return  wrapped
    }

    override val isSupportPlaybackThumb: Boolean get() {
        MethodTrace.v(31419)
        val wrapped =   deviceBean.isSupportPlaybackThumb
        MethodTrace.y(31419)
        return wrapped
    }

    override val isSupportPreviewKeyFromDevice: Boolean get() {
        MethodTrace.v(31946)
        val wrapped = deviceBean.isSupportPreviewKeyFromDevice
        MethodTrace.y(31946)
        return  wrapped
    }

    override val isSupportPrivacyCover: Boolean get() {
        MethodTrace.v(31434)
        val wrapped = deviceBean.isSupportPrivacyProtection
        MethodTrace.y(31434)
        return   wrapped
    }

    override val isSupportRecordPlan: Boolean get() {
        MethodTrace.v(31995)
        val wrapped = deviceBean.isSupportRecordPlan
        MethodTrace.y(31995)
        return  wrapped
    }

    override val isSupportRemotePlay: Boolean get() {
        MethodTrace.v(31236)
        val wrapped = deviceBean.isSupportRemotePlay
        MethodTrace.y(31236)
        return  wrapped
    }

    override val isSupportReonboarding: Boolean get() {
        MethodTrace.v(30848)
        val wrapped =  deviceBean.isSupportReonboarding
        MethodTrace.y(30848)
        return   wrapped
    }

    override val isSupportShadow: Boolean get() {
        MethodTrace.v(31423)
        val wrapped =  deviceBean.isSupportShadow
        MethodTrace.y(31423)
        return   wrapped
    }

    override val isSupportShare: Boolean get() {
        MethodTrace.v(30727)
        val wrapped =  deviceBean.isSupportShare
        MethodTrace.y(30727)
        return   wrapped
    }

    override val isSupportSmartMsgPushCapability: Boolean get() {
        MethodTrace.v(31779)
        val wrapped =deviceBean.isSupportSmartMsgPushCapability
        MethodTrace.y(31779)
        return   wrapped
    }

    override val isSupportSoftApOfflineReonboarding: Boolean get() {
        MethodTrace.v(31813)
        val wrapped =  deviceBean.isSupportSoftApOfflineReonboarding()
        MethodTrace.y(31813)
        return   wrapped
    }

    override val isSupportSpeech: Boolean get() {
        MethodTrace.v(31866)
        val wrapped =  deviceBean.isSupportSpeech
        MethodTrace.y(31866)
        return   wrapped
    }

    override val isSupportStopAlarm: Boolean get() {
        MethodTrace.v(31421)
        val wrapped =deviceBean.isSupportStopAlarm
        MethodTrace.y(31421)
        return   wrapped
    }

    override val isSupportThumbDownload: Boolean get() {
        MethodTrace.v(31718)
        val wrapped =  deviceBean.isSupportThumbDownload
        MethodTrace.y(31718)
        return   wrapped
    }

    override val isSupportUniversalEventType: Boolean get() {
        MethodTrace.v(31788)
        val wrapped =  deviceBean.isSupportUniversalEventType
        MethodTrace.y(31788)
        return   wrapped
    }

    override val isSupportVerificationChangePwd: Boolean get() {
        MethodTrace.v(31389)
        val wrapped =  deviceBean.isSupportVerificationChangePwd
        MethodTrace.y(31389)
        return   wrapped
    }

    override val isSupportVideoCall: Boolean get() {
        MethodTrace.v(31983)
        val wrapped = deviceBean.isSupportVideoCall
        MethodTrace.y(31983)
        return  wrapped
    }

    override val isSupportWdsRelay: Boolean get() {
        MethodTrace.v(31604)
        val wrapped =  deviceBean.isSupportWdsRelay
        MethodTrace.y(31604)
        return   wrapped
    }

    override val isSupportWifiSwitch: Boolean get() {
        MethodTrace.v(32013)

        val wrapped =  deviceBean.isSupportWifiSwitch
        MethodTrace.y(32013)
        return  wrapped
    }

    override val isSupportWifison: Boolean get() {
        MethodTrace.v(31522)
        val wrapped = deviceBean.isSupportWifison
        MethodTrace.y(31522)
        return wrapped
    }

    override val isSupportWiredRelay: Boolean get() {
        MethodTrace.v(31600)
        val wrapped =  deviceBean.isSupportWiredRelay
        MethodTrace.y(31600)
        return   wrapped
    }

    override val isSupportWlan2g5g: Boolean get() {
        MethodTrace.v(31587)
        val wrapped = deviceBean.isSupportWlan2g5g
        MethodTrace.y(31587)
        return  wrapped
    }

    override val isSupportWlan2g5g14: Boolean get() {
        MethodTrace.v(31589)
        val wrapped =   deviceBean.isSupportWlan2g5g14
        MethodTrace.y(31589)
        return   wrapped
    }

    override val isSupportWlanBS: Boolean get() {
        MethodTrace.v(31517)
        val wrapped =deviceBean.isSupportWlanBS
        MethodTrace.y(31517)
        return wrapped
    }

    override var isSwitchEndUpdate: Boolean get() {
        MethodTrace.v(31677)
        val wrapped = deviceBean.isSwitchEndUpdate
        MethodTrace.y(31677)
        return  wrapped
    }
    set(switchEndUpdate) {
        MethodTrace.v(31680)
        deviceBean.isSwitchEndUpdate = switchEndUpdate
        MethodTrace.y(31680)
    }

    override val isUnFormatSD: Boolean get() {
        MethodTrace.v(31294)
        val wrapped = deviceBean.isUnFormatSD
        MethodTrace.y(31294)
        return  wrapped
    }

    override val isUnSupportBatteryStatus: Boolean get() {
        MethodTrace.v(31436)
        val wrapped =deviceBean.isUnsupportBatteryStatus
        MethodTrace.y(31436)
        return   wrapped
    }

    override val isUnsupportLinkagePlayback: Boolean get() {
        MethodTrace.v(31963)
        val wrapped =deviceBean.isUnsupportLinkagePlayback
        MethodTrace.y(31963)
        return   wrapped
    }

    /**
     * A device type list containing either marker string counts as virtual. An empty list does
     * not.
     */
    override val isVirtualDevice: Boolean get() {
        MethodTrace.v(31074)
        val wrapped = deviceBean.deviceType.contains("VIR_DEV") || deviceBean.deviceType.contains(
            "DEV_GROUP")
        MethodTrace.y(31074)
        return wrapped
    }

    override val isWlanBsEnabled: Boolean get() {
        MethodTrace.v(31583)
        val wrapped =  deviceBean.isWlanBsEnabled
        MethodTrace.y(31583)
        return   wrapped
    }

    override val isZoomDualDevice: Boolean get() {
        MethodTrace.v(30683)
        val wrapped = deviceBean.isZoomDualDevice()
        MethodTrace.y(30683)
        return wrapped
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.v(31377)
        val wrapped =deviceBean.needShowCloudStorageIcon()
        MethodTrace.y(31377)
        return   wrapped
    }

    override fun needUpgrade(): Boolean {
        MethodTrace.v(30672)
        val wrapped = deviceBean.needUpgrade()
        MethodTrace.y(30672)
        return wrapped
    }

    override fun setAlias(alias: String) {
        MethodTrace.v(31875)
        deviceBean.alias = alias
        MethodTrace.y(31875)
    }

    /**
     * Kept only on the wrapper; setDeviceBean does not reset it.
     */
    override fun setBelongGroupId(belongedGroupId: String) {
        MethodTrace.v(31018)
        _belongGroupID = belongedGroupId
        MethodTrace.y(31018)
    }

    @SuppressLint("NewApi")
    override fun setChannelList(newList: List<ChannelForList>) {
        MethodTrace.v(31015)
        deviceBean.channelList = newList.mapTo(ArrayList()) { ChannelBean(it.getChannelID()) }
        channelList.clear()
        channelList.addAll(deviceBean.channelList.map { ChannelListItem(it, listType) })
        MethodTrace.y(31015)
    }

    public override fun setGroupCameraAlarmInfo(cloudDeviceID: String, channelID: Int, isAlarmOn: Boolean, isCameraAlarmOn: Boolean, isVideoBlockOn: Boolean, mode: Int) {
        MethodTrace.v(31027)
        deviceBean.setGroupCameraAlarmInfo(cloudDeviceID, channelID, isAlarmOn, isCameraAlarmOn, isVideoBlockOn, mode)
        MethodTrace.y(31027)
    }

    /**
     * Sets the fields directly on the bean without rebuilding channels, so a changed
     * maxChannelNumber does not change channelList.
     */
    public override fun setGroupCameraInfo(cloudDeviceID: String, type: Int, maxChannelNumber: Int) {
        MethodTrace.v(30975)
        deviceBean.cloudDeviceID = cloudDeviceID
        deviceBean.type = type
        deviceBean.maxChannelNumber = maxChannelNumber
        MethodTrace.y(30975)
    }

    override fun setIsBind(isBind: Boolean) {
        MethodTrace.v(31038)
        deviceBean.isBind = isBind
        MethodTrace.y(31038)
    }

    override fun setIsOnline(isOnline: Boolean) {
        MethodTrace.v(31292)
        deviceBean.isOnline = isOnline
        MethodTrace.y(31292)
    }

    /**
     * Sleep is stored only on this wrapper, not on the bean, so it is lost when the wrapper is
     * replaced or rebuilt for a move.
     */
    override fun setLowPowerSleep(isSleep: Boolean) {
        _sleep = isSleep
    }

    override fun setPanelSwitchNum(panelSwitchNum: Int) {
        MethodTrace.v(31898)
        deviceBean.panelSwitchNum = panelSwitchNum
        MethodTrace.y(31898)
    }

    override fun setSelectedMask(selectedMask: Int) {
        MethodTrace.v(31148)
        deviceBean.selectedMask = selectedMask
        MethodTrace.y(31148)
    }

    override fun setTag(key: String, value: Any) {
        MethodTrace.v(31253)
        _tags[key] = value
        MethodTrace.y(31253)
    }

    /**
     * Each flag is stored as the string "1" or "0". Mode 1 writes the at-home fields and any other
     * mode writes the out-door fields. An existing entry is updated in place. A new entry fills
     * only the fields for the current mode and leaves the other mode's three fields null, so a
     * later call with the other mode fills them on the same object.
     */
    override fun updateAlarmConfigMap(groupID: String, mode: Int, isAlarmOn: Boolean, isCameraAlarmOn: Boolean, isVideoBlockOn: Boolean) {
        MethodTrace.v(30537)
        val alarmConfig = if (isAlarmOn) "1" else "0"
        val cameraAlarmConfig = if (isCameraAlarmOn) "1" else "0"
        val videoBlock = if (isVideoBlockOn) "1" else "0"
        if (mode == 1) {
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
        MethodTrace.y(30537)
    }

    /**
     * Accepts either a raw DeviceBean or another wrapper. A bean with an empty mac is ignored, so
     * incomplete updates never replace the current bean. Any other type is silently ignored. For a
     * wrapper argument only its bean is taken; its tags, alarm configs and shareInfo are not.
     */
    override fun updateDevice(device: Any) {
        MethodTrace.v(30556)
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
        MethodTrace.y(30556)
    }

}

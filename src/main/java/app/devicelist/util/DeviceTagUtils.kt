/*
 * Keeps per-device list data on DeviceForList through its tag store (getTag, setTag, clearTag)
 * under fixed string keys. The data covers group IDs, per-group cloud info, local info, per-group
 * channel lists with a cached visible-channel list, robot state and solar-controller info. Most
 * getters follow get-or-create: when a tag is missing they store a fresh empty value and return
 * it, so later edits to the returned object stay on the device. Refresh functions pull service
 * data into tags, and read functions turn those tags into text or icons. Alarm config is split per
 * channel, and channel order is saved in shared preferences and replayed by resolveChannelList.
 */
@file:JvmName("DeviceTagUtils")

package app.devicelist.util

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jaltatia.devicelistmanagerexport.bean.AlarmConfig
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikInfoInDevList
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.util.TPTimeUtils
import res.DrawableIds
import app.resources.ResourceIds
import devicelist.ServiceLocator
import tracelog.MethodTrace
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tag key is this prefix plus the group ID, giving one channel list per group.
 */
private const val TAG_CHANNEL_IN_GROUP_PREFIX = "key_for_channel_in_group_"
/**
 * Prefix for the cached list of non-hidden channels per group; getVisibleChannelsInGroup fills it
 * and clearVisibleChannelsCache drops it.
 */
private const val TAG_CHANNEL_NOT_HIDDEN_IN_GROUP_PREFIX = "key_for_channel_not_hidden_in_group_"


//<editor-fold desc="云信息相关属性">

const val LOCAL_GROUP_ID = ""
/**
 * Tag key for the groupID-to-DeviceOfCloud map kept by getCloudInfoMap.
 */
private const val TAG_CLOUD_INFO_UUID_MAP = "key_for_cloud_info_map"

@SuppressLint("NewApi")
fun DeviceForList.getGroupIdList(
    channelId: Int = -1,
): ArrayList<String> {
    MethodTrace.enter(77936)
    @Suppress("UNCHECKED_CAST")
    val groupIds = this.getTag("key_for_group_id_list") as? ArrayList<String> ?: arrayListOf<String>().also {
        this.setTag("key_for_group_id_list", it)
    }
    if (!this.isNVR || channelId == -1) {
        MethodTrace.exit(77936)
        return groupIds
    }

    // For an NVR channel, a new list is returned instead, holding only groups whose channel list
    // contains that channel ID. Each getChannelListInGroup call may store an empty channel list
    // for the group it checks.
    val filterGroupId = arrayListOf<String>()
    groupIds.forEach { groupId ->
        val channelList = getChannelListInGroup(groupId)
        if (channelList.any { it.getChannelID() == channelId }) {
            filterGroupId.add(groupId)
        }
    }
    MethodTrace.exit(77936)
    return filterGroupId

}


fun getCloudInfoMap(device: DeviceForList): MutableMap<String, DeviceOfCloud> {
    MethodTrace.enter(77969)
    val tag = device.getTag(TAG_CLOUD_INFO_UUID_MAP)
    // Any tag that is not a mutable map is replaced by a new empty map stored under the key.
    val map = if (tag is MutableMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        tag as MutableMap<String, DeviceOfCloud>
    } else {
        mutableMapOf<String, DeviceOfCloud>().also {
            device.setTag(TAG_CLOUD_INFO_UUID_MAP, it)
        }
    }

    MethodTrace.exit(77969)
    return map
}

fun getFirstCloudInfo(device: DeviceForList): DeviceOfCloud {
    MethodTrace.enter(77964)
    val deviceOfCloudMap = getCloudInfoMap(device)
    // Takes the first value in the map's iteration order, which is insertion order for a map
    // created here. An empty map yields a fresh DeviceOfCloud("") that is not stored.
    val info =
        if (deviceOfCloudMap.values.isEmpty()) DeviceOfCloud("") else deviceOfCloudMap.values.first()
    MethodTrace.exit(77964)
    return info
}


fun DeviceForList.setGroupIdList(info: ArrayList<String>) {
    MethodTrace.enter(77912)
    this.setTag("key_for_group_id_list", info)
    MethodTrace.exit(77912)
}

//</editor-fold>


//<editor-fold desc="本地信息相关">


fun DeviceForList.getLocalInfo(): DeviceOfCloud {
    MethodTrace.enter(77906)
    // Absent local info is created and stored, so repeated calls return the same object.
    val result = this.getTag("key_for_local_info") as? DeviceOfCloud ?: DeviceOfCloud("").also {
        this.setLocalInfo(it)
    }
    MethodTrace.exit(77906)
    return result
}

fun DeviceForList.setLocalInfo(info: DeviceOfCloud) {
    MethodTrace.enter(77908)
    this.setTag("key_for_local_info", info)
    MethodTrace.exit(77908)
}


fun DeviceForList.getOrCreateCloudInfo(groupID: String): DeviceOfCloud {
    MethodTrace.enter(77816)
    val cloudInfoMap = getCloudInfoMap(this)
    // Same get-or-create rule, per groupID, through putCloudInfo.
    val info = cloudInfoMap[groupID] ?: DeviceOfCloud("").also {
        this.putCloudInfo(groupID, it)
    }
    MethodTrace.exit(77816)
    return info
}


fun DeviceForList.putCloudInfo(groupID: String, dev: DeviceOfCloud) {
    MethodTrace.enter(77819)
    getCloudInfoMap(this)[groupID] = dev
    MethodTrace.exit(77819)
}


fun DeviceForList.getCloudDeviceName(): String {
    MethodTrace.enter(77846)
    val cloudDeviceName = ServiceLocator.getDeviceSettingService().devGetStringFromId(this.cloudDeviceID)
    MethodTrace.exit(77846)
    return cloudDeviceName
}
//</editor-fold>


fun DeviceForList.getChannelListInGroup(groupID: String): CopyOnWriteArrayList<ChannelForList> {
    MethodTrace.enter(77954)
    // Only list type 0 with a non-empty group ID has a per-group list, created empty on first
    // call. Every other call returns the device's own channelList.
    val result = if (groupID.isNotEmpty() && this.listType == 0) {
        @Suppress("UNCHECKED_CAST")
        this.getTag(TAG_CHANNEL_IN_GROUP_PREFIX+groupID) as? CopyOnWriteArrayList<ChannelForList>
            ?: CopyOnWriteArrayList<ChannelForList>().also {
                this.setTag(TAG_CHANNEL_IN_GROUP_PREFIX+groupID, it)
            }
    } else {
        this.channelList
    }
    MethodTrace.exit(77954)
    return result
}

fun DeviceForList.getVisibleChannelsInGroup(groupID: String): ArrayList<ChannelForList> {
    MethodTrace.enter(77961)
    // Non-default lists always use LOCAL_GROUP_ID as the cache key, whatever groupID was passed.
    // To drop their cache, clearVisibleChannelsCache must be given that same key.
    val targetGroupId = if (this.listType == 0) {
        groupID
    } else {
        LOCAL_GROUP_ID
    }

    @Suppress("UNCHECKED_CAST")
    (this.getTag(TAG_CHANNEL_NOT_HIDDEN_IN_GROUP_PREFIX+ targetGroupId) as? ArrayList<ChannelForList>)?.let {
        MethodTrace.exit(77961)
        return it
    }

    // Builds a new list without hidden channels, keeping their order, and caches it for later
    // calls.
    val result = getChannelListInGroup(targetGroupId).filterTo(ArrayList<ChannelForList>()) {
        !it.isHidden
    }
    this.setTag(TAG_CHANNEL_NOT_HIDDEN_IN_GROUP_PREFIX+ targetGroupId, result)
    MethodTrace.exit(77961)
    return result
}


fun DeviceForList.clearVisibleChannelsCache(groupID: String) {
    MethodTrace.enter(77962)
    this.clearTag(TAG_CHANNEL_NOT_HIDDEN_IN_GROUP_PREFIX+groupID)
    MethodTrace.exit(77962)
}


//<editor-fold desc="离线状态相关">
fun DeviceForList.getOfflineTimestamp2(): Long? {
    MethodTrace.enter(77801)
    val offlineTimestamp = getFirstCloudInfo(this).offlineTimestamp
    MethodTrace.exit(77801)
    return offlineTimestamp
}
fun DeviceForList.getOfflineTimeText(): String {
    MethodTrace.enter(77810)

    // Uses the first cloud info's timestamp, formatted as "yyyy-MM-dd HH:mm" by the time-zone
    // formatter. No timestamp gives an empty string.
    val timestamp = getFirstCloudInfo(this).offlineTimestamp?.toLong()
    val str = timestamp?.let { TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm").format(it) }
    val nonNullStr = str ?: ""
    MethodTrace.exit(77810)
    return nonNullStr
}
//</editor-fold>


//<editor-fold desc="扫地机器人相关">
fun DeviceForList.setRobotBasicState(robotBasicState: RobotBasicStateBean) {
    MethodTrace.enter(77850)
    setTag("key_for_device_robot_basic_state", robotBasicState)
    MethodTrace.exit(77850)
}

fun DeviceForList.refreshRobotBasicState() {
    MethodTrace.enter(77892)
    // Only robots ask the robot service, and a null answer keeps the state stored earlier.
    if (this.isRobot) {
        val robotService = ServiceLocator.getRobotService()
        val robotBasicState = robotService.getRobotBasicState(this.devID)
        robotBasicState?.let { this.setRobotBasicState(it) }
    }
    MethodTrace.exit(77892)
}

fun DeviceForList.getRobotBasicStateText(): String {
    MethodTrace.enter(77875)
    val robotBasicState = this.getTag("key_for_device_robot_basic_state") as? RobotBasicStateBean
    var text = robotBasicState?.basicStateText
    // The default text covers both a missing stored state and an empty state text.
    if (text.isNullOrEmpty()) {
        text = BaseApplication.getAppContext().getString(ResourceIds.robotStateDefaultText)
    }
    MethodTrace.exit(77875)
    return text
}

fun DeviceForList.getRobotStateText(): String {
    MethodTrace.enter(77863)
    val robotBasicState = this.getTag("key_for_device_robot_basic_state") as? RobotBasicStateBean
        ?: RobotBasicStateBean()
    // A non-default state shows the battery level format. With no stored state, a new
    // RobotBasicStateBean() is checked instead.
    val text = if (!robotBasicState.isDefault) {
        BaseApplication.getAppContext().getString(ResourceIds.robotBatteryLevelFormat, robotBasicState.batteryLevel)
    } else {
        BaseApplication.getAppContext().getString(ResourceIds.robotStateDefaultText)
    }
    MethodTrace.exit(77863)
    return text
}

fun DeviceForList.getRobotStateRes(): Int {
    MethodTrace.enter(77888)
    val robotBasicState = this.getTag("key_for_device_robot_basic_state") as? RobotBasicStateBean
    // No stored state gives 0. Any non-zero dust, mop-wash, pump-water or sink state picks the
    // normal icon before mainState is read. mainState then maps to the normal, warning, error or
    // done icon, and unknown values give 0.
    val res = when {
        robotBasicState == null -> 0
        robotBasicState.collectDustState != 0 || robotBasicState.washMopState != 0 || robotBasicState.pumpWaterState != 0 || robotBasicState.cleanSinkState != 0 -> DrawableIds.iconNormal
        else -> when (robotBasicState.mainState) {
            0, 1, 2, 6, 8, 9 -> DrawableIds.iconNormal
            3, 5 -> DrawableIds.iconWarning
            4 -> DrawableIds.iconError
            7 -> DrawableIds.iconDone
            else -> 0
        }
    }
    MethodTrace.exit(77888)
    return res
}
//</editor-fold>


//<editor-fold desc="光伏逆变器相关">
fun DeviceForList.setOblaVikInfo(info: OblaVikInfoInDevList) {
    MethodTrace.enter(77831)
    setTag("key_for_device_solar_controller_info_in_dev_list", info)
    MethodTrace.exit(77831)
}

fun DeviceForList.getOblaVikInfo(): OblaVikInfoInDevList? {
    MethodTrace.enter(77836)
    val result = getTag("key_for_device_solar_controller_info_in_dev_list") as? OblaVikInfoInDevList
    MethodTrace.exit(77836)
    return result
}
/** The solar controller's power in and out as its list row sums it up ("" until its info is read). */
fun DeviceForList.getOblaVikSummary(): String {
    val info = getOblaVikInfo() ?: return ""
    // Joins whichever of input and output are non-null with " / "; with both null the result is
    // empty.
    return listOfNotNull(info.inputWatt, info.outputWatt).joinToString(" / ")
}

fun DeviceForList.refreshOblaVikInfo(){
    MethodTrace.enter(77844)
    // Only devices flagged isOblaVik ask the service, and a null result keeps the info stored
    // earlier.
    if (this.isOblaVik) {
        val oblaVikInfo = ServiceLocator.getDeviceSettingService().devGetOblaVikInfo(
            this.devID, this.channelID, this.listType)
        oblaVikInfo?.let {
            setOblaVikInfo(it)
        }
    }
    MethodTrace.exit(77844)
}
//</editor-fold>


//<editor-fold desc="告警推送">

/**
 * 设置分组的告警配置
 */
fun DeviceForList.setGroupAlarmConfig(groupID: String, alarmConfig: AlarmConfig) {
    MethodTrace.enter(77823)
    // Stores the whole config for the group, replacing any earlier one.
    this.alarmConfigMap[groupID] = alarmConfig
    MethodTrace.exit(77823)
}

/**
 * 设置通道的告警配置
 * @param groupID 分组id
 * @param channelId 通道id
 * @param alarmConfig 按通道取各开关对应位置的字符，转换为该通道的告警配置
 */
fun ChannelForList.setChannelAlarmConfig(
    groupID: String,
    channelId: Int,
    alarmConfig: AlarmConfig
) {
    MethodTrace.enter(77830)
    // Each switch string holds one character per channel, and the character at channelId becomes
    // this channel's one-character field. Example: alarmSwitchAtHome "101" with channelId 1 gives
    // "0"; a null or too-short string also gives "0".
    this.alarmConfigMap[groupID] = AlarmConfig(
        alarmConfig.alarmSwitchAtHome.charAtOrDefault(channelId).toString(),
        alarmConfig.cameraAlarmSwitchAtHome.charAtOrDefault(channelId).toString(),
        alarmConfig.videoBlockSwitchAtHome.charAtOrDefault(channelId).toString(),
        alarmConfig.alarmSwitchOutDoor.charAtOrDefault(channelId).toString(),
        alarmConfig.cameraAlarmSwitchOutDoor.charAtOrDefault(channelId).toString(),
        alarmConfig.videoBlockSwitchOutDoor.charAtOrDefault(channelId).toString()
    )
    MethodTrace.exit(77830)


}

fun String?.charAtOrDefault(index: Int): Char {
    MethodTrace.enter(77898)
    // A null receiver, or an index at or beyond the length, gives '0'.
    val result = if (this != null && index < this.length) {
        this[index]
    } else {
        '0'
    }
    MethodTrace.exit(77898)
    return result

}
//</editor-fold>


//<editor-fold desc="通道排序相关">
fun DeviceForList.isDefaultListType(): Boolean {
    MethodTrace.enter(77800)
    val isDefault = this.listType == 0
    MethodTrace.exit(77800)
    return isDefault
}

fun saveChannelSort(
    deviceForList: DeviceForList,
    listType: Int,
    sortOfChannel: ArrayList<Int>
) {
    MethodTrace.enter(77973)
    // Only subType 1 devices keep a channel order; calls for any other device are ignored.
    if (deviceForList.subType != 1) {
        MethodTrace.exit(77973)
        return
    }
    val sortKey = buildSortKey(deviceForList, listType)
    // Stored as comma-separated IDs; for example, [3, 1, 2] becomes "3,1,2".
    val str = TextUtils.join(",", sortOfChannel)
    SPUtils.putString(
        BaseApplication.getAppContext(),
        sortKey,
        str
    )
    MethodTrace.exit(77973)
}

fun getSavedChannelSort(device: DeviceForList, listType: Int): ArrayList<Int> {
    MethodTrace.enter(77986)
    // Other subtypes, and a missing or empty entry, give an empty list.
    if (device.subType != 1) {
        val arrayList = ArrayList<Int>(0)
        MethodTrace.exit(77986)
        return arrayList
    }

    val sortKey = buildSortKey(device, listType)
    val sortStrings = SPUtils.getString(
        BaseApplication.getAppContext(),
        sortKey,
        ""
    )
    if (TextUtils.isEmpty(sortStrings)) {
        val arrayList = ArrayList<Int>(0)
        MethodTrace.exit(77986)
        return arrayList
    }

    // Each comma-separated part is converted with toIntSafe, in stored order.
    val sortArray = sortStrings.split(",".toRegex()).toTypedArray()
    val sortList = ArrayList<Int>(0)
    for (sortString in sortArray) {
        sortList.add(sortString.toIntSafe())
    }
    MethodTrace.exit(77986)
    return sortList
}

private fun buildSortKey(device: DeviceForList, listType: Int): String {
    MethodTrace.enter(77989)
    // The key is devID-listType, for example "X-1". List type 0 also appends the cloud user ID, so
    // each account keeps its own order for that list.
    var sortKey = device.devID + "-" + listType
    if (listType == 0) {
        // 默认列表类型再拼接账号ID
        sortKey += "-" + ServiceLocator.getAccountService().getCloudUserId()
    }
    MethodTrace.exit(77989)
    return sortKey
}

/**
 * @return 解析后得到的通道列表
 * @param deviceForList 父设备的DeviceForList对象
 * @param defaultChannelList 返回结果的备选项——当排序信息存储有问题时，备选通道列表作为返回结果
 */
fun resolveChannelList(deviceForList: DeviceForList, defaultChannelList: MutableList<ChannelForList>): ArrayList<ChannelForList> {
    MethodTrace.enter(78014)
    val result = arrayListOf<ChannelForList>()
    // 根据设备ID获取SP中存储的channel排序顺序
    val channelSort = getSavedChannelSort(deviceForList, deviceForList.listType)
    // 默认通道列表中的channelID
    val visibleChannelIDList: ArrayList<Int> = arrayListOf()
    defaultChannelList.forEach{
        visibleChannelIDList.add(it.getChannelID())
    }
    // 解析
    if (channelSort.isNotEmpty() && channelSort.size == deviceForList.getChildren().size) {
        // The saved order is used only when it holds as many IDs as the device has children;
        // otherwise the default list is returned unchanged.
        channelSort.forEach {
            // 如果存储的数据和设备原始数据不一致，将不进行排序操作
            val channel = deviceForList.getChildren().firstOrNull { channel ->
                channel.getChannelID() == it
            }
            // Any saved ID missing from the children discards the whole saved order and returns
            // the default list.
            if (channel == null) {
                result.clear()
                result.addAll(defaultChannelList)
                MethodTrace.exit(78014)
                return result
            }

            // Children not in the default list are skipped, so the result follows the saved order
            // but keeps only default channels. Example: saved [3, 1, 2], children 1 to 3 and
            // default [1, 3] give [3, 1].
            if (visibleChannelIDList.contains(it)) {
                result.add(channel)
            }
        }
    } else {
        result.addAll(defaultChannelList)
    }
    MethodTrace.exit(78014)
    return result
}
//</editor-fold>

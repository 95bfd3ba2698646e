package com.jaltatia.tpdevicesettingimplmodule

import android.app.Activity
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentManager
import app.res.ColorRes
import app.res.ServiceLocator
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OfflineConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.net.URLDecoder
import java.util.Locale

/**
 * Conversions and display texts shared by the device setting pages: sensitivity levels and their
 * device values, storage sizes, schedules, battery texts, SIM cards and detection type codes.
 */
object SettingUtil {

    private const val KB = 1024L
    private const val MB = KB * 1024
    private const val GB = MB * 1024

    /** Device values of the low, medium and high sensitivity levels (seek bar positions 0 to 2). */
    private val SENSITIVITY_VALUES = intArrayOf(20, 50, 80)
    private val SENSITIVITY_NAMES = arrayOf("low", "medium", "high")

    /** Detection types whose target can be tracked: people, vehicle, non-vehicle, pet. */
    private val TRACK_TYPES = setOf(3, 18, 24, 40)

    /** Pet care event types (stranger, fence, feed, toilet, exclusion) sent under message type 12. */
    private val EVENT_TYPES = 101..105

    /** Push interval options, in minutes. */
    private val DURATION_OPTIONS = intArrayOf(1, 3, 5, 10, 30, 60)

    private val WEEK_DAYS = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    private fun string(resId: Int): String = BaseApplication.instance.getString(resId)

    fun getResString(resId: Int): String = string(resId)

    // ---- sensitivity ----

    private fun levelOfValue(value: Int): Int = when {
        value < 35 -> 0
        value < 65 -> 1
        else -> 2
    }

    private fun levelLabel(level: Int): String = string(
        when (level.coerceIn(0, 2)) {
            0 -> StringRes.common_sensibility_low
            1 -> StringRes.common_sensibility_medium
            else -> StringRes.common_sensibility_high
        }
    )

    /** Seek bar position (0 low, 1 medium, 2 high) to the value the device stores. */
    fun toDeviceValue(index: Int): Int = SENSITIVITY_VALUES[index.coerceIn(0, 2)]

    fun getLevelThreshold(sensibility: Int): Int = toDeviceValue(sensibility)

    /** Device value (0 to 100) to its level label. */
    fun toSensibilityLabel(value: Int): String = levelLabel(levelOfValue(value))

    fun getSensitivityText(value: Int): String = toSensibilityLabel(value)

    /** Types that keep the seek bar position itself (the AI types) name it directly. */
    fun toSensibilityLabelForAi(index: Int): String = levelLabel(index)

    fun getSensitivityLabel(index: Int): String = levelLabel(index)

    /** Device value to the protocol's level name ("low", "medium", "high"). */
    fun sensitivityLevelName(value: Int): String = SENSITIVITY_NAMES[levelOfValue(value)]

    /** Protocol level name (or a number) to the device value; unknown text gives the medium value. */
    fun getSensitivityLevel(sensitivity: String): Int {
        val index = SENSITIVITY_NAMES.indexOf(sensitivity.lowercase(Locale.ROOT))
        return if (index >= 0) SENSITIVITY_VALUES[index] else sensitivity.toIntOrNull() ?: SENSITIVITY_VALUES[1]
    }

    /** Default sensitivity of a new detection region. */
    fun getDefaultThreshold(detectionType: Int): Int = SENSITIVITY_VALUES[1]

    /** Panel brightness level text ("1" to "5") to its step; text that is no number gives 0. */
    fun convertLevelToStep(level: String): Int = level.trim().toIntOrNull() ?: 0

    fun getBrightnessValue(step: Int): Int = step

    /** Optional level (0 to 100) to a seek bar position 0 to 2. */
    fun toLevel(value: Int?): Int? = value?.let { levelOfValue(it) }

    /** Detection distance percentage to near (0), middle (1) or far (2). */
    fun getDistanceLevel(percentage: Int): Int = levelOfValue(percentage)

    fun getDistanceText(percentage: Int): String = string(
        when (getDistanceLevel(percentage)) {
            0 -> StringRes.detect_distance_close
            1 -> StringRes.detect_distance_middle
            else -> StringRes.detect_distance_far
        }
    )

    // ---- storage ----

    /** Byte count as text in the largest unit that keeps it at 1 or more, e.g. 1536 MiB as "1.50 GB". */
    fun formatStorageSize(bytes: Long): String = when {
        bytes >= GB -> String.format(Locale.US, "%.2f GB", bytes.toDouble() / GB)
        bytes >= MB -> String.format(Locale.US, "%.2f MB", bytes.toDouble() / MB)
        bytes >= KB -> String.format(Locale.US, "%.2f KB", bytes.toDouble() / KB)
        else -> "$bytes B"
    }

    fun getStorageSizeText(bytes: Long): String = formatStorageSize(bytes)

    /** Free of total space of the disk at the index, e.g. "12.00 GB/64.00 GB"; empty when there is none. */
    fun getStorageSizeText(storageInfos: List<DeviceStorageInfo?>?, index: Int): String {
        val info = storageInfos?.getOrNull(index) ?: return ""
        return formatStorageSize(info.avaliableFreeSpace) + "/" + formatStorageSize(info.avaliableTotalSpace)
    }

    fun containsIndex(list: List<*>?, index: Int): Boolean = list != null && index in list.indices && list[index] != null

    /** A card reporting an error state, or one whose capacity check found it expanded. */
    fun isStorageAbnormal(info: DeviceStorageInfo?): Boolean {
        if (info == null) return false
        return info.status in intArrayOf(
            DeviceStorageInfo.STATUS_ABNORMAL, DeviceStorageInfo.STATUS_DATA_ERROR, DeviceStorageInfo.STATUS_BAD_BLOCKS,
            DeviceStorageInfo.STATUS_FAILED, DeviceStorageInfo.STATUS_UNKNOWN_ERROR
        ) || info.detectStatus == DeviceStorageInfo.DISK_DETECT_STATUS_DILATANT
                || info.detectStatus == DeviceStorageInfo.DISK_DETECT_STATUS_DILATANT_SUSPECT
    }

    /** Days of continuous recording that a card of this many KiB holds at 2 Mbit/s. */
    fun formatRecordingDuration(capacityKib: Float): String {
        val kibPerDay = 2_000_000f / 8 / 1024 * 86400
        return BaseApplication.instance.getString(StringRes.setting_record_days, (capacityKib / kibPerDay).toInt())
    }

    // ---- cloud and AI services ----

    /** The row's right text and its colour (as updateRightTvWithPair reads the pair): the product name while any service is current, else the "not subscribed" text. */
    fun getCloudStorageStatus(infos: List<CloudStorageServiceInfo?>): Pair<Int, String> {
        val current = infos.firstOrNull { it != null && it.isCurrent }
        return if (current != null) Pair(ColorRes.textNormal, current.productName ?: "") else Pair(ColorRes.textSecondary, string(StringRes.setting_service_not_subscribed))
    }

    /** The row's right text and its colour: the product name while any service is in use or paused, else the "not subscribed" text. */
    fun getAiServiceStatusTip(infos: List<AiAnalysisServiceInfo?>): Pair<Int, String> {
        val active = infos.firstOrNull { it != null && it.isActive() }
        return if (active != null) Pair(ColorRes.textNormal, active.productName) else Pair(ColorRes.textSecondary, string(StringRes.setting_service_not_subscribed))
    }

    // ---- plain texts ----

    fun getStatusText(enabled: Boolean): String = string(if (enabled) StringRes.common_on else StringRes.common_off)

    fun getVisitNotifyStateText(): String = getStatusText(true)

    fun getMsgPushStatusText(device: DeviceForSetting): String = getStatusText(device.isMessagePushOn())

    fun getRecordPlanText(recordPlan: Int): String = when (recordPlan) {
        0 -> string(StringRes.setting_record_plan_all_day)
        1 -> string(StringRes.setting_record_plan_event)
        2 -> string(StringRes.setting_record_plan_custom)
        else -> ""
    }

    fun getExposeOptimizeText(type: String?): String = getExposeOptimizeTypeText(type)

    fun getExposeOptimizeTypeText(type: String?): String = when (type) {
        "hdr" -> string(StringRes.setting_expose_optimize_hdr)
        "face" -> string(StringRes.setting_expose_optimize_face)
        else -> string(StringRes.common_on)
    }

    fun getDurationOptions2(): ArrayList<String> = DURATION_OPTIONS.mapTo(ArrayList()) { BaseApplication.instance.getString(StringRes.setting_minutes_format, it) }

    fun getIntervalText(seconds: Int): String = if (seconds <= 0) "" else formatAovDetIntervalTime(seconds, false)

    fun getRecordDurationText(seconds: Int): String = if (seconds <= 0) "" else formatAovRecordTime(seconds, false)

    /** Seconds as "N s" below a minute, else "N min"; the short form drops the unit's space. */
    fun formatAovRecordTime(seconds: Int, short: Boolean): String {
        val sep = if (short) "" else " "
        return if (seconds < 60) "$seconds${sep}s" else "${seconds / 60}${sep}min"
    }

    fun formatAovDetIntervalTime(seconds: Int, short: Boolean): String = formatAovRecordTime(seconds, short)

    /** Seconds since midnight to "HH:mm". */
    fun formatDuration(seconds: Long): String = String.format(Locale.US, "%02d:%02d", toHours(seconds), getMinutePart(seconds))

    fun toHours(seconds: Long): Int = (seconds / 3600).toInt()

    fun getMinutePart(seconds: Long): Int = (seconds % 3600 / 60).toInt()

    fun formatLong(value: Long): String = value.toString()

    fun formatFloatValue(value: Float): String = String.format(Locale.US, "%.1f", value)

    fun formatPower(watt: Float?, unitRes: Int): String = formatValueWithUnit(watt ?: 0f, unitRes)

    /** Value with the given decimals and its unit; a missing value gives the unknown text (empty without one). */
    @JvmOverloads
    fun formatValueWithUnit(value: Float?, unitRes: Int, decimals: Int = 1, unknownRes: Int = 0): String = when {
        value != null -> String.format(Locale.US, "%.${decimals}f", value) + string(unitRes)
        unknownRes != 0 -> string(unknownRes)
        else -> ""
    }

    fun getBatteryPercentStr(percent: Int): String = "$percent%"

    fun getBatteryPercentText(percent: Int): String = getBatteryPercentStr(percent)

    fun getProgressText(percent: Int, withSpace: Boolean): String = if (withSpace) "$percent %" else "$percent%"

    /** Status 1 charging, 2 full (or charging at 100 %), otherwise not charging. */
    fun getBatteryStatusText(status: Int, percent: Int, showFull: Boolean): String = string(
        when {
            status == 2 || (status == 1 && percent >= 100 && showFull) -> StringRes.battery_charge_full
            status == 1 -> StringRes.battery_charging
            else -> StringRes.battery_not_charging
        }
    )

    fun getSolarGeneratingState(status: Int, percent: Int, showFull: Boolean): String = getBatteryStatusText(status, percent, showFull)

    fun formatBatteryStatus(status: Int, percent: Int): String = getBatteryStatusText(status, percent, true)

    fun formatIntPair(status: Int, percent: Int): String = getBatteryStatusText(status, percent, true)

    /**
     * Battery icon for a status (0 discharging, 1 charging, 2 full) and percent; 0 for other
     * statuses. A device that shows battery by cell steps the icon in cells of powerPerCell percent.
     */
    fun calcType(status: Int, percent: Int, lowEnergy: Boolean, powerPerCell: Int): Int = when {
        status == 1 -> R.drawable.setting_battery_charging
        status == 2 -> R.drawable.setting_battery_full
        status != 0 -> 0
        lowEnergy -> R.drawable.setting_battery_low
        (if (powerPerCell > 0) percent / powerPerCell * powerPerCell else percent) >= 50 -> R.drawable.setting_battery_high
        else -> R.drawable.setting_battery_medium
    }

    fun convertIntValue(value: Int): Int = value

    fun getTypeString(value: Int): String = value.toString()

    fun getPoePriorityText(priority: Int?): String = string(
        when (priority) {
            0 -> StringRes.setting_poe_priority_low
            1 -> StringRes.setting_poe_priority_high
            else -> StringRes.setting_poe_priority_normal
        }
    )

    fun getPoeModeTitle(mode: Int?): String = string(if (mode == 1) StringRes.setting_poe_mode_extend else StringRes.setting_poe_mode_normal)

    fun getFunctionName(function: String?): String = when (function) {
        "call" -> string(StringRes.setting_gesture_call)
        "alarm" -> string(StringRes.setting_gesture_alarm)
        "record" -> string(StringRes.setting_gesture_record)
        else -> function ?: ""
    }

    fun getSdCardTypeDescription(type: String): String = string(if (type == "external") StringRes.sdcard_type_external else StringRes.sdcard_type_builtin_plain)

    fun getDirectionName(index: Int): String = when (index) {
        1 -> "BtoA"
        2 -> "AtoB&BtoA"
        else -> "AtoB"
    }

    fun getDirectionIndex(name: String): Int = when (name) {
        "BtoA" -> 1
        "AtoB&BtoA" -> 2
        else -> 0
    }

    fun isDb53hModel(model: String): Boolean = model.uppercase(Locale.ROOT).startsWith("DB53H")

    /** Image switch white-light mode name to its picker index; unknown names give 0. */
    fun getWhiteBalanceModeIndex(mode: String?): Int = when (mode) {
        "auto_wtl" -> 0
        "on" -> 1
        "off" -> 2
        else -> 0
    }

    fun getIrModeIndex(mode: String?): Int = if (mode == "on") 1 else 0

    /** A schedule type that is absent keeps the page's mode. */
    fun getScheduleModeIndex(type: String?, mode: Int): Int = type?.toIntOrNull() ?: mode

    fun getChannelName(device: DeviceForSetting?, channelId: Int): String = device?.getChannelName(channelId) ?: ""

    // ---- detection and push types ----

    fun isEventType(type: Int): Boolean = type in EVENT_TYPES

    /** 12 for the pet care event types, 1 for the detection types. */
    fun resolveStreamType(triggerType: Int): Int = if (isEventType(triggerType)) 12 else 1

    fun mapDetectionType(triggerType: Int): Int = triggerType

    fun mapEventType(triggerType: Int): Int = triggerType

    /** Sub type of a cloud message group (1 detections, 12 events) to its setting type. */
    fun getSensitivityValue(msgType: Int, subType: Int): Int = if (msgType == 12) mapEventType(subType) else mapDetectionType(subType)

    /** Detection types first, event types second. */
    fun splitPushEventTypes(types: List<Int>): Pair<ArrayList<Int>, ArrayList<Int>> {
        val detections = ArrayList<Int>()
        val events = ArrayList<Int>()
        types.forEach { if (resolveStreamType(it) == 12) events += it else detections += it }
        return Pair(detections, events)
    }

    fun toProtocolType(type: Int): Int = type

    fun getPresetValues(): List<Int> = EVENT_TYPES.toList()

    /** Track event type of a detection type, or null when the type cannot be tracked. */
    fun mapSwitchType(detectionType: Int): Int? = if (detectionType in TRACK_TYPES) detectionType else null

    fun getAlarmTypeText(type: Int): String = when (type) {
        0 -> string(StringRes.setting_detection_motion)
        3 -> string(StringRes.setting_detection_people)
        18 -> string(StringRes.setting_detection_vehicle)
        40 -> string(StringRes.setting_detection_pet)
        else -> string(StringRes.setting_detection_other)
    }

    fun getNotifyLabel(detectionType: Int, region: Boolean): String = if (region)
        BaseApplication.instance.getString(StringRes.setting_notify_region, getAlarmTypeText(detectionType))
    else BaseApplication.instance.getString(StringRes.setting_notify_box, getAlarmTypeText(detectionType))

    fun getDetectionLabel(detectionType: Int, region: Boolean): String = if (region)
        BaseApplication.instance.getString(StringRes.setting_detection_region_desc, getAlarmTypeText(detectionType))
    else BaseApplication.instance.getString(StringRes.setting_detection_box_desc, getAlarmTypeText(detectionType))

    /** Line crossing and region detections hold up to 4 regions, the others one. */
    fun getRegionMaxCount(detectionType: Int, device: DeviceForSetting?): Int = when (detectionType) {
        0, 2, 4, 5, 6 -> 4
        else -> 1
    }

    fun isTargetTrackEnabled(device: DeviceForSetting, channelId: Int): Boolean =
        device.isSupportTargetTrack() && device.getTargetTrackStatus()

    fun isCapabilitySupported(device: DeviceForSetting, channelId: Int): Boolean =
        if (device.isSupportSoundTrack()) device.isSoundTrackEnable() else isTargetTrackEnabled(device, channelId)

    fun getDetectionNotifyKey(devId: String, listType: Int, channelId: Int, type: Int): String = "${devId}_${listType}_${channelId}_$type"

    /** Linkage path of a pet care event in the device's pet capability; the plain event path for other types. */
    fun getMotionPathByType(device: DeviceForSetting?, type: Int): String {
        val capability = device?.getPetDetectionCapability() ?: return ""
        val getter: (PetDetectionCapability) -> String = when (type) {
            102 -> FenceMotionPathGetter
            103 -> FeedMotionPathGetter
            104 -> ToiletMotionPathGetter
            105 -> ExclusionMotionPathGetter
            else -> EventMotionPathGetter
        }
        return getter(capability)
    }

    fun getDetectionModulePath(device: DeviceForSetting?, type: Int): String = getMotionPathByType(device, type)

    // ---- schedules ----

    /** One day's "HHMM-HHMM[:type]" entries of a schedule, decoded; "0000-0000" entries are empty. */
    private fun parseDay(encoded: String?, dayIndex: Int, defaultType: Int, out: ArrayList<RecordPlanBean>) {
        if (encoded.isNullOrEmpty()) return
        val text = URLDecoder.decode(encoded, "UTF-8")
        Regex("(\\d{2})(\\d{2})-(\\d{2})(\\d{2})(?::(\\d+))?").findAll(text).forEach { m ->
            val (sh, sm, eh, em) = m.destructured
            val start = sh.toInt() * 60 + sm.toInt()
            val end = eh.toInt() * 60 + em.toInt()
            if (start != end) out += RecordPlanBean(m.groupValues[5].toIntOrNull() ?: defaultType, dayIndex, start, end)
        }
    }

    /** The inverse of the schedule that SettingMsgDetectionImp.buildRecordSchedule builds (day 0 is Sunday). */
    fun toRecordPlans(schedule: CommonSchedule): ArrayList<RecordPlanBean> {
        val plans = ArrayList<RecordPlanBean>()
        listOf(schedule.sunday, schedule.monday, schedule.tuesday, schedule.wednesday, schedule.thursday, schedule.friday, schedule.saturday)
            .forEachIndexed { day, encoded -> parseDay(encoded, day, 1, plans) }
        return plans
    }

    fun scheduleToRecordPlans(schedule: CommonSchedule): ArrayList<RecordPlanBean> = toRecordPlans(schedule)

    fun toLensMaskSchedule(plan: PlanBean): LensMaskScheduleInfoBean =
        LensMaskScheduleInfoBean(if (plan.isPlanEnable) "on" else "off", plan.planBean2URLString())

    fun buildDoorbellRingScheduleString(schedules: List<DoorbellRingScheduleBean>): String =
        schedules.joinToString(",", transform = DoorbellRingScheduleFormatter)

    fun parseDoorbellRingSchedule(schedule: String): ArrayList<DoorbellRingScheduleBean> {
        val list = ArrayList<DoorbellRingScheduleBean>()
        Regex("(\\d{2})(\\d{2})-(\\d{2})(\\d{2})").findAll(schedule).forEach { m ->
            val (sh, sm, eh, em) = m.destructured
            list += DoorbellRingScheduleBean(sh.toInt(), sm.toInt(), eh.toInt(), em.toInt())
        }
        return list
    }

    /** Share period summary lines ("HH:mm-HH:mm" entries, then the week days), as ShareInfoDeviceBean writes them. */
    fun buildPeriodSummaries(summary: String, expand: Boolean): List<String> {
        val periods = Regex("\\d{2}:\\d{2}-\\d{2}:\\d{2}").findAll(summary).map { it.value }.toList()
        return if (expand || periods.size <= 1) periods else listOf(periods.joinToString(" "))
    }

    fun buildPeriodAndWeekSummaries(summary: String, expand: Boolean): List<String> {
        val days = WEEK_DAYS.filter { summary.contains(it) }
        return if (expand) days else listOf(days.joinToString(" "))
    }

    /** The week days of the summary, each cut to its first letter when collapsed. */
    fun abbreviateWeekTime(summary: String, expanded: Boolean): String =
        buildPeriodAndWeekSummaries(summary, true).joinToString(" ") { if (expanded) it else it.take(1) }

    // ---- SIM cards and LTE ----

    private fun simCards(): Collection<SIMCardInfoBean> = SettingManagerContext.simCardInfos?.values ?: emptyList()

    /** "inUse" the card in use, "unUse" the first other card, any other text the card of that type. */
    fun getSimCardByCondition(condition: String): SIMCardInfoBean = when (condition) {
        "inUse" -> simCards().firstOrNull { it.inUse }
        "unUse" -> simCards().firstOrNull { !it.inUse }
        else -> simCards().firstOrNull { it.type == condition }
    } ?: SIMCardInfoBean()

    fun hasMultipleBuiltinSimCards(): Boolean = simCards().count { it.isBuiltinCard() } > 1

    fun hasMultipleTpSimCards(): Boolean = simCards().count { it.flowCardInfoBean.isTPCard } > 1

    fun updateSelectedSimCard(cardIndex: Int) {
        simCards().forEach { it.inUse = it.cardIndex == cardIndex }
    }

    fun getSimCardIndexText(resId: Int): String = BaseApplication.instance.getString(resId, getSimCardByCondition("inUse").cardIndex)

    fun getIspName(): String = string(
        when (SettingManagerContext.getDeviceLteStatusInfo().isp) {
            0 -> StringRes.setting_isp_mobile
            1 -> StringRes.setting_isp_unicom
            2 -> StringRes.setting_isp_telecom
            else -> StringRes.setting_isp_unknown
        }
    )

    // ---- capabilities, push types and notify caches ----

    /** Detection type to its event index in the linkage capability strings (1-based from the end); 0 when it has none. */
    fun convertValue(type: Int): Int = when (type) {
        0 -> 1
        1 -> 2
        2 -> 4
        3 -> 18
        4 -> 3
        in 5..17 -> type
        18 -> 19
        19 -> 31
        20 -> 35
        24 -> 46
        25 -> 38
        31 -> 57
        39 -> 51
        else -> 0
    }

    private val DETECTION_TYPES = (0..20) + listOf(24, 25, 31, 39)

    /** Detection types whose message push the channel's linkage capability supports. */
    fun getDetectionTypes(devId: String, channelId: Int): ArrayList<Int> {
        val capability = SettingManagerContext.getLinkageCapability(channelId) ?: return ArrayList()
        return DETECTION_TYPES.filterTo(ArrayList()) { capability.isSupportEventMsgPush(convertValue(it)) }
    }

    fun getSupportedPushTypes(cloudDeviceId: String, channelId: Int): ArrayList<Int> = getDetectionTypes(cloudDeviceId, channelId)

    /** The pet care event types, when the channel supports message push at all. */
    fun getPushSupportedEventTypes(cloudDeviceId: String, channelId: Int): ArrayList<Int> =
        if (SettingManagerContext.getLinkageCapability(channelId)?.isSupportMsgPushCapability() == true) ArrayList(getPresetValues()) else ArrayList()

    fun getSupportedTypes(channelMode: Boolean, devId: String, category: Int, channelId: Int): ArrayList<Int> {
        val channel = if (channelMode) channelId else category
        return ArrayList(getDetectionTypes(devId, channel) + getPushSupportedEventTypes(devId, channel))
    }

    /** The supported types that are not selected: the list of types not to push. */
    fun getTypesExcluding(devId: String, category: Int, selected: List<Int>): ArrayList<Int> =
        getSupportedTypes(false, devId, category, category).filterTo(ArrayList()) { it !in selected }

    fun isPtzRegionSupported(channelId: Int, detectionType: Int): Boolean =
        SettingManagerContext.getLinkageCapability(channelId)?.isSupportEventPTZRegion(convertValue(detectionType)) == true

    /** A device shared to this account may push messages only when its share grants that. */
    fun isMsgPermissionSupported(cloudDeviceId: String, channelId: Int): Boolean =
        ServiceLocator.getShareService().getShareSettingInfo(cloudDeviceId, channelId, false).isSupportMsgPermission

    /** Pet detection (40) notifies when any of its pet care targets (102 to 105) does. */
    fun updateDetectionNotifyList(devId: String, channelId: Int, listId: Int) {
        val map = SettingManagerContext.detectionNotifyMap ?: return
        val targets = EVENT_TYPES.drop(1).mapNotNull { map[getDetectionNotifyKey(devId, listId, channelId, it)] }
        val pet = map.getOrPut(getDetectionNotifyKey(devId, listId, channelId, 40)) { DetectionNotifyListBean() }
        pet.msgPushEnabled = targets.any { it.msgPushEnabled }
        pet.soundAlarmEnabled = targets.any { it.soundAlarmEnabled }
        pet.lightAlarmEnabled = targets.any { it.lightAlarmEnabled }
        pet.rbLightAlarmEnabled = targets.any { it.rbLightAlarmEnabled }
    }

    /** Detection settings of one request type, cached under the page's detection key. */
    fun dispatchDetection(requestType: Int, info: SettingInfoBean, device: DeviceForSetting, category: Int, channelId: Int) {
        val section: Map<String, SmartDet>? = when (requestType) {
            0 -> info.motionDetection
            1 -> info.tamperDetection
            2 -> info.intrusionDetection
            3 -> info.peopleDetection
            4 -> info.lineCrossingDetection ?: info.lineCrossDetection
            5 -> info.regionentranceDetection
            6 -> info.regionexitingDetection
            7 -> info.loiteringDetection
            8 -> info.gatheringDetection
            9 -> info.fastmovingDetection
            10 -> info.parkingDetection
            11 -> info.unattendedbaggageDetection
            12 -> info.objectremoveDetection
            13 -> info.abandonandtakenDetection
            14 -> info.defocusDetection
            15 -> info.scenechangeDetection
            16 -> info.audioexceptionDetection
            17 -> info.faceDetection
            18 -> info.vehicleDetection
            19 -> info.cryDetection
            24 -> info.ebikeDetection
            25 -> info.fallingobjectDetection
            31 -> info.packageDetection
            32 -> info.fallRecognition
            39 -> info.peopleRecognition
            40 -> info.petDetection
            41 -> info.soloLivingCare
            42 -> info.doorwayMonitoring
            else -> null
        }
        val smartDet = section?.values?.firstOrNull() ?: return
        SettingManagerContext.getSmartDetMap()?.put(getDetectionNotifyKey(device.devID, category, channelId, requestType), smartDet)
    }

    /** A user audio's name by its id, else the name of a built-in alarm sound (0 siren, 1 tone, 2 voice). */
    fun getAudioAlarmName(type: Int, channelId: Int): String? {
        SettingManagerContext.userAudioList?.firstOrNull { it.audioID == type }?.let { return it.audioName }
        return when (type) {
            0 -> string(StringRes.setting_alarm_sound_siren)
            1 -> string(StringRes.setting_alarm_sound_tone)
            2 -> string(StringRes.setting_alarm_sound_voice)
            else -> null
        }
    }

    // ---- network, passwords, cloud configs ----

    /** Connection link type to the network type code: 0 wired, 1 Wi-Fi, 2 cellular, -1 unknown. */
    fun parseNetworkTypeCode(linkType: String?): Int = when (linkType?.lowercase(Locale.ROOT)) {
        "wired", "ethernet", "lan" -> 0
        "wifi", "wlan", "wireless" -> 1
        "4g", "lte", "cellular", "5g" -> 2
        else -> -1
    }

    /** RSA form of a Wi-Fi password for the device type, with the device's public key when it gave one. */
    fun decryptWifiPassword(devType: Int, password: String, publicKey: String?): String =
        TPDeviceInfoStorageContext.rsaEncrypt(devType, password, publicKey, false)

    fun encodePassword(devType: Int, password: String): String = decryptWifiPassword(devType, password, null)

    fun parsePowerModePlan(plan: CommonSchedule): ArrayList<RecordPlanBean> = toRecordPlans(plan)

    /**
     * The cloud's offline message config, read back into the bean that DeviceOfflineSettingImp.collectIntervals
     * writes from: day 7 is the highest of the seven weekday bits, day n the bit (6 - n).
     */
    fun parseOfflineAlarmConfig(json: String): DeviceOfflineAlarmBean? {
        val config = TPGson.fromJson(json, OfflineConfigBean::class.java) ?: return null
        val plans = ArrayList<PlanBean>()
        config.intervals?.forEachIndexed { index, interval ->
            var weekdays = 0
            interval.repeatedDay?.forEach { day -> weekdays = weekdays or (1 shl (if (day == 7) 6 else 6 - day)) }
            val (sh, sm) = (interval.startTime ?: "00:00").split(":").map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
            val (eh, em) = (interval.endTime ?: "00:00").split(":").map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
            plans += PlanBean(index, sh, sm, eh, em, weekdays, 1)
        }
        return DeviceOfflineAlarmBean(config.enabled ?: false, config.allTime, plans, true)
    }

    // ---- shortcuts ----

    /** A shortcut to a device page: not for shared devices or devices shared to this account. */
    fun isChannelSettingAvailable(device: DeviceForSetting, category: Int, channelId: Int, shared: Boolean): Boolean =
        !shared && !device.isShareFromOthers() && !device.isDepositFromOthers()

    /** Pins a launcher shortcut that opens the app on the device; tells the user when the launcher cannot pin. */
    fun createDeviceShortcut(devId: Long, category: Int, channelId: Int, alias: String, device: DeviceForSetting?,
                             activity: Activity, manager: FragmentManager, tag: String) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            TipsDialog.newInstance(string(StringRes.setting_shortcut_unsupported), "", false, false)
                .addButton(2, string(StringRes.common_known))
                .setOnClickListener { _, dialog -> dialog.dismiss() }
                .show(manager, tag)
            return
        }
        val intent = (activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: Intent())
            .setAction(Intent.ACTION_VIEW)
            .putExtra("device_id", devId)
            .putExtra("channel_id", channelId)
            .putExtra("list_type", category)
        val shortcut = ShortcutInfoCompat.Builder(activity, "device_${devId}_$channelId")
            .setShortLabel(alias.ifEmpty { device?.alias ?: devId.toString() })
            .setIcon(IconCompat.createWithResource(activity, R.drawable.setting_device_shortcut))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)
    }

    // ---- dialogs ----

    fun showEventDialog(manager: FragmentManager, tag: String) {
        TipsDialog.newInstance(string(StringRes.setting_tips_multi_sensor), "", false, false)
            .addButton(2, string(StringRes.common_known))
            .setOnClickListener { _, dialog -> dialog.dismiss() }
            .show(manager, tag)
    }
}

/*
 * Describes a low-power device's power modes, AOV (timed wake and detect) modes and key wake-up,
 * and turns that data into display text. Power modes are ordered by modeSortedList, and an auto
 * entry (type 0) is added when the supportAutoSwitchStyle bit mask allows automatic switching.
 * Mode types the device does not list fall back to getDefaultLowPowerModeStr. Hint and description
 * methods join mode names with a shared separator and fill resource templates through
 * BaseApplication.BASEINSTANCE.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import res.ResourceIds

import tracelog.MethodTrace

// Maps a low power mode index to its default display text
internal fun getDefaultLowPowerModeStr(index : Int): String {
    // Used as the last fallback of getPowerModeStr; only indices 0 to 3 have text, and any other
    // index yields an empty string.
    MethodTrace.enter(51196)
    val context = BaseApplication.Companion.instance
    var result = when(index) {
        0 -> {
            context.getString(app.resources5.R.string.low_power_mode_auto)
        }
        1 -> {
            context.getString(app.resources5.R.string.low_power_mode_full)
        }
        2 -> {
            context.getString(app.resources5.R.string.low_power_mode_pir)
        }
        3 -> {
            context.getString(app.resources5.R.string.low_power_mode_standby)
        }
        else -> {
            ""
        }
    }
    MethodTrace.exit(51196)
    return result
}

class DeviceLowPowerCapability(
    val wakeUpSupport: Boolean = false,
    val wakeUpTime: Int = 0,
    val powerModeListSupport: Boolean = false,
    val powerModePlanMaxNum: Int = 0,
    val protectionSupport: Boolean = false,

    /**
     * 自动切换类型
     * 0-不支持切换类型选择
     * 0x01-支持按电量自动切换
     * 0x02-支持按时间自动切换
     * */
    val supportAutoSwitchStyle: Int = 0,

    val workModeSupport: Boolean = false,

    /**
     * 低功耗模式列表
     * */
    val powerModeList: ArrayList<PowerModeListItem> = arrayListOf(),
    val unSupportLanWakeup: Boolean = false,

    /**
     * AOV定时唤醒和检测能力
     * */
    val aovSleepIntervalRange: IntArray = intArrayOf(),
    val supportAovConfig: Boolean = false,
    val supportAovSwitchResolution: Boolean = false,
    val aovRecordTimeList: IntArray = intArrayOf(),
    val aovDetIntervalList: IntArray = intArrayOf(),

    /**
     * 是否支持空白时段模式
     * */
    val supportBlankPeriodMode: Boolean = false,
    /**
     * 所有的AOV模式定义
     * */
    val aovSubList: ArrayList<AOVSubListItem> = arrayListOf(),

    /**
     * 是否支持配置按键唤醒状态
     * */
    val supportKeySwitchMode: Boolean = false,
    /**
     * 按键唤醒正常功耗模式列表
     * */
    val standardKeySwitchModeList: IntArray = intArrayOf(),
    /**
     * 按键唤醒节电模式列表
     * */
    val powerSavingKeySwitchModeList: IntArray = intArrayOf(),
) {

    /**
     * 自动模式
     * */
    fun getPowerModeAutoStr(): String {
        // Only time-based switching (bit 0x02 set, bit 0x01 clear) uses a different auto text:
        // style 2 uses ipc_newui_0_1197, while styles 0, 1 and 3 use ipc_newui_0_1201.
        return BaseApplication.BASEINSTANCE.getString(
            if (isOnlySupportAutoSwitchStyleTime()) ResourceIds.ipc_newui_0_1197
            else ResourceIds.ipc_newui_0_1201
        )
    }

    /**
     * The sort key is a type's index in modeSortedList; unlisted types get size + type, so they
     * follow every listed type in ascending type order. With size 5, type 9 -> 0, 1 -> 4, 0 -> 5
     * and 7 -> 12, so [7, 1, 0, 9] becomes [9, 1, 0, 7]. The list is built once on first use, so
     * later changes to powerModeList do not appear here.
     */
    private val sortedPowerModeList by lazy {
        powerModeList.sortedWith { item1, item2 ->
            val sortKey1 = modeSortedList.indexOf(item1.type).let {
                if (it == -1) {
                    modeSortedList.size + item1.type
                } else {
                    it
                }
            }
            val sortKey2 = modeSortedList.indexOf(item2.type).let {
                if (it == -1) {
                    modeSortedList.size + item2.type
                } else {
                    it
                }
            }
            // sortedWith is stable, so entries with the same type keep their original relative
            // order.
            sortKey1.compareTo(sortKey2)
        }
    }

    /**
     * Returns a new list on each call: the sorted modes, plus an auto entry (type 0) at the end
     * when either auto-switch bit is set. Style 0 adds nothing, while styles 1, 2 or 3 add the
     * entry.
     */
    fun getDisplayPowerModeList(): ArrayList<PowerModeListItem> {
        return arrayListOf<PowerModeListItem>().also {
            it.addAll(sortedPowerModeList)
            if (supportAutoSwitchStyle != 0) {
                it.add(
                    PowerModeListItem(
                        type = 0,
                        name = getPowerModeAutoStr()
                    )
                )
            }
        }
    }

    /**
     * Checks only the device's own list, so type 0 counts only if the device reports it, whatever
     * supportAutoSwitchStyle holds.
     */
    fun isSupportPowerMode(powerMode: Int): Boolean {
        return powerModeList.any { it.type == powerMode }
    }

    /**
     * Type 0 always gets the auto text. Any other type takes the name of the first matching list
     * entry, and a type with no match uses getDefaultLowPowerModeStr.
     */
    fun getPowerModeStr(powerMode: Int): String {
        if (powerMode == 0) {
            return getPowerModeAutoStr()
        }
        powerModeList.forEach {
            if (powerMode == it.type) {
                return it.getNameStr()
            }
        }
        return getDefaultLowPowerModeStr(powerMode)
    }

    fun isOnlySupportAutoSwitchStyleTime(): Boolean {
        return isSupportAutoSwitchStyleTime() && !isSupportAutoSwitchStylePower()
    }

    /**
     * Types 0 and 1 are ignored; the result is true only when exactly one other mode remains and
     * it is type 7, e.g. [0, 1, 7] -> true and [7, 2] -> false.
     */
    fun isOnlySupportNightVisionMode(): Boolean {
        val validPowerModeList = powerModeList.filter { it.type != 0 && it.type != 1 }
        return validPowerModeList.size == 1 && validPowerModeList.first().type == 7
    }

    /**
     * Style 3 sets both bit 0x01 and bit 0x02, so it counts as both power-based and time-based
     * switching.
     */
    fun isSupportAutoSwitchStylePower(): Boolean {
        return (supportAutoSwitchStyle and 1) > 0
    }

    fun isSupportAutoSwitchStyleTime(): Boolean {
        return (supportAutoSwitchStyle and 2) > 0
    }

    /**
     * 获取不支持宽动态模式时的提示字符串，所有模式均支持时返回空串
     * */
    fun getWideDynamicHintStr(): String {
        // Uses the sorted list, so the hint names the unsupported modes in display order.
        return toUnsupportModeStr(sortedPowerModeList.filterNot { it.isSupportWideDynamic() })
    }

    /**
     * 获取不支持红外夜视模式时的提示字符串，所有模式均支持时返回空串
     * */
    fun getNightVisionHintStr(): String {
        return toUnsupportModeStr(sortedPowerModeList.filterNot { it.isSupportNightVision() })
    }

    /**
     * 获取不支持OSD模式时的提示字符串，所有模式均支持时返回空串
     * */
    fun getOSDHintStr(): String {
        return toUnsupportModeStr(sortedPowerModeList.filterNot { it.isSupportOSD() })
    }

    /**
     * 获取PIR报警模式时的提示字符串
     * */
    fun getPirDetectionHintStr(): String {
        // Unlike the other hints, this one reads the unsorted list, keeps the modes that do
        // support PIR, and always fills the template, even when no names match.
        val str = powerModeList
            .filter { it.isSupportPirDetection() }
            .joinToString(modeSeparator) { it.getHintNameStr() }
        return BaseApplication.BASEINSTANCE.getString(ResourceIds.ipc_newui_0_711, str)
    }

    /**
     * The names are joined with modeSeparator and placed into the unsupported-mode prefix
     * template.
     */
    private fun toUnsupportModeStr(unsupportModeList: List<PowerModeListItem>): String {
        return if (unsupportModeList.isEmpty()) {
            ""
        } else {
            val modeStr = unsupportModeList.joinToString(modeSeparator) {
                it.getHintNameStr()
            }
            BaseApplication.BASEINSTANCE.getString(
                ResourceIds.ipc_lowpower_mode_unsupport_prefix_hint,
                modeStr
            )
        }
    }

    /**
     * 获取支持的AOV类型列表，类型3排在最后
     * */
    val displayAOVTypeList: List<Int> by lazy {
        // partition keeps the original order within each half. The non-3 types are sorted
        // ascending, then the type-3 entries are appended, e.g. [3, 5, 1] -> [1, 5, 3]. Duplicates
        // are kept.
        val (aovOffTypeList, unOffTypeList) = aovSubList.partition { it.type == 3 }
        unOffTypeList.map { it.type }.sorted() + aovOffTypeList.map { it.type }
    }

    /**
     * 获取AOV类型的名称
     * */
    fun getAOVTypeText(type: Int): String {
        return aovSubList.firstOrNull { it.type == type }?.name ?: ""
    }

    /**
     * 获取AOV类型的适用场景
     * */
    fun getAOVTypeSuitableScenarios(type: Int): String {
        // Type 3 uses a fixed resource text, so it has text even when aovSubList holds no type-3
        // entry.
        return when (type) {
            3 -> BaseApplication.BASEINSTANCE.getString(ResourceIds.ipc_lowpower_aov_type_off_data)
            else -> aovSubList.firstOrNull {
                it.type == type
            }?.suitableScenarios ?: ""
        }
    }

    /**
     * 获取AOV类型描述（默认描述）
     * */
    fun getAOVTypeDescription(type: Int): String {
        // For other types, the result is the scenarios text followed by the filled template;
        // sleepInterval is divided by 1000 first, while detInterval and recordTime are passed as
        // they are.
        return when (type) {
            3 -> BaseApplication.BASEINSTANCE.getString(ResourceIds.ipc_lowpower_aov_type_off_data)
            else -> {
                // If no aovSubList entry matches, the let yields null, which is replaced by an
                // empty string.
                getAOVTypeSuitableScenarios(type) + (aovSubList.firstOrNull {
                    it.type == type
                }?.let {
                    BaseApplication.BASEINSTANCE.getString(
                        ResourceIds.ipc_lowpower_aov_type_data_template,
                        getDurationStringWithChineseUnit(it.sleepInterval / 1000),
                        getDurationStringWithChineseUnit(it.detInterval),
                        getDurationStringWithChineseUnit(it.recordTime)
                    )
                } ?: "")
            }
        }
    }

    /**
     * 按键唤醒类型描述（默认描述）
     * */
    fun getKeySwitchModeDesc(type: Int): String {
        // Only types 0 and 9 produce text; type 0 inserts the auto-mode name, because
        // getPowerModeStr(0) returns getPowerModeAutoStr().
        return when (type) {
            0 -> BaseApplication.BASEINSTANCE.getString(
                ResourceIds.ipc_lowpower_key_switch_mode_off_data,
                getPowerModeStr(type)
            )
            9 -> {
                // Type 9 needs at least one AOV mode. Its name comes from powerModeList, or from
                // the default text, which is empty for 9.
                if (aovSubList.isNotEmpty()) {
                    BaseApplication.BASEINSTANCE.getString(
                        ResourceIds.ipc_lowpower_key_switch_mode_on_data,
                        getPowerModeStr(type)
                    )
                } else {
                    ""
                }
            }
            else -> ""
        }
    }

    /**
     * 是否支持空白时段模式
     * */
    fun isSupportBlankPeriodMode(): Boolean {
        // Also requires the time-switching bit, so supportBlankPeriodMode on its own returns
        // false.
        return isSupportAutoSwitchStyleTime() && supportBlankPeriodMode
    }

    /**
     * 将秒时长转成中文时间格式字符串，单位保留无时间自动省略
     * */
    private fun getDurationStringWithChineseUnit(functionTime: Int): String {
        // Negative input counts as 0, and each unit is appended only when it is non-zero: 3725 ->
        // 1 hour, 2 minutes, 5 seconds; 3600 -> hour text only; 0 -> an empty string.
        var durationStr = ""
        val timeValue = functionTime.coerceAtLeast(0)
        val second = timeValue % 60
        val minutes = timeValue / 60 % 60
        val hour = timeValue / 3600
        if (hour > 0) {
            durationStr += BaseApplication.BASEINSTANCE.getString(
                ResourceIds.ipc_common_text_hour,
                hour
            )
        }
        if (minutes > 0) {
            durationStr += BaseApplication.BASEINSTANCE.getString(
                ResourceIds.ipc_common_text_minute,
                minutes
            )
        }
        if (second > 0) {
            durationStr += BaseApplication.BASEINSTANCE.getString(
                ResourceIds.ipc_common_text_second,
                second
            )
        }
        return durationStr
    }

    /**
     * Lists every constructor property but leaves out the lazy lists, so printing does not trigger
     * building them.
     */
    override fun toString(): String {
        return "DeviceLowPowerCapability(wakeUpSupport=$wakeUpSupport, wakeUpTime=$wakeUpTime" +
            ", powerModeListSupport=$powerModeListSupport, powerModePlanMaxNum=$powerModePlanMaxNum" +
            ", protectionSupport=$protectionSupport, supportAutoSwitchStyle=$supportAutoSwitchStyle" +
            ", workModeSupport=$workModeSupport, powerModeList=$powerModeList, unSupportLanWakeup=" +
            "$unSupportLanWakeup, aovSleepIntervalRange=$aovSleepIntervalRange, supportAovConfig=" +
            "$supportAovConfig, supportAovSwitchResolution=$supportAovSwitchResolution" +
            ", aovRecordTimeList=$aovRecordTimeList, aovDetIntervalList=$aovDetIntervalList" +
            ", supportBlankPeriodMode=$supportBlankPeriodMode, aovSubList=$aovSubList" +
            ", supportKeySwitchMode=$supportKeySwitchMode, standardKeySwitchModeList=" +
            "$standardKeySwitchModeList, powerSavingKeySwitchModeList=$powerSavingKeySwitchModeList)"
    }

    companion object {
        /**
         * Read once when the companion is initialised, so the application instance must already
         * exist at that point.
         */
        private val modeSeparator = BaseApplication.BASEINSTANCE.getString(ResourceIds.ipc_common_text_half_space)

        /**
         * 排序规则
         * */
        internal val modeSortedList = listOf(9, 2, 12, 3, 1)
    }
}

/*
 * Holds a sensor's alarm and connection notification settings in the field names Gson reads and
 * writes, where type code 2 selects the connection fields and 3 selects the alarm fields. The
 * secondary constructors build request bodies that name one table or switch, or carry one on/off
 * switch. getSwitchEnabled and toIntervalBeanList read a returned body back into a boolean and a
 * list of IntervalBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevAlarmTimeConfigBody(
    var name: String? = null,
    var table: String? = null,
    @SerializedName(value = "alarm_notify_switch") var alarmNotifySwitch: SensorAlarmTimeSwitch? = null,
    @SerializedName(value = "connection_notify_switch") var connectionNotifySwitch: SensorAlarmTimeSwitch? = null,
    @SerializedName(value = "alarm_notify_time") var alarmNotifyTime: List<Map<String, Map<String, String>>>? = null,
    @SerializedName(value = "connection_notify_time") var connectionNotifyTime: List<Map<String, Map<String, String>>>? = null
) {

    /**
     * Fills only the field that variableName picks ("table" or "name") with the key for the type,
     * so (3, "name") sets name to "alarm_notify_switch". Any other variableName leaves every field
     * null, and an unknown type sets the picked field to null.
     */
    constructor(sensorAlarmType: Int, variableName: String) : this() {
        MethodTrace.enter(45622)
        when (variableName) {
            "table" -> this.table = when (sensorAlarmType) {
                2 ->
                    "connection_notify_time"
                3 ->
                    "alarm_notify_time"
                else -> null
            }

            "name" -> this.name = when (sensorAlarmType) {
                2 ->
                    "connection_notify_switch"
                3 ->
                    "alarm_notify_switch"
                else -> null
            }
        }
        MethodTrace.exit(45622)
    }

    /**
     * Sets only the switch that matches the type, to "on" or "off". Any type other than 2 or 3
     * leaves the body all null.
     */
    constructor(sensorAlarmType: Int, enabled: Boolean) : this() {
        MethodTrace.enter(45629)
        when (sensorAlarmType) {
            2 -> {
                val setSwitchStr = if (enabled) "on" else "off"
                this.connectionNotifySwitch = SensorAlarmTimeSwitch(setSwitchStr)
            }
            3 -> {
                val setSwitchStr = if (enabled) "on" else "off"
                this.alarmNotifySwitch = SensorAlarmTimeSwitch(setSwitchStr)
            }
        }
        MethodTrace.exit(45629)
    }

    /**
     * Returns true only when the selected switch text is exactly "on". A missing switch, a null
     * value or an unknown type all give false.
     */
    fun getSwitchEnabled(sensorAlarmType: Int): Boolean {
        MethodTrace.enter(45638)
        val switch = when (sensorAlarmType) {
            2 -> connectionNotifySwitch
            3 -> alarmNotifySwitch
            else -> null
        }?.enabled
        val isEnable = switch == "on"
        MethodTrace.exit(45638)
        return isEnable
    }

    /**
     * Each list element maps to an inner map from a day key to an "HHmm-HHmm" range. An unknown
     * type or a null list gives an empty list.
     */
    fun toIntervalBeanList(sensorAlarmType: Int): ArrayList<IntervalBean> {
        MethodTrace.enter(45689)
        val timeInterval = when (sensorAlarmType) {
            2 -> connectionNotifyTime
            3 -> alarmNotifyTime
            else -> null
        }
        if (timeInterval == null) {
            MethodTrace.exit(45689)
            return arrayListOf()
        }

        // Turns "HHmm" into "HH:mm"
        fun getTimeString(time: String?) = if (time != null && time.length == 4) {
            val hour = time.substring(0,2)
            val minute = time.substring(2)
            "${hour}:${minute}"
        } else {
            null
        }

        // Only the first inner map of each element is used, and elements with no values are
        // dropped.
        val res = timeInterval.mapNotNull {
            it.values.firstOrNull()
        }.map {
            // time
            val startTimeValue = it.entries.firstOrNull { entry ->
                DevAlarmNotifyTimeReqBean.weekDaysMap.keys.contains(entry.key) && !entry.value.isNullOrEmpty()
            }?.value?.split("-")
            // The first non-empty weekday entry supplies the range for all days, e.g. "0800-1730" gives
            // 08:00 to 17:30.
            val startTime = getTimeString(startTimeValue?.getOrNull(0))
            // With no "-" in the range, endTime is null, and any part that is not four characters
            // long also becomes null.
            val endTime = getTimeString(startTimeValue?.getOrNull(1))
            // day
            val day = it.entries.filter { entry -> !entry.value.isNullOrEmpty() }.mapNotNull {
                DevAlarmNotifyTimeReqBean.weekDaysMap[it.key]
            }
            IntervalBean(day, startTime, endTime)
        }.filter {
            // Intervals with no recognised day are dropped, so a time range never appears without
            // days.
            !it.repeatedDay.isNullOrEmpty()
        }
        MethodTrace.exit(45689)
        return ArrayList(res)
    }

    /**
     * Holds the raw switch text, and getSwitchEnabled counts only "on" as enabled.
     */
    data class SensorAlarmTimeSwitch(val enabled: String? = null)
}

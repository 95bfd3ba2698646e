/*
 * Holds PIR detection settings as Gson maps them from snake_case keys and reads their on/off flags
 * as booleans. Each of the six helpers compares one field with the exact string "on", between
 * MethodTrace.enter and exit calls that share one number. Any other value, including null, reads
 * as false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * Every field is nullable, so keys missing from the JSON stay null. All are strings except
 * sound_alarm_type and sound_alarm_times, which are integers. The property msgPushPlan maps the
 * push_plan key.
 */
data class PirDetectionBean(
    val enabled: String? = null,
    val duration: String? = null,
    @SerializedName("det_interval")
    val detInterval: String? = null,
    @SerializedName("distance_sensitivity")
    val distanceSensitivity: String? = null,
    @SerializedName("record_time")
    val recordTime: String? = null,
    @SerializedName("msg_push_enabled")
    val msgPushEnabled: String? = null,
    @SerializedName("level_distance_unit_support")
    val levelDistanceUnitSupport: String? = null,
    @SerializedName("pir_det_enabled_support")
    val pirDetEnabledSupport: String? = null,
    @SerializedName("pir_det_led_support")
    val pirDetLedSupport: String? = null,
    @SerializedName("pir_msg_push_plan_support")
    val pirMsgPushPlanSupport: String? = null,
    @SerializedName("pir_led")
    val pirLed: String? = null,
    @SerializedName("push_plan")
    val msgPushPlan: String? = null,
    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @SerializedName("people_enabled")
    val peopleEnabled: String? = null,
    @SerializedName("sound_alarm_type")
    val soundAlarmType: Int? = null,
    @SerializedName("sound_alarm_times")
    val soundAlarmTimes: Int? = null
) {

    fun isEnabled(): Boolean {
        MethodTrace.enter(64517)
        // The null-safe String?.equals is case-sensitive: null, "ON" and "off" give false; only
        // "on" gives true.
        val on = enabled.equals("on")
        MethodTrace.exit(64517)
        return on
    }

    fun isMsgPushEnabled(): Boolean {
        MethodTrace.enter(64511)
        // Only msg_push_enabled is checked here; the push_plan string is left as it is.
        val on = msgPushEnabled.equals("on")
        MethodTrace.exit(64511)
        return on
    }

    fun isLedEnabled(): Boolean {
        MethodTrace.enter(64514)
        // Reads pir_led; pir_det_led_support is not consulted here.
        val on = pirLed.equals("on")
        MethodTrace.exit(64514)
        return on
    }

    fun isLightAlarmEnabled(): Boolean {
        MethodTrace.enter(64519)
        val on = lightAlarmEnabled.equals("on")
        MethodTrace.exit(64519)
        return on
    }

    fun isSoundAlarmEnabled(): Boolean {
        MethodTrace.enter(64521)
        val on = soundAlarmEnabled.equals("on")
        MethodTrace.exit(64521)
        return on
    }

    fun isPeopleEnabled(): Boolean {
        MethodTrace.enter(64523)
        val on = peopleEnabled.equals("on")
        MethodTrace.exit(64523)
        return on
    }
}

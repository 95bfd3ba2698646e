/*
 * Holds smart detection settings mapped from snake_case JSON keys through SerializedName, with
 * helper methods that turn string flags into Booleans. Unannotated fields use their own names as
 * keys. Only enabled, type, peopleEnable, digitalSensitivity, alarmSource and mode are var and can
 * change after parsing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import app.devicehelper.isOn

data class SmartDet(
    var enabled: String? = null,
    val sensitivity: String? = null,
    val percentage: String? = null,
    var type: String? = null,
    @SerializedName("people_enabled")
    var peopleEnable: String? = null,
    @SerializedName("vehicle_enabled")
    val vehicleEnable: String? = null,
    @SerializedName("non_vehicle_enabled")
    val nonvehicleEnable: String? = null,
    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @SerializedName("digital_sensitivity")
    var digitalSensitivity: Int? = null,
    @SerializedName("alarm_source")
    var alarmSource: String? = null,
    var mode: String? = null,
    @SerializedName("box_enabled")
    val boxEnabled: String? = null,
    @SerializedName("box_color")
    val boxColor: String? = null
) {
    // A missing flag counts as off.
    fun isEnabled(): Boolean {
        // Each check is bracketed by MethodTrace enter and exit calls with the same id; the result
        // goes into a local first so exit runs before return.
        MethodTrace.enter(74909)
        val res = enabled?.isOn() ?: false
        MethodTrace.exit(74909)
        return res
    }

    fun isPeopleEnabled(): Boolean {
        MethodTrace.enter(74912)
        val res = peopleEnable?.isOn() ?: false
        MethodTrace.exit(74912)
        return res
    }

    fun isVehicleEnabled(): Boolean {
        MethodTrace.enter(74915)
        val res = vehicleEnable?.isOn() ?: false
        MethodTrace.exit(74915)
        return res
    }

    /**
     * Reads the non_vehicle_enabled key and, like the others, gives false for null.
     */
    fun isNonvehicleEnabled(): Boolean {
        MethodTrace.enter(74916)
        val res = nonvehicleEnable?.isOn() ?: false
        MethodTrace.exit(74916)
        return res
    }
}

/*
 * Holds six nullable string switches for two modes, at home and out door, and exposes each switch
 * as a Boolean property. Every getter compares its string to "1" and returns false for null or any
 * other value, with the check bracketed by MethodTrace begin and end calls.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

/**
 * The fields are mutable, so each getter reflects the latest assignment; a value such as "true" or
 * " 1" reads as false.
 */
data class AlarmConfig(var alarmSwitchAtHome: String?, var cameraAlarmSwitchAtHome: String?, var videoBlockSwitchAtHome: String?, var alarmSwitchOutDoor: String?, var cameraAlarmSwitchOutDoor: String?, var videoBlockSwitchOutDoor: String?) {

    val alarmPushOnAtHome: Boolean
        get() {
            MethodTrace.begin(30267)
            var result = false
            // Kotlin == on String? is null-safe, so a null switch leaves result false.
            if (alarmSwitchAtHome == "1") {
                result = true
            }
            MethodTrace.end(30267)
            return result
        }

    val alarmPushOnOutDoor: Boolean
        get() {
            MethodTrace.begin(30282)
            var result = false
            if (alarmSwitchOutDoor == "1") {
                result = true
            }
            MethodTrace.end(30282)
            return result
        }

    /**
     * alarmOn reads the camera alarm switch, while alarmPushOnAtHome reads alarmSwitchAtHome.
     */
    val alarmOnAtHome: Boolean
        get() {
            MethodTrace.begin(30272)
            var result = false
            if (cameraAlarmSwitchAtHome == "1") {
                result = true
            }
            MethodTrace.end(30272)
            return result
        }

    val alarmOnOutDoor: Boolean
        get() {
            MethodTrace.begin(30287)
            var result = false
            if (cameraAlarmSwitchOutDoor == "1") {
                result = true
            }
            MethodTrace.end(30287)
            return result
        }

    /**
     * The lens mask state comes from the video block switch for the same mode.
     */
    val lensMaskAtHome: Boolean
        get() {
            MethodTrace.begin(30277)
            var result = false
            if (videoBlockSwitchAtHome == "1") {
                result = true
            }
            MethodTrace.end(30277)
            return result
        }

    val lensMaskOutDoor: Boolean
        get() {
            MethodTrace.begin(30290)
            var result = false
            if (videoBlockSwitchOutDoor == "1") {
                result = true
            }
            MethodTrace.end(30290)
            return result
        }

}

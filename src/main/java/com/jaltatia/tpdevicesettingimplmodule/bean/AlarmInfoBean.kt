/*
 * Mutable alarm settings with master, sound, light and rbLight flags plus integer type, mode and
 * light-type codes.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * Every parameter has a default, so AlarmInfoBean() gives all flags false and all codes 0.
 */
data class AlarmInfoBean(

    //alarm
    var enabled: Boolean = false,
    //sound
    var soundAlarmEnabled: Boolean = false,
    //light
    var lightAlarmEnabled: Boolean = false,
    var alarmType: Int = 0,
    var alarmMode: Int = 0,
    var lightType: Int = 0,
    var rbLightAlarmEnabled: Boolean = false
)

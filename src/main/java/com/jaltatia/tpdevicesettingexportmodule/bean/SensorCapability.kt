/*
 * Describes sensor capability limits with defaults, so a capability built without arguments
 * reports three sensors, three rules per variant and four notify times of each kind.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class SensorCapability(
    val sensorNum: Int = DEFAULT_SENSOR_NUM, // 通道数量能力
    val ruleNumPerVariant: Int = DEFAULT_RULE_NUM_PER_VARIANT,
    val alarmNotifyTimeNum: Int = DEFAULT_ALARM_NOTIFY_TIME_NUM,
    val connectionNotifyTimeNum: Int = DEFAULT_CONNECTION_NOTIFY_TIME_NUM,
    val protocol: List<Int> = emptyList(),
    val baudRate: List<Int> = emptyList(),
    val frequency: List<Int> = emptyList(),
    val sensorDB: String = ""

){

    companion object{

        const val DEFAULT_SENSOR_NUM = 3
        const val DEFAULT_RULE_NUM_PER_VARIANT = 3
        const val DEFAULT_ALARM_NOTIFY_TIME_NUM = 4
        const val DEFAULT_CONNECTION_NOTIFY_TIME_NUM = 4

    }
    init {
        MethodTrace.begin(32079)
        MethodTrace.end(32079)
    }
    /**
     * Legal only when sensorNum is positive; the default of 3 passes, while 0 or a negative value
     * fails.
     */
    fun isLegalSensorNum():Boolean{

        return sensorNum > 0

    }
}

/*
 * Holds two battery percentage thresholds, which default to 5 for lowPercent and 20 for
 * normalPercent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

const val BATTERY_SETTING_NORMAL_PERCENT_DEFAULT = 20
const val BATTERY_SETTING_LOW_PERCENT_DEFAULT = 5
data class BatterySettingBean(
        val lowPercent: Int = BATTERY_SETTING_LOW_PERCENT_DEFAULT,
        val normalPercent: Int = BATTERY_SETTING_NORMAL_PERCENT_DEFAULT,
)

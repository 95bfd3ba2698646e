package com.jaltatia.tplibcomm.bean

/**
 * Combine types are plain Int codes 0 through 3; keep values distinct.
 */
const val COMBINE_TYPE_POWER_SUPPLY_DOORBELL = 0
const val COMBINE_TYPE_WEAK_REPEATER_BATTERY_DOORBELL = 1
const val COMBINE_TYPE_NO_REPEATER_BATTERY_DOORBELL = 2
const val COMBINE_TYPE_STRONG_REPEATER_BATTERY_DOORBELL = 3

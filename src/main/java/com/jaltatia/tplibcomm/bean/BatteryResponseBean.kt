/*
 * Wraps one optional battery value, which defaults to null.
 */
package com.jaltatia.tplibcomm.bean

data class BatteryResponseBean(
    val battery: BatteryBean? = null
)

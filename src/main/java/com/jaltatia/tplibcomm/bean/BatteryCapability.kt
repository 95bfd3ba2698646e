/*
 * Describes which battery features a device reports, with fixed counts and percent thresholds. The
 * only logic is reading the solar flag from the battery-type bit string.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

class BatteryCapability(
    val iBatteryNum: Int = 0,
    val strBatteryType: String = "",
    val bSupportCharge: Boolean = false,
    val bSupportStatus: Boolean = false,
    val bSupportInsertStatus: Boolean = false,
    val bSupportIllegalStatus: Boolean = false,
    val bSupportOverrunStatus: Boolean = false,
    val bSupportPercent: Boolean = false,
    val iBatteryLowPercent: Int = 0,
    val iBatteryNormalPercent: Int = 0,
    val bSupportInputWatt: Boolean = false,
    val bSupportOutputWatt: Boolean = false,
    val bSupportTemperature: Boolean = false,
    val bSupportEnvTemperature: Boolean = false,
    val iUpgradeBatteryThresholdPercent: Int = 0
) {
    init {
        MethodTrace.enter(43835)
        MethodTrace.exit(43835)
    }

    fun isSupportSolarBattery(): Boolean {
        MethodTrace.enter(43889)
        // strBatteryType holds a binary bit mask of battery types
        val result = strBatteryType.toIntOrNull(2)?.and(SOLAR_BATTERY_MASK)
        // For example, "101" parses to 5, and 5 and 1 gives 1, so the result is true. "10" gives 2
        // and 1, which is 0, so it is false. An empty or non-binary string parses to null, which
        // is also false.
        val isSupport = result != null && result != 0
        MethodTrace.exit(43889)
        return isSupport
    }

    companion object {
        private const val SOLAR_BATTERY_MASK = 1
    }
}

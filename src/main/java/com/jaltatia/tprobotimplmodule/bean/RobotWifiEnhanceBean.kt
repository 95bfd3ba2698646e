/*
 * Holds a Wi-Fi enhancement switch and a condition code that defaults to 1.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotWifiEnhanceBean(
    var enabled: Boolean = false,
    var enhanceCondition: Int = 1
)

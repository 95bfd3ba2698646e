/*
 * Holds a panel's brightness range, feature flags and auto-wakeup bitfield, and offers a boolean
 * check for each auto-wakeup mask.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PanelConfigCapabilityBean(
    val brightnessLevelMinRange: Int = 0,
    val brightnessLevelMaxRange: Int = 0,
    val autoWakeupCapability: Long = 0,
    val isSupportBrightnessAutoAdjust: Boolean = false,
    val isSupportScreenSleepMode: Boolean = false,
    val isSupportKeySound: Boolean = false
) {
    /**
     * Each check ANDs the bitfield with one mask, and any nonzero result means supported; for
     * example, a value of 0x400000000 gives true here and false for the other three.
     */
    fun isSupportPassByAutoWakeup() = (autoWakeupCapability and AUTO_WAKEUP_CAPABILITY_BIT_MASK_PASSBY) > 0
    fun isSupportDoorbellCallAutoWakeup() = (autoWakeupCapability and AUTO_WAKEUP_CAPABILITY_BIT_MASK_DOORBELL_CALL) > 0
    fun isSupportDisassembleAutoWakeup() = (autoWakeupCapability and AUTO_WAKEUP_CAPABILITY_BIT_MASK_DISASSEMBLE) > 0
    fun isSupportLingerAutoWakeup() = (autoWakeupCapability and AUTO_WAKEUP_CAPABILITY_BIT_MASK_LINGER) > 0
}

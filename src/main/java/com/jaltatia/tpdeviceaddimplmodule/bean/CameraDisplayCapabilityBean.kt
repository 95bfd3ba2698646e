/*
 * Immutable set of three battery-doorbell repeater support flags, each false unless given.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

 data class CameraDisplayCapabilityBean(
    val isSupportWeakRepeaterBatteryDoorbell: Boolean = false,
    val isSupportNoRepeaterBatteryDoorbell: Boolean = false,
    val isSupportStrongRepeaterBatteryDoorbell: Boolean = false
)

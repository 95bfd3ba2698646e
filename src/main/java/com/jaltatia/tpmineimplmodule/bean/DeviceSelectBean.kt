/*
 * Pairs a device from the list with display fields and a mutable selection flag.
 */
package com.jaltatia.tpmineimplmodule.bean

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

/**
 * isSelected takes part in the data class's equals and hashCode, so toggling it changes both.
 */
data class DeviceSelectBean(
    val deviceName: String = "",
    val deviceCoverUri: String? = "",
    var isSelected: Boolean = false,
    val deviceBean: DeviceForList
) {
    init {
        MethodTrace.enter(6025)

        MethodTrace.exit(6025)
    }

}

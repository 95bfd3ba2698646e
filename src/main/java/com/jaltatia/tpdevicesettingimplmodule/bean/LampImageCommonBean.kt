/*
 * Mutable record of lamp image settings whose fourteen fields all have defaults, so a no-argument
 * instance can be created and filled in later.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * Data-class equality and copy() cover every field, so changing any var changes equality.
 */
data class LampImageCommonBean(

    var smartWtl: Int = -1,

    var smartWtlLevel: Int = 1,

    var smartWtlDigitalLevel: Int = 1,

    var wtlType: Int = -1,

    var infType: Int = -1,

    var infStartTime: Int = 0,

    var infEndTime: Int = 0,

    var wtlStartTime: Int = 0,

    var wtlEndTime: Int = 0,

    var preventInfraredOverexposure: Int = -1,

    var preventInfraredOverexposureLevel: Int = 1,

    var clearLicenceModeSwitchType: String = "auto",

    var clearLicenceModeMinDuration: Int = 0,

    var clearLicenceModeMaxDuration: Int = 0
) {
    init {
        MethodTrace.enter(19671)
        MethodTrace.exit(19671)
    }
}

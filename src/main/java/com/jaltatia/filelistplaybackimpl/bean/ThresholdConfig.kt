/*
 * Mutable mall-display flag plus day-event and slide thresholds; every property is nullable yet
 * defaults to false or zero.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class ThresholdConfig(
    var showMallConfig: Boolean? = false,
    var dayEventDurationThreshold: Long? = 0,
    var dayEventCountThreshold: Int? = 0,
    var slideCountThreshold: Int? = 0,
    var slideDurationThreshold: Long? = 0,
)

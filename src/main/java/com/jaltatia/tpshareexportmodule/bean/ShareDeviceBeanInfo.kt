/*
 * Groups a shared device's IDs, alias, share value and capability flags. Every field is required,
 * and only alias may be null.
 */
package com.jaltatia.tpshareexportmodule.bean

data class ShareDeviceBeanInfo(
    val cloudDeviceID: String,
    val deviceID: Long,
    val channelID: Int,
    val alias: String?,
    val deviceShare: Int,
    val isSupportFishEye: Boolean,
    val isSupportMultiSensor: Boolean,
    val isDoorbellDualDevice :Boolean,
    val isSupportLTE: Boolean,
    val subType :Int,
)

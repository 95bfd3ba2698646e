/*
 * Wraps a string-and-two-int triple with a flag that defaults to false.
 */
package com.jaltatia.devicedetailexportmodule.bean

data class UpdateDeviceInfo(val deviceInfo: Triple<String,Int,Int>, val isNVRChannelChange : Boolean = false)

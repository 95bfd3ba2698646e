/*
 * Request that pairs a device identifier string with an integer channel number.
 */
package com.jaltatia.tpplayexport.bean

data class CheckSharePeriodReq(val deviceId: String, val channelId: Int)

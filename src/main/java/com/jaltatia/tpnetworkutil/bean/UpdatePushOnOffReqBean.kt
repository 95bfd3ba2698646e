/*
 * Holds four values, of which only channelId accepts null; equality compares all four.
 */
package com.jaltatia.tpnetworkutil.bean

data class UpdatePushOnOffReqBean(
    val deviceId: String,
    val channelId: Int?,
    val unionId: String,
    val isPushOn: Boolean
)

/*
 * Same fields as GetHumanHighlightCountReq, but both timestamps are Long instead of String.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetPetHighlightCountReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: Long,
    val endTimestamp: Long
)

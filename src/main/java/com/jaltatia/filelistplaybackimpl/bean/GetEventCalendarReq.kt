/*
 * Calendar query for a start-to-end date range in a time zone; type and functionMap may stay null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetEventCalendarReq (
    val deviceId : String,
    val channelId : Int,
    val startDate : String,
    val endDate : String,
    val timeZone : String,
    val type : String? = null,
    val functionMap : Map<String, Boolean>? = null
){
}

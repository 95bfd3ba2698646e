/*
 * Holds the device ID, channel, date and time zone for requesting one day's event count.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetEventCountOfDateReq(val deviceId: String, val channelId: Int, val date: String, val timeZone: String)

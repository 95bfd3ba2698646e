/*
 * One device channel, given by device ID and channel ID, as listed in usage requests.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDalraNiaUsageDevice(val deviceId: String, val channelId: Int)

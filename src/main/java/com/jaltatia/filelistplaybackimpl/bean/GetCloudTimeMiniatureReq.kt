/*
 * Request data that names one device channel by device ID and channel ID.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetCloudTimeMiniatureReq(val deviceId: String, val channelId: Int)

/*
 * Groups an expiration timestamp with a device ID and a channel number.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetExpirationTimestampResponse(
    val expirationTimestamp: Long,
    val expirationDeviceId: String,
    val expirationChannelId: Int
)

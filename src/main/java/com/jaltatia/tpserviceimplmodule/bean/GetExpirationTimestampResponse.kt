/*
 * Groups an expiration timestamp with a device id and channel number in one immutable value.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetExpirationTimestampResponse(
    val expirationTimestamp: Long,
    val expirationDeviceId: String,
    val expirationChannelId: Int
)

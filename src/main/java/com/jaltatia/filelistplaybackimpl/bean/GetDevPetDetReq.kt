/*
 * Request payload naming one device by string ID and one channel by number.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDevPetDetReq(
    val deviceId: String,
    val channelId: Int,
)

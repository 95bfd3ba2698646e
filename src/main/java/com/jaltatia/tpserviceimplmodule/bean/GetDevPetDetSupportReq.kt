/*
 * Immutable request value holding a device ID string and an integer channel ID; data-class
 * equality compares both fields.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetDevPetDetSupportReq(
    val deviceId: String,
    val channelId: Int
)

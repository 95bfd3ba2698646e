/*
 * Pairs a nullable device id with a channel number; both fields default to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CloudMealDeviceInfo(
    val deviceId: String? = null,
    val channelId: Int? = null
)

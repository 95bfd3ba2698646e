/*
 * Data class wrapping one afterDeviceId string, with equality by that value.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class OrderUpdate(
    val afterDeviceId: String,
)

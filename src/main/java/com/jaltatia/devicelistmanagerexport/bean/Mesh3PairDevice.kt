/*
 * Data class holding a single pairDeviceListTimestamp string, compared by value.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class Mesh3PairDevice(
    val pairDeviceListTimestamp: String,
)

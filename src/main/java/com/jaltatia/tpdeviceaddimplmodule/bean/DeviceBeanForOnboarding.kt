/*
 * Holds one device's onboarding result (AP support, connect time, MAC, error code and numeric id)
 * with no fields that can be reassigned.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

data class DeviceBeanForOnboarding(
    val isSupportAp: Boolean,
    val connectTime: Int,
    val deviceMac: String,
    val errorCode: Int,
    val deviceID: Long
)

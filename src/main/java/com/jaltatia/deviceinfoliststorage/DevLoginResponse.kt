/*
 * Login reply: error code, two time counters and numeric device id.
 */
package com.jaltatia.deviceinfoliststorage

data class DevLoginResponse(
        val error: Int,
        val maxTime: Int,
        val remainTime: Int,
        val deviceID: Long
)

/*
 * Reply of an error code, default 0, and string data, default empty.
 */
package com.jaltatia.deviceinfoliststorage

data class DevResponse(
        val error: Int = 0,
        val data: String = ""
)

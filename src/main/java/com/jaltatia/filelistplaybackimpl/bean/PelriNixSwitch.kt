/*
 * Gson-mapped switch whose enabled and cloud_enabled flags arrive as nullable strings.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PelriNixSwitch(
    val enabled: String? = null,
    @SerializedName("cloud_enabled")
    val cloudEnabled: String? = null
)

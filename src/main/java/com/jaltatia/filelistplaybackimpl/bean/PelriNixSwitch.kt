package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both switches are strings, not booleans, and may be absent.
 */
data class PelriNixSwitch(
    val enabled: String? = null,
    @c_2("cloud_enabled")
    val cloudEnabled: String? = null
)

package com.jaltatia.filelistplaybackimpl.bean

import g6.c_2

/**
 * Both switches are strings, not booleans, and may be absent.
 */
data class PelriNixSwitch(
    val enabled: String? = null,
    @c_2("cloud_enabled")
    val cloudEnabled: String? = null
)

package com.jaltatia.tpaccountexportmodule.bean

/**
 * Defaults to false, so a response without the field reads as not verified.
 */
data class SecurityVeriStatusResponseBean(
    val hasVerified: Boolean = false // Whether the security verification has passed
)

/*
 * Pairs a nullable phone number with a nullable security code.
 */
package com.jaltatia.superapp.bean

data class ResetPassBean (
    val uPhone: String? = null,
    val uSecurityCode: String? = null
)

/*
 * Pairs nullable phone and security-code values, each null when omitted.
 */
package com.jaltatia.tplibcomm.bean

data class ResetPassBean(
    val uPhone: String? = null,
    val uSecurityCode: String? = null
)

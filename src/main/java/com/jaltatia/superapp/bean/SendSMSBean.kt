/*
 * Holds one nullable phone number used by the SMS request bean.
 */
package com.jaltatia.superapp.bean

data class SendSMSBean(
    val uPhone: String? = null,
)

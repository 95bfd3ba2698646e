/*
 * Holds one nullable phone number; the trailing comma allows adding fields.
 */
package com.jaltatia.superapp.bean

data class RequestResetBean (
    val uPhone: String? = null,

)

/*
 * Wraps one nullable phone value; omitting it leaves it null.
 */
package com.jaltatia.tplibcomm.bean

data class RequestResetBean(
    val uPhone: String? = null
)

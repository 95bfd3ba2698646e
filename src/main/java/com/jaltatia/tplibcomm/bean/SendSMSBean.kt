/*
 * One nullable phone field that defaults to null; it has no trace init block.
 */
package com.jaltatia.tplibcomm.bean

data class SendSMSBean(
    val uPhone: String? = null
)

/*
 * Holds one optional message string from an unsign response, null by default.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class MonthPaymentUnsignResponseBean(
    val msg: String? = null
)

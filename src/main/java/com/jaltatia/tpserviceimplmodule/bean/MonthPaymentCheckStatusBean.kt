/*
 * Pairs a message with an optional status detail; both may be null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class MonthPaymentCheckStatusBean(
    val msg: String? = null,
    val result: MonthPaymentCheckStatusDetailBean? = null
)

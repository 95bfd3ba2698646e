/*
 * Holds an invoice result; every field has a default, and content and delivery may be null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceResponseBean(
    val orderId: String = "",
    val kind: Int = 0,
    val content: InvoiceInfo? = null,
    val delivery: Delivery? = null,
    val invoiceLink: String = ""
)

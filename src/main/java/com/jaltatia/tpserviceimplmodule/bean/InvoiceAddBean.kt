/*
 * Ties one or several order ids to an invoice's kind, content, delivery address and link, with
 * nullable parts defaulting to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceAddBean(
    val orderIdList: ArrayList<String>? = null,
    val orderId: String? = null,
    val kind: Int = 0,
    val content: InvoiceAdd? = null,
    val delivery: Delivery? = null,
    val invoiceLink: String = ""
)

/*
 * Holds one batch invoice request: a list of order IDs, an invoice kind, shared invoice content,
 * and delivery and email options, with every field defaulting to null or 0.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoiceBatchBean(
    val orderList: ArrayList<String>? = null,
    val kind: Int = 0,
    val content: InvoiceContentBean? = null,
    val deliveryId: String? = null,
    val email: String? = null,
    val isSendEmail: Boolean? = null
)

/*
 * Wraps a single batch invoice request, which defaults to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceBatchReq(
    val invoice: InvoiceBatchBean? = null
)

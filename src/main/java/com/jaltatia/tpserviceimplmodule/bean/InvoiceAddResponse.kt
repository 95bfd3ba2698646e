/*
 * Wraps a list of invoice entries, which defaults to an empty list when absent.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceAddResponse(
    val invoiceInfo: ArrayList<InvoiceAddBean> = arrayListOf()
)

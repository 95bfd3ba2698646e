/*
 * Invoice content details, with type and state as integers defaulting to 0 and every text field
 * defaulting to empty.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceAdd(
    val invoiceType: Int = 0,
    val title: String = "",
    val taxpayerId: String = "",
    val company: String = "",
    val address: String = "",
    val phone: String = "",
    val bankName: String = "",
    val bankAccount: String = "",
    val state: Int = 0
)

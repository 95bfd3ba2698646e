/*
 * Carries invoice header details; each field is nullable, but defaults give -1 for the type and
 * empty strings elsewhere, so a default instance holds no nulls.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceContentBean(
    val invoiceType: Int? = -1,
    val title: String? = "",
    val taxpayerId: String? = "",
    val company: String? = "",
    val address: String? = "",
    val phone: String? = "",
    val bankName: String? = "",
    val bankAccount: String? = ""
)

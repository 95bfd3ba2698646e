/*
 * Describes one invoice record with non-null fields; it adds a state, a delivery order ID and a
 * delivery name to the header fields also found in InvoiceContentBean.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class InvoiceInfo(
    val invoiceType: Int = 0,
    val title: String = "",
    val taxpayerId: String = "",
    val company: String = "",
    val address: String = "",
    val phone: String = "",
    val bankName: String ="",
    val bankAccount: String = "", // 账号
    val state: Int = 0,
    val deliveryOrderId: String = "",
    val deliveryName: String = ""
)

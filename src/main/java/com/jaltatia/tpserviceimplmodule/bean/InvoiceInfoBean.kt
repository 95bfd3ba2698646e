/*
 * Holds saved invoice-title details and converts them to an InvoiceBean.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoiceInfoBean(
    val title: String = "",
    val taxpayerId: String = "",
    val company: String = "",
    val address: String = "",
    val phone: String = "",
    val bankName: String = "",
    val bankAccount: String = ""
) {
    /**
     * Only title and taxpayerId carry over; every other field, nullable ones included, becomes
     * empty.
     */
    fun transTo(): InvoiceBean =
        InvoiceBean("", ArrayList(), "", ContentBean(title, taxpayerId, "", ""), "", "", "")
}

/*
 * Wraps the list of InvoiceInfoBean entries, empty by default.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoiceInfoResponseBean(
    val invoiceInfoes: ArrayList<InvoiceInfoBean> = ArrayList()
)

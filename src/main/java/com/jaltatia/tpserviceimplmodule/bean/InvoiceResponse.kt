/*
 * Holds InvoiceResponseBean entries in a list that defaults to empty, not null.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoiceResponse(
    val invoice: ArrayList<InvoiceResponseBean> = arrayListOf()
)

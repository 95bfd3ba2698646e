/*
 * Holds InvoiceInfo records in a list that defaults to empty, not null.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoiceInfoResponse(
    val invoiceInfo: ArrayList<InvoiceInfo> = arrayListOf()
)

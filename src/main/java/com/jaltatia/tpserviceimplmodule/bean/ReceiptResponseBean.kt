/*
 * Holds a list of InvoiceBean entries that defaults to empty, not null; init only records a trace.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList
import tracelog.MethodTrace

data class ReceiptResponseBean(val invoice: ArrayList<InvoiceBean> = arrayListOf()) {

    init {
        MethodTrace.enter(18565)
        MethodTrace.exit(18565)
    }
}

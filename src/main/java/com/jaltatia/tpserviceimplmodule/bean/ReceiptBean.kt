/*
 * Wraps one InvoiceBean and declares INVOICES_BY_PAGE_LIMIT as 5; init only traces.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

const val INVOICES_BY_PAGE_LIMIT = 5

data class ReceiptBean(val invoice: InvoiceBean) {

    init {
        MethodTrace.enter(18497)
        MethodTrace.exit(18497)
    }
}

/*
 * Carries one invoice's order ids, receipt type, content, email, state and link, and answers type
 * and state checks by comparing these strings to ReceiptType and ReceiptState values.
 */
package com.jaltatia.tpserviceimplmodule.bean

import android.text.TextUtils

import java.util.ArrayList

import app.velnodor.ReceiptState
import app.velnodor.ReceiptType

data class InvoiceBean(
    val orderId: String? = null,
    val orderIds: ArrayList<String>? = null,
    val type: String = "",
    val content: ContentBean = ContentBean(),
    val email: String = "",
    val state: String? = null,
    val link: String? = null
) {
    fun isNormalReceipt() = TextUtils.equals(ReceiptType.NORMAL.value, type)

    fun isVATReceipt() = TextUtils.equals(ReceiptType.VAT.value, type)

    fun isPaperReceipt() = TextUtils.equals(ReceiptType.PAPER.value, type)

    /**
     * Under TextUtils.equals, a null state matches only a null enum value.
     */
    fun isReceiptStateProcessing() = TextUtils.equals(ReceiptState.PROCESSING.value, state)

    fun isReceiptStateSuccess() = TextUtils.equals(ReceiptState.SUCCESS.value, state)
}

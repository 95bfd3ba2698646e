/*
 * Pairs one ReceiptBean with a replaceable list of order ID strings.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class ReceiptBeanForBatch(
        val receiptBean: ReceiptBean,
        var orderIDList: ArrayList<String>
)

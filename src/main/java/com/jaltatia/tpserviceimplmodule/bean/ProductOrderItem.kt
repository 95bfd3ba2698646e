/*
 * Holds one order entry's fields: order and product ids, price, counts, device and channel, iccId,
 * open-service status and property list. It also maps a status string to 0 or 1. openServiceStatus
 * and productPropertyList have no defaults, so every construction must supply them, and the list
 * may be null. The written-out equals, hashCode and toString each wrap their body in
 * MethodTrace.enter and exit calls with one id per method, and exit is reached on every return
 * path.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class ProductOrderItem(
    val orderId: String? = null,
    val productId: Int? = null,
    val productName: String = "",
    val unitPrice: Float = 0F,
    val windowNum: Int = 0,
    val amount: Int = 0,
    val deviceId: String = "",
    val deviceName: String = "",
    val channelId: Int? = null,
    val openServiceStatus: String,
    val iccId: String = "",
    val productPropertyList: MutableList<String>?
) {
    init {
        MethodTrace.enter(17868)
        MethodTrace.exit(17868)
    }

    override fun toString(): String {
        MethodTrace.enter(17996)
        val toString = "ProductOrderItem(orderId=$orderId, productId=$productId, productName=$productName, " +
                "unitPrice=$unitPrice, windowNum=$windowNum, amount=$amount, deviceId=$deviceId, deviceName=$deviceName, " +
                "channelId=$channelId, openServiceStatus=$openServiceStatus, iccId=$iccId, productPropertyList=$productPropertyList)"
        MethodTrace.exit(17996)
        return toString
    }


    /**
     * Null orderId, productId, channelId or productPropertyList each add 0. Fields are folded with
     * 31 in the same order equals checks them, so equal items hash alike.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(18035)
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + productName.hashCode()
        result = 31 * result + unitPrice.hashCode()
        result = 31 * result + windowNum.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + openServiceStatus.hashCode()
        result = 31 * result + iccId.hashCode()
        result = 31 * result + (productPropertyList?.hashCode() ?: 0)
        MethodTrace.exit(18035)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(18059)
        if (this === other) {
            MethodTrace.exit(18059)
            return true
        }
        if (other !is ProductOrderItem) {
            MethodTrace.exit(18059)
            return false
        }

        if (orderId != other.orderId) {
            MethodTrace.exit(18059)
            return false
        }
        if (productId != other.productId) {
            MethodTrace.exit(18059)
            return false
        }
        if (productName != other.productName) {
            MethodTrace.exit(18059)
            return false
        }
        // Float.equals rather than == keeps this in step with unitPrice.hashCode: NaN then equals
        // NaN, while 0.0 and -0.0 differ.
        if (!unitPrice.equals(other.unitPrice)) {
            MethodTrace.exit(18059)
            return false
        }
        if (windowNum != other.windowNum) {
            MethodTrace.exit(18059)
            return false
        }
        if (amount != other.amount) {
            MethodTrace.exit(18059)
            return false
        }
        if (deviceId != other.deviceId) {
            MethodTrace.exit(18059)
            return false
        }
        if (deviceName != other.deviceName) {
            MethodTrace.exit(18059)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.exit(18059)
            return false
        }
        if (openServiceStatus != other.openServiceStatus) {
            MethodTrace.exit(18059)
            return false
        }
        if (iccId != other.iccId) {
            MethodTrace.exit(18059)
            return false
        }
        // Two null lists count as equal here, but a null list and an empty one do not. Non-null
        // lists compare element by element in order.
        val listEqual = productPropertyList == other.productPropertyList
        MethodTrace.exit(18059)
        if (!listEqual) return false

        return true
    }


    // 开通服务状态（0为未开通，1为已开通）
    fun getServiceStatus(serviceStatus: String?): Int {
        // Reads only its argument, not this item's fields. Only the exact, case-sensitive
        // "SUCCESS" gives 1, and null or any other text gives 0.
        MethodTrace.enter(17912)
        val isOpened = serviceStatus == "SUCCESS"
        val result = if (isOpened) 1 else 0
        MethodTrace.exit(17912)
        return result
    }

}

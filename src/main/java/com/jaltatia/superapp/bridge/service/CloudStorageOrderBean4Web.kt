/*
 * Turns a CloudStorageOrderBean into a flat data class for the web side. The companion factory is
 * the only conversion path: it maps the source order type to a number and copies each remaining
 * field into the constructor in order. Any field read with a safe call or an elvis operator
 * becomes an empty list or empty string when the source value is null.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean

/**
 * Every parameter has a default, so an instance can be built with no arguments. The data class
 * supplies equals, copy and destructuring over all of these fields.
 */
data class CloudStorageOrderBean4Web(
    val orderState: Int = 0,
    val payType: Int = 0,
    val totalPrice: Double = 0.0,
    val createTime: Long = 0,
    val orderID: String = "",
    val deviceIDs: List<String> = listOf(),
    val channelIDs: List<Int> = listOf(),
    val deviceAliases: List<String> = listOf(),
    val deviceTypes: List<Int> = listOf(),
    val openStatuses: List<Int> = listOf(),
    val payEntry: String = "",
    val productID: Int = 0,
    val productName: String = "",
    val isPaid: Int = 0,
    val isInvoiceRequested: Int = 0,
    val amount: Int = 0,
    val productType: Int = 0,
    val iccID: String = "",
    val iccIDs: List<String> = listOf(),
    val suppliers: List<String> = listOf(),
    val productIDs: List<Int> = listOf(),
    val subscription: Boolean = false,
    val appID: String = "",
    val partnerID: String = "",
    val prePayID: String = "",
    val packageValue: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val signType: String = "",
    val sign: String = "",
    val charSet: String = "",
    val bizContent: String = "",
    val productPropertyList: List<String> = listOf(),
    val orderIDs: List<String> = listOf(),
    val productNames: List<String> = listOf(),
    val amounts: List<Int> = listOf(),
    val unitPrices: List<Float> = listOf()
) {
    companion object {
        /**
         * Arguments are passed by position, so their order must match the constructor exactly.
         * Several neighbouring fields share a type, such as the Int fields payType, productID,
         * isPaid and amount. A reordered or inserted parameter could therefore shift values into
         * the wrong field with no compile error.
         */
        fun fromOrderBean(orderBean: CloudStorageOrderBean): CloudStorageOrderBean4Web {
            // Order type is mapped to the numeric state code used by the web side
            val orderState = when (orderBean.orderType) {
                // For example, OrderFinish gives 120. Any order type not listed here falls to else
                // and gives 0, which is also the constructor default.
                CloudStorageOrderBean.OrderType.OrderPay -> 60
                CloudStorageOrderBean.OrderType.OrderFinish -> 120
                CloudStorageOrderBean.OrderType.OrderCancel -> 160
                else -> 0
            }
            // toList() builds a new list, so later changes to the source bean's arrays or
            // collections do not show up here. productPropertyList is passed without toList(), so
            // the result may hold the same list object as the source. The `package` field needs
            // backticks because package is a Kotlin keyword.
            return CloudStorageOrderBean4Web(
                orderState,
                orderBean.payType,
                orderBean.totalPrice,
                orderBean.createTime,
                orderBean.orderID,
                orderBean.deviceIDs?.toList() ?: emptyList(),
                orderBean.channelIDs?.toList() ?: emptyList(),
                orderBean.deviceAlias?.toList() ?: emptyList(),
                orderBean.deviceType?.toList() ?: emptyList(),
                orderBean.openStatuses?.toList() ?: emptyList(),
                orderBean.payEntry,
                orderBean.productID,
                orderBean.productName,
                orderBean.isPaid,
                orderBean.isInvoiceRequested,
                orderBean.amount,
                orderBean.productType,
                orderBean.iccID,
                orderBean.iccIDs?.toList() ?: emptyList(),
                orderBean.suppliers?.toList() ?: emptyList(),
                orderBean.productIDs?.toList() ?: emptyList(),
                orderBean.subscription,
                orderBean.appID ?: "",
                orderBean.partnerID ?: "",
                orderBean.prePayID ?: "",
                orderBean.`package` ?: "",
                orderBean.nonceStr ?: "",
                orderBean.timeStamp ?: "",
                orderBean.signType ?: "",
                orderBean.sign ?: "",
                orderBean.charSet ?: "",
                orderBean.bizContent ?: "",
                orderBean.productPropertyList ?: emptyList(),
                orderBean.orderIDs?.toList() ?: emptyList(),
                orderBean.productNames?.toList() ?: emptyList(),
                orderBean.amounts?.toList() ?: emptyList(),
                orderBean.unitPrices?.toList() ?: emptyList(),
            )
        }
    }
}

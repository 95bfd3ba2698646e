/*
 * Holds one cloud storage order as the server returns it and turns it into the exported
 * CloudStorageOrderBean. toOrderBean builds arrays from items, one slot per item, using
 * order-level values where an item lacks them. It takes its type code either from the caller's
 * loginType or from the productType getter. That getter tries the first item's property list, then
 * its product id ranges, then CloudStorageOrderManager, and stops at the first result other than
 * -1. fillPayInfo copies only the payment fields into an existing bean, and every method pairs
 * MethodTrace.enter with a MethodTrace.exit carrying the same number on each return path.
 */
package com.jaltatia.tpserviceimplmodule.bean

import android.text.TextUtils
import app.cloudstorage.CloudStorageOrderManager
import app.velnodor.ProductCycle
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import tracelog.MethodTrace

/**
 * isPaid has no default, so every caller must supply it. equals and hashCode are overridden below
 * over the same nineteen constructor properties. total is the only var, and toOrderBean may
 * rewrite it.
 */
data class CloudStorageOrderResponseBean(val orderId: String = "", val addTime: String? = "", val orderState: Int = 0,
                                         val isPaid: Int, val thumbnail: String? = "", val deviceId: String? = "",
                                         val deviceName: String? = "", val channelId: Int = 0,
                                         val totalPrice: Double = 0.0, val payType: Int = 0,
                                         val isInvoiceRequested: Int = 0, var total: Int = 0,
                                         val items: ArrayList<ProductOrderItem> = ArrayList(),
                                         val payMsg: PayMsg? = null, val iccId: String? = null,
                                         val orderType: Int? = null, val subscription: Boolean? = null,
                                         val refundMoney: Double? = null, val refundTime: String? = null) {

    /**
     * Computed on each read, not stored. It is -1 when items is empty, and only items[0] is
     * consulted, so an order with mixed items takes its type from the first one.
     */
    private val productType: Int
        private get() {
            MethodTrace.enter(13272)
            var productType = -1
            val firstProduct = items.firstOrNull()
            if (firstProduct != null) {
                productType = getProductTypeByPropertyList(firstProduct)
                if (productType == -1) {
                    // Tried only when the property list is null or matches none of its checks.
                    productType = getProductTypeByProductId(firstProduct)
                }
                if (productType == -1) {
                    // Last fallback: a null productId is sent as 0, and whatever the query returns
                    // becomes the type as it is.
                    productType = CloudStorageOrderManager.queryOrderCount(firstProduct.productId ?: 0)
                }
            }
            MethodTrace.exit(13272)
            return productType
        }

    /**
     * Maps fixed productId ranges to type codes. No two ranges overlap, so branch order does not
     * change the result. Ids outside every range, or a null productId, leave -1.
     */
    private fun getProductTypeByProductId(firstProduct: ProductOrderItem): Int {
        MethodTrace.enter(13262)
        var type = -1
        val productId = firstProduct.productId
        if (productId in 57..62 || productId in 69..74 || productId in 79..80 || productId == 108 || productId == 119 || productId == 129 ||
                productId in 124..126 || productId in 131..134) {
            type = 0
        } else if (productId in 63..68) {
            type = 1
        } else if (productId in 104..106) {
            type = 5
        } else if (productId in 109..115 || productId in 138..142 || (productId == 128 || productId == 130 || productId == 196 || productId == 197)) {
            // Within this group, 111 and 130 always give 9. Other ids give 10 when orderType is 2
            // and 8 otherwise; for example, 112 with orderType 2 gives 10, and 112 with a null
            // orderType gives 8.
            type = if (111 == firstProduct.productId || 130 == firstProduct.productId) {
                9
            } else {
                if (orderType == 2) {
                    10
                } else 8
            }
        } else if (productId in 149..159 || productId in 169..171) {
            type = 8
        } else if (productId in 160..165) {
            // orderType 2 gives 14; any other value, null included, gives 7.
            type = if (orderType == 2) {
                14
            } else 7
        } else if (productId in 173..190 || productId == 194 || productId == 195 || productId in 198..201) {
            type = 15
        } else if (productId in 191..193) {
            type = 16
        } else if (productId in 227..230) {
            type = 17
        }
        MethodTrace.exit(13262)
        return type
    }

    /**
     * Checks the first item's property strings against ProductCycle values in a fixed order and
     * returns the code of the first one present. For example, a list holding both the
     * CLOUD_SPACE_UPGRADE and CLOUD_SPACE values gives 14. A null list or no match gives -1.
     */
    private fun getProductTypeByPropertyList(firstProduct: ProductOrderItem): Int {
        MethodTrace.enter(13158)
        var type = -1
        val propertyList: List<String>? = firstProduct.productPropertyList
        if (propertyList != null) {
            if (propertyList.contains(ProductCycle.CLOUD_SPACE_UPGRADE.value)) {
                type = 14
            } else if (propertyList.contains(ProductCycle.CLOUD_SPACE.value)) {
                type = 7
            } else if (propertyList.contains(ProductCycle.REMINDER.value)) {
                type = 16
            } else if (propertyList.contains(ProductCycle.INTELLIGENT.value)) {
                type = 15
            } else if (propertyList.contains(ProductCycle.PAID_SHARE.value)) {
                type = 1
            } else if (propertyList.contains(ProductCycle.AI_ASSISTANT.value)) {
                type = 5
            } else if (propertyList.contains(ProductCycle.FLOW_CARD_ADD_TO_CARD.value)) {
                type = 9
            } else if (propertyList.contains(ProductCycle.FLOW_CARD_UPGRADE.value)) {
                type = 10
            } else if (propertyList.contains(ProductCycle.FLOW_CARD_RECHARGE.value)) {
                type = 8
            }
        }
        MethodTrace.exit(13158)
        return type
    }

    /**
     * Compares all nineteen constructor properties one by one and returns false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(13432)
        if (this === other) {
            MethodTrace.exit(13432)
            return true
        }
        if (other !is CloudStorageOrderResponseBean) {
            MethodTrace.exit(13432)
            return false
        }
        if (orderId != other.orderId) {
            MethodTrace.exit(13432)
            return false
        }
        if (addTime != other.addTime) {
            MethodTrace.exit(13432)
            return false
        }
        if (orderState != other.orderState) {
            MethodTrace.exit(13432)
            return false
        }
        if (isPaid != other.isPaid) {
            MethodTrace.exit(13432)
            return false
        }
        if (thumbnail != other.thumbnail) {
            MethodTrace.exit(13432)
            return false
        }
        if (deviceId != other.deviceId) {
            MethodTrace.exit(13432)
            return false
        }
        if (deviceName != other.deviceName) {
            MethodTrace.exit(13432)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.exit(13432)
            return false
        }
        if (totalPrice.compareTo(other.totalPrice) != 0) {
            MethodTrace.exit(13432)
            return false
        }
        if (payType != other.payType) {
            MethodTrace.exit(13432)
            return false
        }
        if (isInvoiceRequested != other.isInvoiceRequested) {
            MethodTrace.exit(13432)
            return false
        }
        if (total != other.total) {
            MethodTrace.exit(13432)
            return false
        }
        if (items != other.items) {
            MethodTrace.exit(13432)
            return false
        }
        if (payMsg != other.payMsg) {
            MethodTrace.exit(13432)
            return false
        }
        if (iccId != other.iccId) {
            MethodTrace.exit(13432)
            return false
        }
        if (orderType != other.orderType) {
            MethodTrace.exit(13432)
            return false
        }
        if (subscription != other.subscription) {
            MethodTrace.exit(13432)
            return false
        }
        if (refundMoney != other.refundMoney) {
            MethodTrace.exit(13432)
            return false
        }
        if (refundTime != other.refundTime) {
            MethodTrace.exit(13432)
            return false
        }
        MethodTrace.exit(13432)
        return true
    }

    /**
     * Combines the same nineteen fields as equals with the 31-multiplier scheme, each null adding
     * 0, so equal objects hash alike. Because toOrderBean can fill in total, the hash can change
     * after that call.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(13410)
        var result = orderId.hashCode()
        result = 31 * result + (addTime?.hashCode() ?: 0)
        result = 31 * result + orderState
        result = 31 * result + isPaid
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + channelId
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + payType
        result = 31 * result + isInvoiceRequested
        result = 31 * result + total
        result = 31 * result + items.hashCode()
        result = 31 * result + (payMsg?.hashCode() ?: 0)
        result = 31 * result + (iccId?.hashCode() ?: 0)
        result = 31 * result + (orderType?.hashCode() ?: 0)
        result = 31 * result + (subscription?.hashCode() ?: 0)
        result = 31 * result + (refundMoney?.hashCode() ?: 0)
        result = 31 * result + (refundTime?.hashCode() ?: 0)
        MethodTrace.exit(13410)
        return result
    }

    /**
     * Copies payType and the payMsg signing fields into an existing bean. With no payMsg, every
     * string passed is empty while payType still goes through.
     */
    fun fillPayInfo(bean: CloudStorageOrderBean) {
        MethodTrace.enter(13134)
        val payType = payType
        val appId = payMsg?.appId ?: ""
        val sign = payMsg?.sign ?: ""
        val timeStamp = payMsg?.timeStamp ?: ""
        val mchId = payMsg?.mchId ?: ""
        val prePayId = payMsg?.prePayId ?: ""
        val `package` = payMsg?.pkg ?: ""
        val nonceStr = payMsg?.nonceStr ?: ""
        val bizContent = payMsg?.bizContent ?: ""
        val charset = payMsg?.charset ?: ""
        val signType = payMsg?.signType ?: ""
        bean.setPayInfo(payType, appId, sign, timeStamp, mchId, prePayId, `package`, nonceStr, bizContent, charset,
                signType)
        MethodTrace.exit(13134)
    }

    /**
     * With loginType -1 (the default), the type code sent to the bean comes from productType; any
     * other value is sent unchanged as that code. Orders with zero or one item get one-element
     * arrays built from order-level values, and larger orders get one array slot per item.
     */
    fun toOrderBean(loginType: Int = -1): CloudStorageOrderBean {
        MethodTrace.enter(13066)
        var orderIdList: Array<String?>
        val itemsList = items
        val num = itemsList.size
        var deviceIdList: Array<String?>
        var deviceNameList: Array<String?>
        // Stays an empty array for an order with no items, since only the branches below fill it.
        var iCCIDList: Array<String?> = arrayOf()
        var channelIdList: IntArray
        var statusList: IntArray
        var productNameList: Array<String?>
        var productIdList: IntArray
        var amountList: IntArray
        var unitPriceList: FloatArray
        val productId: Int
        val productPropertyList: List<String>?
        val productName: String?
        val firstProduct = items.firstOrNull()
        // Without items, the single product fields fall back to 0, an empty name and a null
        // property list.
        if (firstProduct != null) {
            productId = firstProduct.productId ?: 0
            productName = firstProduct.productName
            productPropertyList = firstProduct.productPropertyList
        } else {
            productId = 0
            productName = ""
            productPropertyList = null
        }
        // Fills total in place from item amounts when it is 0; for example, amounts 1, 2 and 3 set
        // total to 6. The change stays on the object and affects equals and hashCode afterwards.
        if (total == 0) {
            val iter: Iterator<ProductOrderItem> = itemsList.iterator()
            while (iter.hasNext()) {
                val item = iter.next()
                total += item.amount
            }
        }
        // Multi-item path: each index in the per-item arrays matches that item's position in
        // items.
        if (num > 1) {
            statusList = IntArray(num)
            channelIdList = IntArray(num)
            iCCIDList = arrayOfNulls(num)
            orderIdList = arrayOfNulls(num)
            productNameList = arrayOfNulls(num)
            productIdList = IntArray(num)
            amountList = IntArray(num)
            unitPriceList = FloatArray(num)
            // When loginType is 0 and the order carries both a device name and a device id, the
            // device arrays hold just that one pair and are shorter than the other arrays.
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceId) && loginType == 0) {
                deviceNameList = arrayOf(deviceName)
                deviceIdList = arrayOf(deviceId)
            } else {
                deviceNameList = arrayOfNulls(num)
                deviceIdList = arrayOfNulls(num)
                var i = 0
                val itemIter = items.iterator()
                while (itemIter.hasNext()) {
                    val item = itemIter.next()
                    val index = i
                    i++
                    val itemPhoneNo: String? = item.deviceName
                    val hasItemDeviceName = !(itemPhoneNo == null || itemPhoneNo.length <= 0)
                    // An item's own name or id wins. A null or empty value falls back to the
                    // order's value, and each field is decided on its own.
                    deviceNameList[index] = if (hasItemDeviceName) item.deviceName else deviceName
                    val deviceNum: String? = item.deviceId
                    deviceIdList[index] = if (deviceNum == null || deviceNum.length <= 0) deviceId else item.deviceId
                }
            }
            var i = 0
            for (orderBean in items) {
                val index = i
                i++
                channelIdList[index] = orderBean.channelId ?: channelId
                productIdList[index] = orderBean.productId ?: productId
                iCCIDList[index] = orderBean.iccId
                statusList[index] = orderBean.getServiceStatus(orderBean.openServiceStatus)
                orderIdList[index] = orderBean.orderId
                productNameList[index] = orderBean.productName
                amountList[index] = orderBean.amount
                unitPriceList[index] = orderBean.unitPrice
            }
            // fall back to the order's own id when no item carries one
            var devIds: Boolean = true
            // devIds ends true only if every slot is null or empty. The array then shrinks to one
            // entry, so three empty ids become a single order id.
            for (id in orderIdList) {
                if (!id.isNullOrEmpty()) {
                    devIds = false
                    break
                }
            }
            if (devIds) {
                orderIdList = arrayOf(orderId)
            }
        } else {
            // With zero or one item, an empty order-level device name is replaced by the first
            // item's, but only when an item exists. With no items, the order value is kept even if
            // it is null.
            deviceNameList = if (deviceName.isNullOrEmpty() && num > 0) {
                arrayOf(itemsList[0].deviceName)
            } else {
                arrayOf(deviceName)
            }
            deviceIdList = if (deviceId.isNullOrEmpty() && num > 0) {
                arrayOf(itemsList[0].deviceId)
            } else {
                arrayOf(deviceId)
            }
            // The channel comes from the first item under the same deviceId test, not a channelId
            // test, so it follows the device id choice above.
            channelIdList = if (deviceId.isNullOrEmpty() && num > 0) {
                intArrayOf(items[0].channelId ?: channelId)
            } else {
                intArrayOf(channelId)
            }
            if (items.size > 0) {
                iCCIDList = arrayOf(items[0].iccId)
            }
            // Status is fixed at 1 here, unlike the per-item status on the multi-item path. Amount
            // and unit price come from the order's total and totalPrice.
            statusList = intArrayOf(1)
            orderIdList = arrayOf(orderId)
            productNameList = arrayOf(productName)
            productIdList = intArrayOf(productId)
            amountList = intArrayOf(total)
            unitPriceList = floatArrayOf(totalPrice.toFloat())
        }
        // addTime and refundTime are parsed with toLong, so a non-numeric non-null value throws
        // NumberFormatException, while null gives 0. Missing payMsg fields become empty strings,
        // as in fillPayInfo, and productType is read only when loginType is -1.
        val bean = CloudStorageOrderBean(orderState, payType, totalPrice,
                addTime?.toLong() ?: 0L, orderId, deviceIdList, channelIdList, deviceNameList, productId,
                productIdList, productName, isPaid, isInvoiceRequested, total, payMsg?.appId
                ?: "", payMsg?.mchId ?: "",
                payMsg?.prePayId ?: "", payMsg?.pkg ?: "", payMsg?.nonceStr ?: "",
                payMsg?.timeStamp ?: "", payMsg?.signType ?: "", payMsg?.sign
                ?: "", payMsg?.charset ?: "",
                payMsg?.bizContent ?: "",
                if (loginType == -1) productType else loginType, statusList, iccId
                ?: "", iCCIDList, subscription ?: false, "", productPropertyList, refundMoney ?: 0.0,
                refundTime?.toLong() ?: 0L, orderIdList, productNameList, amountList,
                unitPriceList)
        MethodTrace.exit(13066)
        return bean
    }

}

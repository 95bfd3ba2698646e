/*
 * Flags whether a trial or a coupon is shown, with its details; the defaults show neither.
 */
package com.jaltatia.tplibcomm.bean

data class CloudStorageCouponStatus(
    val isShowProbation: Boolean = false,
    val probationProductName: String? = null,
    val isShowCoupon: Boolean = false,
    val couponAmount: Int = 0,
    val couponEndTime: String? = null
)

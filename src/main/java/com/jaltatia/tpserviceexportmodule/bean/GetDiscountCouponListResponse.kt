/*
 * Holds a discount coupon list result: optional total and coupon entries.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class GetDiscountCouponListResponse(
    val total: Int? = null,
    val couponList: ArrayList<DiscountCouponBean>? = null
)

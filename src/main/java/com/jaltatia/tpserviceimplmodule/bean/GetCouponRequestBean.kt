/*
 * Describes a coupon query by start, limit and status filters; voucherType defaults to
 * cloudstorage when omitted.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetCouponRequestBean(
    val start: Int,
    val limit: Int,
    val status: ArrayList<String>,
    val voucherType: String = "cloudstorage"
)

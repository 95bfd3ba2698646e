/*
 * Pairs a total with a mutable list of CouponBean entries; nothing checks total against the list
 * size.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetCouponListResponse(val total: Int, val vouchers: ArrayList<CouponBean>)

/*
 * Carries optional coupon status strings for a discount coupon request.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class GetDiscountCouponRequestBean(val status: ArrayList<String>? = null)

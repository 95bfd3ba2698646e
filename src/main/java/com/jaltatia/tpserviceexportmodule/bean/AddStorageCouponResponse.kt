/*
 * Holds a nullable couponProductName and amount, both defaulting to null.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class AddStorageCouponResponse(
    val couponProductName: String? = null,
    val amount: Int? = null,
)

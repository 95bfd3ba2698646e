/*
 * Parcelable coupon record whose fields are all nullable and default to null, so it can be built
 * from partial data; @Parcelize generates the parcel code.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscountCouponBean(
    val id: Int? = null,
    val productId: Int? = null,
    val productName: String? = null,
    val amount: Int? = null,
    val deviceId: String? = null,
    val channelId: Int? = null,
    val couponStatus: String? = null,
    val createTime: String? = null,
    val expireTime: String? = null,
    val usedTime: String? = null
): Parcelable

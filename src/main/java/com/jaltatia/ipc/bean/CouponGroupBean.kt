/*
 * Groups coupons that share one product, status, device, channel and time header, and tracks their
 * check state and paging for display. setCouponGroupInfo fills the header either from a coupon,
 * which also appends that coupon, or from another group, which leaves the list untouched.
 * getShowCouponInfos uses isExpand and page to pick the visible coupons, and isNeedLoadMore says
 * whether another page remains. Only constructor properties are parcelled, so isExpand and page
 * are not carried across a Parcel.
 */
package com.jaltatia.ipc.bean

import android.os.Parcel
import android.os.Parcelable

data class CouponGroupBean(
        var productId: Int = 59,
        var productName: String? = null,
        var status: Int = 3,
        var deviceId: String? = null,
        var channelId: Int = 0,
        var expireTime: String? = null,
        var usedTime: String? = null,
        val couponList: MutableList<CouponBean> = mutableListOf()
) : Parcelable {

    /**
     * Reads true only when every coupon is checked, so an empty group reads true; writing sets all
     * coupons to the same value.
     */
    var checkSate:Boolean
        get() {
            couponList.forEach {
                if (!it.isChecked) {
                    return false
                }
            }
            return true
        }
        set(value) {
            couponList.forEach { it.isChecked = value }
        }
    val couponCount: Int
        get() = couponList.size

    val couponInfos: MutableList<CouponBean>
        get() = couponList

    var isExpand: Boolean = false
        set(value) {
            field = value
            // Collapsing resets paging so that expanding again starts from the first page.
            if (!isExpand) {
                page = 1
            }
        }
    var page: Int = 1

    fun addCouponInfo(coupon: CouponBean) {
        couponList.add(coupon)
    }

    /**
     * Copies the header from the coupon and also appends it, so one call can seed an empty group
     * with its first member.
     */
    fun setCouponGroupInfo(coupon: CouponBean) {
        this.productId = coupon.productId
        this.productName = coupon.productName
        this.status = coupon.status
        this.deviceId = coupon.deviceId
        this.channelId = coupon.channelId
        this.expireTime = coupon.expireTime
        this.usedTime = coupon.usedTime
        this.couponList.add(coupon)
    }

    /**
     * Copies only header fields; the coupon list, isExpand and page are not changed.
     */
    fun setCouponGroupInfo(couponGroup: CouponGroupBean) {
        this.productId = couponGroup.productId
        this.productName = couponGroup.productName
        this.status = couponGroup.status
        this.deviceId = couponGroup.deviceId
        this.channelId = couponGroup.channelId
        this.expireTime = couponGroup.expireTime
        this.usedTime = couponGroup.usedTime
    }

    // Collapsed groups show only the first coupon; expanded groups show the loaded pages.
    fun getShowCouponInfos(): MutableList<CouponBean> {
        return if (this.isExpand) {
            // subList is a view over couponList, not a copy. With 45 coupons on page 2, 45 > 40
            // gives the first 40; on page 3, 45 > 60 is false and all 45 are returned.
            if (isNeedLoadMore) couponList.subList(0, PAGE_SIZE * page) else couponList
        } else {
            // A new one-item list is returned when coupons exist; an empty group returns
            // couponList itself.
            if (couponList.size > 0) mutableListOf<CouponBean>(couponList[0]) else couponList
        }
    }

    val isNeedLoadMore: Boolean
        get() {
            return couponCount > page * PAGE_SIZE
        }

    companion object {
        const val PAGE_SIZE = 20
        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponGroupBean> {
            override fun createFromParcel(source: Parcel): CouponGroupBean = CouponGroupBean(
                    productId = source.readInt(),
                    productName = source.readString(),
                    status = source.readInt(),
                    deviceId = source.readString(),
                    channelId = source.readInt(),
                    expireTime = source.readString(),
                    usedTime = source.readString(),
                    couponList = with(source) {
                        // Reads the count written by writeToParcel, then that many coupons, so the
                        // field order must match writeToParcel exactly.
                        MutableList<CouponBean>(source.readInt()) { CouponBean.CREATOR.createFromParcel(source) as CouponBean }
                    }
            )

            override fun newArray(size: Int): Array<CouponGroupBean?> = arrayOfNulls(size)
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(productId)
        writeString(productName)
        writeInt(status)
        writeString(deviceId)
        writeInt(channelId)
        writeString(expireTime)
        writeString(usedTime)
        // The size goes before the coupons so the reader knows how many to decode.
        writeInt(couponList.size)
        couponList.forEach {
            it.writeToParcel(this, 0)
        }
        // Makes the with block yield Unit, as writeToParcel requires.
        Unit
    }
}

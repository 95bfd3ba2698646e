/*
 * Holds one group of coupons that share a product, status, device and channel, and decides how
 * much of the group a pageable, expandable list shows. setCouponGroupInfo fills the group's header
 * fields and appends coupons. isExpand and page then decide which slice getShowCouponInfos
 * returns, and checkSate reads or sets selection across the coupons. The group travels as a
 * Parcelable, so writeToParcel and Creator must keep the same field order.
 */
package com.jaltatia.tpserviceimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import tracelog.MethodTrace

/**
 * Equality, hashing, toString and parcelling are written out by hand over the nine constructor
 * properties; isExpand and page live in the body and are left out of all four.
 */
data class CouponGroupBean(
    var productId: Int = 59,
    var productName: String? = null,
    // 0: unused, 1: used, 2: expired, 3: other
    var status: Int = 3,
    var deviceId: String? = null,
    var channelId: Int = 0,
    var expireTime: String? = null,
    var usedTime: String? = null,
    val couponList: MutableList<CouponBean> = mutableListOf(),
    var transferable: Boolean = false,
) : Parcelable {
    init {
        MethodTrace.enter(14242)
        MethodTrace.exit(14242)
    }

    companion object {

        /**
         * Number of coupons revealed per page while expanded: page N shows the first N * 20.
         */
        const val PAGE_SIZE = 20

        @JvmField
        val CREATOR: Parcelable.Creator<CouponGroupBean> = CouponGroupBean.Creator()
    }

    class Creator : Parcelable.Creator<CouponGroupBean> {
        /**
         * Reads fields in exactly the order writeToParcel writes them; a change on one side must
         * be mirrored on the other, or every later field is read from the wrong position.
         */
        override fun createFromParcel(parcel: Parcel): CouponGroupBean {
            MethodTrace.enter(14221)
            val productId = parcel.readInt()
            val productName = parcel.readString()
            val status = parcel.readInt()
            val deviceId = parcel.readString()
            val channelId = parcel.readInt()
            val expireTime = parcel.readString()
            val usedTime = parcel.readString()
            // The coupon count comes before the coupons, and each coupon is rebuilt with
            // CouponBean's own creator.
            val size = parcel.readInt()
            val couponList = ArrayList<CouponBean>(size)
            for (i in 0 until size) {
                couponList.add(parcelableCreator<CouponBean>().createFromParcel(parcel))
            }
            // transferable travels as an int, 1 for true and 0 for false.
            val transferable = parcel.readInt() != 0
            // isExpand and page are not in the parcel, so the rebuilt group starts collapsed on
            // page 1.
            val couponGroupBean = CouponGroupBean(
                productId,
                productName,
                status,
                deviceId,
                channelId,
                expireTime,
                usedTime,
                couponList,
                transferable
            )
            MethodTrace.exit(14221)
            return couponGroupBean
        }

        override fun newArray(size: Int): Array<CouponGroupBean?> {
            return arrayOfNulls<CouponGroupBean>(size)
        }
    }

    /**
     * Collapsing resets paging to the first page, so expanding again shows only the first 20
     * coupons.
     */
    var isExpand = false
        set(value) {
            field = value
            if (!field) {
                page = 1
            }
        }

    /**
     * Reading is true only when every coupon is checked, and also true for an empty group, because
     * all() holds on no elements; writing checks or unchecks every coupon.
     */
    var checkSate: Boolean
        get(){
            MethodTrace.enter(14336)
            val isAllSelect = couponList.all {
                    it.isChecked
                }
            MethodTrace.exit(14336)
            return isAllSelect
        }
        set(value) {
            MethodTrace.enter(14328)
            couponList.forEach {
                it.isChecked = value
            }
            MethodTrace.exit(14328)
        }

    /**
     * 1-based page count that sets how many coupons an expanded group shows.
     */
    var page = 1

    fun addCouponInfo(coupon: CouponBean) {
        MethodTrace.enter(14296)
        couponList.add(coupon)
        MethodTrace.exit(14296)
    }

    /**
     * 0 declares that the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    val couponCount: Int
        get() {
            MethodTrace.enter(14324)
            val count = couponList.count()
            MethodTrace.exit(14324)
            return count
        }

    /**
     * Returns the live backing list rather than a copy, so later additions appear in it.
     */
    fun getCouponInfos(): List<CouponBean> {
        return couponList
    }

    /**
     * A collapsed group shows only its first coupon, or the empty list when it has none. An
     * expanded group shows the first page * 20 coupons while more remain, otherwise all of them.
     * For example, 45 coupons on page 2 gives 45 > 40, so coupons 0 to 39 are returned.
     */
    fun getShowCouponInfos(): List<CouponBean> {
        MethodTrace.enter(14294)
        val shownCouponInfos = when {
            isExpand -> {
                if (isNeedLoadMore) {
                    // The end index stays within bounds because isNeedLoadMore means the list is
                    // longer than page * PAGE_SIZE; subList returns a view backed by couponList.
                    couponList.subList(0, page * PAGE_SIZE)
                } else {
                    couponList
                }
            }
            couponList.count() > 0 ->{
                listOf(couponList[0])
            }
            else -> {
                couponList
            }
        }
        MethodTrace.exit(14294)
        return shownCouponInfos
    }

    val isNeedLoadMore: Boolean
        get(){
            MethodTrace.enter(14340)
            // With 45 coupons, page 1 gives 45 > 20, which is true, and page 3 gives 45 > 60,
            // which is false.
            val needLoadMore = couponCount > page * PAGE_SIZE
            MethodTrace.exit(14340)
            return needLoadMore
        }

    /**
     * Takes the header fields from one coupon and appends that coupon, so the coupon added last
     * decides the group's header.
     */
    fun setCouponGroupInfo(coupon: CouponBean) {
        MethodTrace.enter(14310)
        productId = coupon.productId
        productName = coupon.productName
        // Maps protocol status strings to the numeric codes; INVALID and any unknown string fall
        // through to 3.
        status = when (coupon.status) {
            PROTOCOL_COUPON_STATUS_UNUSED -> 0
            PROTOCOL_COUPON_STATUS_USED -> 1
            PROTOCOL_COUPON_STATUS_EXPIRED -> 2
            else -> 3
        }
        deviceId = coupon.deviceId
        channelId = coupon.channelId
        expireTime = coupon.expireTime
        usedTime = coupon.usedTime
        transferable = coupon.transferable
        couponList.add(coupon)
        MethodTrace.exit(14310)
    }

    /**
     * Copies only the header fields; the coupon list, isExpand and page of both groups stay as
     * they are.
     */
    fun setCouponGroupInfo(couponGroup: CouponGroupBean) {
        MethodTrace.enter(14322)
        productId = couponGroup.productId
        productName = couponGroup.productName
        status = couponGroup.status
        deviceId = couponGroup.deviceId
        channelId = couponGroup.channelId
        expireTime = couponGroup.expireTime
        usedTime = couponGroup.usedTime
        transferable = couponGroup.transferable
        MethodTrace.exit(14322)
    }

    /**
     * Every return path calls MethodTrace.exit first, so enter and exit stay paired; couponList is
     * compared element by element in order through List.equals.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14406)
        if (this === other) {
            MethodTrace.exit(14406)
            return true
        }
        if (other !is CouponGroupBean) {
            MethodTrace.exit(14406)
            return false
        }

        if (productId != other.productId) {
            MethodTrace.exit(14406)
            return false
        }
        if (productName != other.productName) {
            MethodTrace.exit(14406)
            return false
        }
        if (status != other.status) {
            MethodTrace.exit(14406)
            return false
        }
        if (deviceId != other.deviceId) {
            MethodTrace.exit(14406)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.exit(14406)
            return false
        }
        if (expireTime != other.expireTime) {
            MethodTrace.exit(14406)
            return false
        }
        if (usedTime != other.usedTime) {
            MethodTrace.exit(14406)
            return false
        }
        if (couponList != other.couponList) {
            MethodTrace.exit(14406)
            return false
        }
        if (transferable != other.transferable) {
            MethodTrace.exit(14406)
            return false
        }
        MethodTrace.exit(14406)
        return true
    }

    /**
     * A 31-multiplier hash over the same fields that equals compares, with null strings
     * contributing 0, so equal groups hash alike.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14395)
        var result = productId
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + channelId
        result = 31 * result + (expireTime?.hashCode() ?: 0)
        result = 31 * result + (usedTime?.hashCode() ?: 0)
        result = 31 * result + couponList.hashCode()
        result = 31 * result + (if (transferable) 1 else 0)
        MethodTrace.exit(14395)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(14379)
        val stringBuilder = "CouponGroupBean(productId=$productId, productName=$productName," +
                " status=$status, deviceId=$deviceId, channelId=$channelId, expireTime=$expireTime, " +
                "usedTime=$usedTime, couponList=$couponList, transferable=$transferable)"
        MethodTrace.exit(14379)
        return stringBuilder
    }

    /**
     * Writes the header fields, then the coupon count followed by each coupon, then transferable
     * as 1 or 0; Creator.createFromParcel reads back this same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(14417)
        out.writeInt(productId)
        out.writeString(productName)
        out.writeInt(status)
        out.writeString(deviceId)
        out.writeInt(channelId)
        out.writeString(expireTime)
        out.writeString(usedTime)
        out.writeInt(couponList.count())
        couponList.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (transferable) 1 else 0)
        MethodTrace.exit(14417)
    }
}

/*
 * Models a coupon that Gson reads from JSON, with the voucherId key filling couponId, and that is
 * Parcelable so it can be passed between Android components. The constructor fields carry the
 * server data, and status defaults to INVALID and amount to 1 when they are missing. Two body
 * fields, isChecked and packageFlag, hold screen-side state that is not parcelled and takes no
 * part in equality, hashing or the string form. equals, hashCode and toString are written out
 * field by field, and each is wrapped in MethodTrace enter and exit calls under its own id.
 */
package com.jaltatia.tpserviceimplmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Coupon information.
 */
@Parcelize
data class CouponBean (
    @SerializedName("voucherId")
    val couponId: String? = null, //Coupon ID
    @SerializedName("productId")
    val productId: Int = 0, //Product ID
    @SerializedName("productName")
    val productName:String? = null, //Product name
    @SerializedName("deviceId")
    var deviceId: String = "", //Device ID
    @SerializedName("deviceName")
    var deviceName: String = "", //Device name
    @SerializedName("channelId")
    var channelId: Int = 0, //Channel ID
    var deviceType: Int = 0, //Device type
    @SerializedName("status")
    val status: String = "INVALID", //Coupon status
    @SerializedName("createTime")
    val createTime: String? = null, //Creation time
    @SerializedName("expireTime")
    val expireTime: String? = null, //Expire time
    @SerializedName("usedTime")
    val usedTime: String? = null, //Used time
    var transferable: Boolean = false, //Transferable
    var amount: Int = 1 //Amount
) : Parcelable {

    /**
     * This is selection state and is not parcelled, so a coupon rebuilt from a Parcel starts
     * unchecked. Because equals ignores it, two coupons that differ only in isChecked compare
     * equal.
     */
    @IgnoredOnParcel
    var isChecked: Boolean = false

    /** The exchange type chosen in the exchange dialog when the coupon is bound; like isChecked, not parcelled. */
    @IgnoredOnParcel
    var packageFlag: Int = 0

    /**
     * Compares all thirteen constructor fields in declaration order and returns false at the first
     * one that differs. Every return path calls MethodTrace.exit(14162) first, so any new early
     * return must do the same to keep enter and exit paired.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14162)
        if (this === other){
            MethodTrace.exit(14162)
            return true
        }

        // The is-check also smart-casts other, which lets the comparisons below read its fields
        // directly.
        if (other !is CouponBean){
            MethodTrace.exit(14162)
            return false
        }

        if (couponId != other.couponId){
            MethodTrace.exit(14162)
            return false
        }

        if (productId != other.productId){
            MethodTrace.exit(14162)
            return false
        }

        if (productName != other.productName){
            MethodTrace.exit(14162)
            return false
        }

        if (deviceId != other.deviceId){
            MethodTrace.exit(14162)
            return false
        }

        if (deviceName != other.deviceName){
            MethodTrace.exit(14162)
            return false
        }

        if (channelId != other.channelId){
            MethodTrace.exit(14162)
            return false
        }

        if (deviceType != other.deviceType){
            MethodTrace.exit(14162)
            return false
        }

        if (status != other.status){
            MethodTrace.exit(14162)
            return false
        }

        if (createTime != other.createTime){
            MethodTrace.exit(14162)
            return false
        }

        if (expireTime != other.expireTime){
            MethodTrace.exit(14162)
            return false
        }

        if (usedTime != other.usedTime){
            MethodTrace.exit(14162)
            return false
        }

        if (transferable != other.transferable){
            MethodTrace.exit(14162)
            return false
        }

        if (amount != other.amount){
            MethodTrace.exit(14162)
            return false
        }

        MethodTrace.exit(14162)
        return true
    }

    /**
     * Folds the same thirteen fields that equals checks, multiplying by 31 at each step, so
     * coupons that are equal always hash alike.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14133)
        // The nullable fields hash to 0 when they are null. For example, a null couponId followed
        // by productId 5 gives 31 * 0 + 5 = 5 after two steps.
        var result = couponId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + (productName.hashCode())
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + usedTime.hashCode()
        // A Boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (transferable) 1 else 0)
        result = 31 * result + amount.hashCode()

        MethodTrace.exit(14133)
        return result
    }

    /**
     * Builds text in the form CouponBean(couponId=..., ..., amount=1), with null fields printed as
     * null. isChecked and packageFlag are left out.
     */
    override fun toString(): String {
        MethodTrace.enter(14107)
        var str = StringBuilder()
        str.append("CouponBean(couponId=").append(couponId)
        str.append(", productId=").append(productId)
        str.append(", productName=").append(productName)
        str.append(", deviceId=").append(deviceId)
        str.append(", deviceName=").append(deviceName)
        str.append(", channelId=").append(channelId)
        str.append(", deviceType=").append(deviceType)
        str.append(", status=").append(status)
        str.append(", createTime=").append(createTime)
        str.append(", expireTime=").append(expireTime)
        str.append(", usedTime=").append(usedTime)
        str.append(", transferable=").append(transferable)
        str.append(", amount=").append(amount).append(")")
        MethodTrace.exit(14107)
        return str.toString()
    }

}

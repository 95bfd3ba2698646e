/*
 * Holds a set of string parameters, each nullable and defaulting to an empty string. The pkg
 * property maps to the JSON key package through Gson's SerializedName. Its equals, hashCode and
 * toString overrides mirror data class output over the ten properties in declaration order, each
 * wrapped in MethodTrace.begin and end under its own id.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * package is a Kotlin keyword, so the property is named pkg and the annotation restores the wire
 * name. Omitted constructor arguments become empty strings, while an explicit null stays null.
 */
data class PayMsg (
    val appId: String ?= "",
    val sign: String ?= "",
    val timeStamp: String ?= "",
    val mchId: String ?= "",
    val prePayId: String ?= "",
    @SerializedName("package")
    val pkg: String ?= "",
    val nonceStr: String ?= "",
    val bizContent: String ?= "",
    val charset: String ?= "",
    val signType: String ?= "",

) {
    /**
     * Every early return calls MethodTrace.end(17788) first. Null and the empty string compare
     * unequal here, so a field left at its default differs from one set to null.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(17788)
        if (this === other) {
            MethodTrace.end(17788)
            return true
        }
        if (other !is PayMsg) {
            MethodTrace.end(17788)
            return false
        }
        if (appId != other.appId) {
            MethodTrace.end(17788)
            return false
        }
        if (sign != other.sign) {
            MethodTrace.end(17788)
            return false
        }
        if (timeStamp != other.timeStamp) {
            MethodTrace.end(17788)
            return false
        }
        if (mchId != other.mchId) {
            MethodTrace.end(17788)
            return false
        }
        if (prePayId != other.prePayId) {
            MethodTrace.end(17788)
            return false
        }
        if (pkg != other.pkg) {
            MethodTrace.end(17788)
            return false
        }
        if (nonceStr != other.nonceStr) {
            MethodTrace.end(17788)
            return false
        }
        if (bizContent != other.bizContent) {
            MethodTrace.end(17788)
            return false
        }
        if (charset != other.charset) {
            MethodTrace.end(17788)
            return false
        }
        if (signType != other.signType) {
            MethodTrace.end(17788)
            return false
        }
        MethodTrace.end(17788)
        return true
    }

    /**
     * Calling hashCode on a null String yields 0 through Kotlin's nullable extension. An empty
     * string also hashes to 0, so null and empty fields hash alike even though equals tells them
     * apart, which is an allowed collision.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(17770)
        var result = appId.hashCode()
        result = 31 * result + sign.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + mchId.hashCode()
        result = 31 * result + prePayId.hashCode()
        result = 31 * result + pkg.hashCode()
        result = 31 * result + nonceStr.hashCode()
        result = 31 * result + bizContent.hashCode()
        result = 31 * result + charset.hashCode()
        result = 31 * result + signType.hashCode()
        MethodTrace.end(17770)
        return result
    }

    /**
     * Prints all ten fields in the data class style PayMsg(appId=..., signType=...), with null
     * values as null.
     */
    override fun toString(): String {
        MethodTrace.begin(17729)
        val sb = StringBuilder()
        sb.append("PayMsg(appId=").append(appId)
        sb.append(", sign=").append(sign)
        sb.append(", timeStamp=").append(timeStamp)
        sb.append(", mchId=").append(mchId)
        sb.append(", prePayId=").append(prePayId)
        sb.append(", pkg=").append(pkg)
        sb.append(", nonceStr=").append(nonceStr)
        sb.append(", bizContent=").append(bizContent)
        sb.append(", charset=").append(charset)
        sb.append(", signType=").append(signType)
        sb.append(")")
        MethodTrace.end(17729)
        return sb.toString()
    }
}

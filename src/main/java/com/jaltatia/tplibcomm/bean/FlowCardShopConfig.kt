/*
 * Pairs an optional page type with an optional shop URL. equals, hashCode and toString are written
 * out over both nullable fields and wrapped in MethodTrace calls, and the class has no init block.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class FlowCardShopConfig(
    val pageType: String?,
    val shopUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(54231)
        if (this === other) {
            MethodTrace.end(54231)
            return true
        }

        if (other !is FlowCardShopConfig) {
            MethodTrace.end(54231)
            return false
        }

        // Comparing nullable Strings treats two nulls as equal and a null against any string as
        // different.
        if (pageType != other.pageType) {
            MethodTrace.end(54231)
            return false
        }

        if (shopUrl != other.shopUrl) {
            MethodTrace.end(54231)
            return false
        }

        MethodTrace.end(54231)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(54224)
        // A null field counts as 0, so a config with both fields null hashes to 0.
        var result = pageType?.hashCode() ?: 0
        result = 31 * result + (shopUrl?.hashCode() ?: 0)
        MethodTrace.end(54224)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(54217)
        val result = "FlowCardShopConfig(pageType=$pageType, shopUrl=$shopUrl)"
        MethodTrace.end(54217)
        return result
    }
}

/*
 * Groups three optional keys, productId, deviceId and channelId, and compares, hashes and prints
 * all three in that order, so two beans match only when every key matches, with null matching only
 * null.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudItemInfoBean(
    val productId: Int? = null,
    val deviceId: String? = null,
    val channelId: Int? = null
) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11495)
        if (this === other) {
            MethodTrace.exit(11495)
            return true
        }
        if (other !is CloudItemInfoBean) {
            MethodTrace.exit(11495)
            return false
        }

        if (productId != other.productId) {
            MethodTrace.exit(11495)
            return false
        }
        if (deviceId != other.deviceId) {
            MethodTrace.exit(11495)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.exit(11495)
            return false
        }
        MethodTrace.exit(11495)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11490)
        // Folds the keys with multiplier 31 and uses 0 for a null key; productId 2, deviceId null
        // and channelId 3 give (2 * 31 + 0) * 31 + 3 = 1925.
        val result = ((productId?.hashCode() ?: 0) * 31 + (deviceId?.hashCode()
            ?: 0)) * 31 + (channelId?.hashCode() ?: 0)
        MethodTrace.exit(11490)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11201)
        var ret = "CloudItemInfoBean(productId=$productId, deviceId=$deviceId, channelId=$channelId)"
        MethodTrace.exit(11201)
        return ret
    }
}

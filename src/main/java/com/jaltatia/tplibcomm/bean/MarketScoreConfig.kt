/*
 * Holds six optional integer scores, one per app event, and replaces the generated toString,
 * hashCode and equals with hand-written versions. Each of these wraps its work in
 * MethodTrace.enter and exit calls that share one id per method. Every field is nullable with a
 * null default, so a partly filled instance is valid.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class MarketScoreConfig(
    val addIpcSuccess: Int? = null,
    val addRouterSuccess: Int? = null,
    val addDoorbellSuccess: Int? = null,
    val stopPhoneCall: Int? = null,
    val shareIpcSuccess: Int? = null,
    val finishCloudStorageRecharge: Int? = null
) {
    /**
     * Lists each field by name; a null field prints as null.
     */
    override fun toString(): String {
        MethodTrace.enter(56452)
        val marketScoreConfig =
            "MarketScoreConfig(addIpcSuccess=$addIpcSuccess, addRouterSuccess=$addRouterSuccess," +
                " addDoorbellSuccess=$addDoorbellSuccess, stopPhoneCall=$stopPhoneCall," +
                " shareIpcSuccess=$shareIpcSuccess," +
                " finishCloudStorageRecharge=$finishCloudStorageRecharge)"
        MethodTrace.exit(56452)
        return marketScoreConfig
    }

    /**
     * Folds the fields in declaration order with multiplier 31 and treats null as 0, so an
     * all-null instance and an all-zero one both hash to 0. With only addIpcSuccess = 1 the result
     * is 31^5 = 28629151, and larger values wrap on Int overflow.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(56476)
        var a = addIpcSuccess ?: 0
        a = (a * 31 + (addRouterSuccess ?: 0))
        a = (a * 31 + (addDoorbellSuccess ?: 0))
        a = (a * 31 + (stopPhoneCall ?: 0))
        a = (a * 31 + (shareIpcSuccess ?: 0))
        a = (a * 31 + (finishCloudStorageRecharge ?: 0))
        MethodTrace.exit(56476)
        return a
    }

    /**
     * Compares the nullable fields one at a time and returns at the first mismatch, and null
     * differs from 0 here even though hashCode treats them alike. Every return path calls
     * MethodTrace.exit with 56487 to match the enter call.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(56487)
        if (this === other) {
            MethodTrace.exit(56487)
            return true
        }

        if (other !is MarketScoreConfig) {
            MethodTrace.exit(56487)
            return false
        }

        if (this.addIpcSuccess != other.addIpcSuccess) {
            MethodTrace.exit(56487)
            return false
        }
        if (this.addRouterSuccess != other.addRouterSuccess) {
            MethodTrace.exit(56487)
            return false
        }
        if (this.addDoorbellSuccess != other.addDoorbellSuccess) {
            MethodTrace.exit(56487)
            return false
        }
        if (this.stopPhoneCall != other.stopPhoneCall) {
            MethodTrace.exit(56487)
            return false
        }
        if (this.shareIpcSuccess != other.shareIpcSuccess) {
            MethodTrace.exit(56487)
            return false
        }
        if (this.finishCloudStorageRecharge != other.finishCloudStorageRecharge) {
            MethodTrace.exit(56487)
            return false
        }
        MethodTrace.exit(56487)
        return true
    }
}

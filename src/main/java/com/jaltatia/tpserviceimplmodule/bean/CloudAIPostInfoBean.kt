/*
 * Carries two flags, a nullable isPresent and an isShowAgreement that defaults to true, and
 * compares, hashes and prints them field by field, tracing entry and exit around each method.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudAIPostInfoBean(
    val isPresent: Boolean? = null,
    val isShowAgreement: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11086)
        if (this === other) {
            MethodTrace.exit(11086)
            return true
        }
        if (other !is CloudAIPostInfoBean) {
            MethodTrace.exit(11086)
            return false
        }

        if (isPresent != other.isPresent) {
            MethodTrace.exit(11086)
            return false
        }
        if (isShowAgreement != other.isShowAgreement) {
            MethodTrace.exit(11086)
            return false
        }
        MethodTrace.exit(11086)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11079)
        // Mixes isPresent's hash with 1 or 0 for isShowAgreement instead of the Boolean hash,
        // which still agrees with equals; isPresent null and isShowAgreement true give 0 * 31 + 1
        // = 1.
        val result = (isPresent?.hashCode() ?: 0) * 31 + (if (isShowAgreement) 1 else 0)
        MethodTrace.exit(11079)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11076)
        var ret = "CloudAIPostInfoBean(isPresent=$isPresent, isShowAgreement=$isShowAgreement)"
        MethodTrace.exit(11076)
        return ret
    }
}

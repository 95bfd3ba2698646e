/*
 * Wraps an optional list of OfficialNumberBean entries. Equality, hash and text all delegate to
 * that list, and each method closes its trace with the same id it opened, on every return path.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

/**
 * 官方号码Bean
 */
data class CloudAIOfficialNumbersResponseBean(
    val officialVoiceNumbers: ArrayList<OfficialNumberBean>? = null
){
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11054)
        if (this === other) {
            MethodTrace.exit(11054)
            return true
        }
        if (other !is CloudAIOfficialNumbersResponseBean) {
            MethodTrace.exit(11054)
            return false
        }

        // ArrayList equality is element-wise and order-sensitive, so this relies on
        // OfficialNumberBean's own equals; a null list equals only another null list, never an
        // empty one.
        if (officialVoiceNumbers != other.officialVoiceNumbers) {
            MethodTrace.exit(11054)
            return false
        }
        MethodTrace.exit(11054)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11052)
        val result = officialVoiceNumbers?.hashCode() ?: 0
        MethodTrace.exit(11052)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11051)
        var ret = "CloudAIOfficialNumbersResponseBean(officialVoiceNumbers=$officialVoiceNumbers)"
        MethodTrace.exit(11051)
        return ret
    }
}

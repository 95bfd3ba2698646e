/*
 * Wraps one optional link status string, and bases equals, hashCode and toString on it, each
 * traced by a MethodTrace begin/end pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class POELinkStatus(
    val status: String? = null
){
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63400)
        if (this === other) {
            MethodTrace.end(63400)
            return true
        }
        if (other !is POELinkStatus) {
            MethodTrace.end(63400)
            return false
        }

        if (status != other.status)
            {
                MethodTrace.end(63400);return false}

        MethodTrace.end(63400)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(63394)
        // status may be null, and Kotlin's nullable hashCode extension then returns 0 instead of
        // throwing.
        val result = status.hashCode()
        MethodTrace.end(63394)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63390)
        val sb = "POELinkStatus(status=$status)"
        MethodTrace.end(63390)
        return sb
    }
}

/*
 * Holds a status code paired with a URL. Equality, hashing and text form are written out by hand
 * to match a data class field by field, and each is wrapped in paired MethodTrace begin and end
 * calls.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ExecuteProgressBean(
    val status: Int,
    val url: String
) {
    init {
        MethodTrace.begin(53681)
        MethodTrace.end(53681)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(53718)
        // Every return path calls end before leaving, so each early exit still pairs with the
        // begin above.
        if (this === other) {
            MethodTrace.end(53718)
            return true
        }

        if (other !is ExecuteProgressBean) {
            MethodTrace.end(53718)
            return false
        }

        if (status != other.status) {
            MethodTrace.end(53718)
            return false
        }

        if (url != other.url) {
            MethodTrace.end(53718)
            return false
        }

        MethodTrace.end(53718)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(53705)
        var result = status.hashCode()
        // Folds the two fields in order with multiplier 31, using the same fields that equals
        // compares, so equal beans always hash alike.
        result = 31 * result + url.hashCode()
        MethodTrace.end(53705)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(53701)
        val result = "ExecuteProgressBean(status=$status, url=$url)"
        MethodTrace.end(53701)
        return result
    }

}

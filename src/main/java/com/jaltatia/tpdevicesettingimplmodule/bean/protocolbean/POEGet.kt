/*
 * Describes a Method("get") request whose poe field holds a CommonGetBean; without a
 * SerializedName, Gson uses the key "poe". Equality, hash and text depend on poe only.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class POEGet(val poe: CommonGetBean) : Method("get"){
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63303)
        if (this === other) {
            MethodTrace.end(63303)
            return true
        }
        if (other !is POEGet) {
            MethodTrace.end(63303)
            return false
        }

        if (poe != other.poe)
            {
                MethodTrace.end(63303);return false}

        MethodTrace.end(63303)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(63298)
        // poe is non-null, so its own hashCode is returned unchanged.
        val result = poe.hashCode()
        MethodTrace.end(63298)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63297)
        val sb = "POEGet(poe=$poe)"
        MethodTrace.end(63297)
        return sb
    }
}

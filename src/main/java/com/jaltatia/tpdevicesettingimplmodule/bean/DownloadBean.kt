/*
 * Records one download as a request number, a status code and a file path, with equality, hashing
 * and text built by hand over all three fields and wrapped in entry and exit traces.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class DownloadBean(val reqID: Long, val status: Int, val path: String) {
    init {
        MethodTrace.enter(18143)
        MethodTrace.exit(18143)
    }
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(18178)
        if (this === other) {
            MethodTrace.exit(18178)
            return true
        }
        if (other is DownloadBean) {
            if (reqID != other.reqID) {
                MethodTrace.exit(18178)
                return false
            }
            if (status != other.status) {
                MethodTrace.exit(18178)
                return false
            }
            if (path != other.path) {
                MethodTrace.exit(18178)
                return false
            }
        } else {
            MethodTrace.exit(18178)
            return false
        }
        return true.also { MethodTrace.exit(18178) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(18168)
        // Long.hashCode XORs the high and low 32 bits, so reqID 5 hashes to 5; with status 2 and
        // path "a" the result is (5*31+2)*31+97 = 4964.
        var result = reqID.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + path.hashCode()
        return result.also { MethodTrace.exit(18168) }
    }

    override fun toString(): String {
        MethodTrace.enter(18163)
        return "DownloadBean(reqID=$reqID, status=$status, path=$path)".also {
            MethodTrace.exit(18163)
        }
    }
}

/*
 * Holds a request id, an integer status and a path as an immutable value, with equality, hashing
 * and text rendering written out field by field. Each of those members, and the constructor, is
 * bracketed by MethodTrace enter and exit calls with its own id.
 */
package app.card.intelligent

import tracelog.MethodTrace

class DownloadBean2(val reqId: Long, val status: Int, val path: String) {
    init {
        MethodTrace.enter(71585)
        MethodTrace.exit(71585)
    }

    /**
     * Two instances are equal only when reqId, status and path all match. Any other type compares
     * unequal, and the checks stop at the first field that differs.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(71615)
        if (this === other) {
            MethodTrace.exit(71615)
            return true
        }
        if (other !is DownloadBean2) {
            MethodTrace.exit(71615)
            return false
        }

        if (reqId != other.reqId) {
            MethodTrace.exit(71615)
            return false
        }
        if (status != other.status) {
            MethodTrace.exit(71615)
            return false
        }
        if (path != other.path) {
            MethodTrace.exit(71615)
            return false
        }

        MethodTrace.exit(71615)
        return true
    }

    /**
     * Combines the fields with a multiplier of 31, so equal beans get equal hashes. For example,
     * reqId 1, status 2 and path "a" go 1, then 31 + 2 = 33, then 33 * 31 + 97 = 1120.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(71609)
        var result = reqId.hashCode()
        result = 31 * result + status
        result = 31 * result + path.hashCode()
        MethodTrace.exit(71609)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(71603)
        val result = "DownloadBean(reqID=$reqId, status=$status, path=$path)"
        MethodTrace.exit(71603)
        return result
    }
}

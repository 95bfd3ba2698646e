package app.card.intelligent

import tracelog.MethodTrace

class DownloadBean2(val reqId: Long, val status: Int, val path: String) {
    init {
        MethodTrace.v(71585)
        MethodTrace.y(71585)
    }

    /**
     * Equality covers reqId, status and path together, so two beans for the same request but a
     * different status are not equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(71615)
        if (this === other) {
            MethodTrace.y(71615)
            return true
        }
        if (other !is DownloadBean2) {
            MethodTrace.y(71615)
            return false
        }

        if (reqId != other.reqId) {
            MethodTrace.y(71615)
            return false
        }
        if (status != other.status) {
            MethodTrace.y(71615)
            return false
        }
        if (path != other.path) {
            MethodTrace.y(71615)
            return false
        }

        MethodTrace.y(71615)
        return true
    }

    /**
     * Uses the same three fields as equals, so equal beans always hash alike, as hash-based
     * collections require.
     */
    override fun hashCode(): Int {
        MethodTrace.v(71609)
        var result = reqId.hashCode()
        result = 31 * result + status
        result = 31 * result + path.hashCode()
        MethodTrace.y(71609)
        return result
    }

    override fun toString(): String {
        MethodTrace.v(71603)
        val result = "DownloadBean(reqID=$reqId, status=$status, path=$path)"
        MethodTrace.y(71603)
        return result
    }
}

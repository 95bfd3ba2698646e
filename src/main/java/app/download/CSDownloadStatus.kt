/*
 * Carries a download request's ID, status and progress value, with hashCode and toString written
 * out and wrapped in trace calls.
 */
package app.download

import tracelog.MethodTrace

data class CSDownloadStatus(val reqID: Long, val status: Int, val process: Int) {

    override fun hashCode(): Int {
        MethodTrace.enter(74579)
        // Combines the three fields with multiplier 31, so statuses equal in all three fields hash
        // alike.
        var result = reqID.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + process.hashCode()
        MethodTrace.exit(74579)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(74574)
        val toString = "CSDownloadStatus(reqID=$reqID, status=$status, process=$process)"
        MethodTrace.exit(74574)
        return toString
    }

}

/*
 * Immutable record of a list position, a download status and a file path, with equality, hashing
 * and text written out by hand so each call can be traced.
 */
package timelapse

import tracelog.MethodTrace

data class DownloadBean2(val position: Int, val status: Int, val path: String) {

    init {
        MethodTrace.enter(94181)
        MethodTrace.exit(94181)
    }

    /**
     * Compares position, then status, then path, and returns false at the first field that
     * differs.
     */
    override fun equals(obj: Any?): Boolean {
        MethodTrace.enter(94188)
        if (this === obj) {
            MethodTrace.exit(94188)
            return true
        }
        if (obj !is DownloadBean2) {
            MethodTrace.exit(94188)
            return false
        }
        if (position != obj.position) {
            MethodTrace.exit(94188)
            return false
        }
        if (status != obj.status) {
            MethodTrace.exit(94188)
            return false
        }

        var z = path == obj.path
        MethodTrace.exit(94188)
        return z
    }

    override fun hashCode(): Int {
        MethodTrace.enter(94187)
        // Agrees with equals by mixing the same three fields; position 2 and status 1 give (62 +
        // 1) * 31 = 1953, plus path.hashCode().
        var position = ((position * 31) + status) * 31 + path.hashCode()
        MethodTrace.exit(94187)
        return position
    }

    override fun toString(): String {
        MethodTrace.enter(94186)
        var str = "DownloadBean(position=" + position + ", status=" + status + ", path=" + path + ")"
        MethodTrace.exit(94186)
        return str
    }
}

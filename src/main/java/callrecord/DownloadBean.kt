/*
 * Holds one thumbnail download update: request id, status, path and failure code.
 */
package callrecord

data class DownloadBean(val reqID: Long, val status: Int, val path: String, val failReason: Int = 0)

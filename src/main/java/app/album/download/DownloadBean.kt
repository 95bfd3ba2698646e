/*
 * Immutable record pairing a request id with a status and path.
 */
package app.album.download

import tracelog.MethodTrace

data class DownloadBean(val reqID: Long, val status: Int, val path: String) {
    init {
        MethodTrace.enter(88079)
        MethodTrace.exit(88079)
    }
}

/*
 * Callback through which a download reports its type, progress, request id, file name, path and
 * error code.
 */
package cloud.zendezo

interface DownloadProgressListener {
    fun onDownloadUpdate(type: Int, progress: Int, reqId: Long, fileName: String, filePath: String, errCode: Long)
}

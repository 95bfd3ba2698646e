/*
 * Holds one download's ids, file info, size, progress, local path and priority; its private state
 * is read through getState and changed through the traced setState.
 */
package devicesetting

import tracelog.MethodTrace

class DownloadTask2(
    val id: String,
    val groupID: String,
    val fileInfo: AudioMaterialFileInfo,
    val name: String,
    val totalSize: Long,
    var progress: Long = 0,
    private var state: DownloadState = DownloadState.WAITING,
    var localPath: String? = null,
    var priority: Int = 0
) {
    fun getState(): DownloadState = state

    fun setState(newState: DownloadState) {
        MethodTrace.enter(88458)
        state = newState
        MethodTrace.exit(88458)
    }

    /**
     * Only WAITING and FAILED count as retryable, and every other state returns false.
     */
    fun isRetryable(): Boolean {
        return state == DownloadState.WAITING || state == DownloadState.FAILED
    }
}

/*
 * Converts a DownloadTask2 into a flat record for the web layer through the companion's fromTask,
 * which copies task fields into the constructor in order.
 */
package com.jaltatia.superapp.bridge

import devicesetting.DownloadTask2
import tracelog.MethodTrace

data class AudioUploadInfo4Web(
    val id: String,
    val groupID: String,
    val name: String,
    val fileSize: Int,
    val uploadedBytes: Int,
    val state: String,
    val errorCode: Int,
    val failureReason: String
) {
    companion object {
        fun fromTask(task: DownloadTask2): AudioUploadInfo4Web {
            MethodTrace.enter(48626)
            // Arguments bind by position, so their order must match the constructor; a null
            // localPath is passed as an empty string.
            val audioUploadInfo4Web = AudioUploadInfo4Web(
                task.id, task.groupID, task.name, task.totalSize.toInt(),
                task.progress.toInt(), task.getState().stateName, task.priority, task.localPath ?: ""
            )
            MethodTrace.exit(48626)
            return audioUploadInfo4Web
        }
    }
}

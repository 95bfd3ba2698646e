/*
 * Keeps one in-memory queue of audio file uploads and runs them one at a time through the
 * configured FileTransferApi. Every public change and every transfer callback is posted through
 * runOnMain, so the task list, handle map and completed-id set change only on the main dispatcher.
 * enqueueFiles adds WAITING tasks, and pumpQueue starts the first WAITING one when no handle
 * exists and nothing is UPLOADING. Each completion or failure removes the handle and pumps again,
 * and failed tasks stay until retryTask resets them.
 */
package devicesetting

import app.devicehelper.ByteTruncateUtils
import java.util.UUID
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object AudioMaterialUploadCenter {
    /**
     * SupervisorJob keeps one failing block from cancelling later launches, and Main.immediate
     * runs a block in place when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val tasks = mutableListOf<DownloadTask2>()
    /**
     * Holds one CancelToken per started task, keyed by task id; while it is non-empty, pumpQueue
     * starts nothing.
     */
    private val handles = mutableMapOf<String, CancelToken>()
    /**
     * Holds the ids of tasks that were SUCCESS or FAILED at the last clearFinished call; isSettled
     * checks finished tasks against it.
     */
    private val completedIds = mutableSetOf<String>()

    @Volatile
    var uploader: FileTransferApi? = null

    /**
     * Returns a snapshot copy, so later changes to the queue do not show up in it.
     */
    fun copyTasks(): List<DownloadTask2> = tasks.toList()

    fun enqueueFiles(files: List<AudioMaterialFileInfo>, groupId: String) {
        runOnMain {
            // Each file gets a fresh random id, so enqueueing the same file twice gives two
            // separate tasks.
            files.forEach { file ->
                tasks.add(
                    DownloadTask2(
                        id = UUID.randomUUID().toString(),
                        groupID = groupId,
                        fileInfo = file,
                        name = ByteTruncateUtils.truncateToBytes(file.name, 32),
                        totalSize = file.fileSize.toLong()
                    )
                )
            }
            pumpQueue()
        }
    }

    private fun markFailed(taskId: String, error: Exception) {
        val task = tasks.firstOrNull { it.id == taskId } ?: return
        task.setState(DownloadState.FAILED)
        // On failure, localPath holds the error text rather than a path, and priority holds the
        // SettingException code, or 0 for other exceptions.
        task.localPath = error.message ?: ""
        task.priority = (error as? SettingException)?.code ?: 0
    }

    private fun markSucceeded(taskId: String) {
        val task = tasks.firstOrNull { it.id == taskId } ?: return
        task.setState(DownloadState.SUCCESS)
        // Progress is set to full on success even if the last progress callback reported less.
        task.progress = task.totalSize
        task.localPath = null
        task.priority = 0
    }

    // True when every finished task has already been recorded by clearFinished.
    fun isSettled(): Boolean = tasks.filter { it.getState() == DownloadState.SUCCESS || it.getState() == DownloadState.FAILED }.all { it.id in completedIds }

    fun clearFinished() {
        runOnMain {
            // The set is rebuilt from scratch, so ids of tasks removed since the last call drop
            // out.
            completedIds.clear()
            tasks.forEach {
                if (it.getState() == DownloadState.SUCCESS || it.getState() == DownloadState.FAILED) {
                    completedIds.add(it.id)
                }
            }
        }
    }

    fun removeTask(taskId: String) {
        runOnMain {
            val index = tasks.indexOfFirst { it.id == taskId }
            // An unknown id, or a task whose isRetryable() is false, leaves the queue unchanged.
            if (index < 0 || !tasks[index].isRetryable()) return@runOnMain
            tasks.removeAt(index)
            pumpQueue()
        }
    }

    fun clearAll() {
        runOnMain {
            tasks.clear()
            completedIds.clear()
        }
    }

    fun retryTask(taskId: String) {
        runOnMain {
            resetFailedTask(taskId)
        }
    }


    private fun resetFailedTask(taskId: String) {
        val task = tasks.firstOrNull { it.id == taskId } ?: return
        // Only FAILED tasks go back to WAITING; dropping the id from completedIds makes it count
        // as unrecorded when it finishes again.
        if (task.getState() != DownloadState.FAILED) return
        completedIds.remove(taskId)
        task.setState(DownloadState.WAITING)
        task.progress = 0L
        task.localPath = null
        task.priority = 0
        pumpQueue()
    }

    private fun runOnMain(block: () -> Unit) {
        scope.launch {
            block()
        }
    }

    // Starts the next waiting task whenever no upload is in progress.
    private fun pumpQueue() {
        // With no uploader, startUpload fails at once and frees the slot, so one call marks every
        // WAITING task FAILED in turn.
        while (handles.isEmpty() && tasks.none { it.getState() == DownloadState.UPLOADING }) {
            val task = tasks.firstOrNull { it.getState() == DownloadState.WAITING } ?: return
            startUpload(task)
        }
    }

    private fun startUpload(task: DownloadTask2) {
        task.setState(DownloadState.UPLOADING)
        val token = CancelToken()
        // The handle is registered before the uploader check, so the task holds the only slot
        // while it starts.
        handles[task.id] = token
        val transfer = uploader
        if (transfer == null) {
            markFailed(task.id, Exception("上传组件未初始化"))
            removeHandle(task.id)
            return
        }
        try {
            transfer.transferFile(
                filePath = task.fileInfo.path,
                fileName = task.name,
                fileExtension = task.fileInfo.fileExtension,
                duration = task.fileInfo.duration,
                groupId = task.groupID,
                cancelToken = token,
                onProgress = { ratio ->
                    runOnMain {
                        // Callbacks re-post through runOnMain, so their state changes run on the
                        // main dispatcher whatever thread calls them.
                        setProgress(task.id, ratio)
                    }
                },
                onCompletion = { error ->
                    runOnMain {
                        if (error == null) {
                            markSucceeded(task.id)
                        } else {
                            markFailed(task.id, error)
                        }
                        removeHandle(task.id)
                    }
                }
            )
        } catch (e: Exception) {
            runOnMain {
                markFailed(task.id, e)
                removeHandle(task.id)
            }
        }
    }

    private fun removeHandle(taskId: String) {
        handles.remove(taskId)
        pumpQueue()
    }

    private fun setProgress(taskId: String, ratio: Double) {
        val task = tasks.firstOrNull { it.id == taskId } ?: return
        // Progress reported after the task has left UPLOADING, such as a late callback, is
        // ignored.
        if (task.getState() != DownloadState.UPLOADING) return
        // With ratio 0.5 and totalSize 1001, 500.5 rounds to 501; ratio 1.2 on 1000 is capped at
        // 1000.
        task.progress = minOf((ratio * task.totalSize).roundToLong(), task.totalSize)
    }
}

/*
 * Runs a one-at-a-time upload queue of local media files to a device channel and keeps the files
 * sorted into status groups (uploading, uploaded, failed) for display. start() takes the first
 * waiting file. Each finish or failure moves that file to another group and starts the next, so
 * uploads chain through onUploadFinish until none is left waiting. Upload callbacks are filtered
 * by the current task id and handled on the main dispatcher, where the group list and status are
 * changed. Counts and the current file are published through LiveData, and the final list is
 * written to per-device preferences.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resources.ResourceIds
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadListStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.devmanager.ui.bean.toFileStatus
import com.jaltatia.devmanager.ui.bean.toListStatus
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * maxNameBytes is the UTF-8 byte limit for the uploaded file's name; a value of zero or less sends
 * the media name unchanged.
 */
internal class NVRMediaUploadTask(private val deviceID: String, private val channel: Int, private val maxNameBytes: Int) {
    private val groups = ArrayList<NVRMediaUploadFileGroupInfo>()
    private val fileInfoLive = MutableLiveData<NVRMediaUploadFileInfo?>()

    private val scope: CoroutineScope = MainScope()
    private var downloadJob: Job? = null

    private var status = NVRMediaUploadTaskStatus.READY
    private var currentTaskId: Long = -1
    private val progressLive = MutableLiveData<Int>()

    init {
        // A saved upload list for this device means a finished run exists, so the task starts as
        // COMPLETE, and start() does nothing until reset() or retryFailed() returns it to READY.
        status = if (NVRMediaUploadManager.hasUploadFileList(deviceID)) NVRMediaUploadTaskStatus.COMPLETE else NVRMediaUploadTaskStatus.READY
    }

    fun reset() {
        // This must run while currentTaskId still holds the live id, because the id is cleared
        // further down.
        cancelDownload()
        downloadJob?.cancel()
        downloadJob = null
        groups.clear()
        status = NVRMediaUploadTaskStatus.READY
        fileInfoLive.postValue(null)
        currentTaskId = -1
        progressLive.postValue(0)
    }

    /**
     * This replaces every group with a single UPLOADING group of WAITING files but leaves the task
     * status alone, so a COMPLETE task still needs reset() before start() will run.
     */
    fun setMediaList(mediaList: List<MultiMediaBean>) {
        val fileList = ArrayList(mediaList.map {
            NVRMediaUploadFileInfo(it, status = NVRMediaUploadFileStatus.WAITING)
        })
        groups.clear()
        groups.add(NVRMediaUploadFileGroupInfo(NVRMediaUploadListStatus.UPLOADING, fileList))
        updateUploadingCount()
    }

    fun start() {
        // Only READY may start. This keeps a running chain from being started twice.
        if (status != NVRMediaUploadTaskStatus.READY) return
        status = NVRMediaUploadTaskStatus.RUNNING
        updateUploadingCount()
        val file = findNextWaitingFile()
        if (file != null) {
            uploadSingleFile(file)
        }
    }

    /**
     * A null argument retries every file in the FAILED group. Files whose source no longer exists
     * stay in FAILED. When the task is still RUNNING, the moved files are picked up by the running
     * chain; when it is COMPLETE, the task is restarted.
     */
    fun retryFailed(fileInfo: NVRMediaUploadFileInfo?) {
        // a copy, since moving a file removes it from the failed group's list
        val list = if (fileInfo != null) mutableListOf(fileInfo) else findGroup(NVRMediaUploadListStatus.FAILED)?.fileList?.toMutableList()
        list?.forEach {
            if (!it.isFileNotExist()) {
                it.uploadedSize = 0L
                it.errorName = ""
                moveFileToStatus(it, NVRMediaUploadListStatus.UPLOADING)
            }
        }
        updateUploadingCount()
        if (status == NVRMediaUploadTaskStatus.COMPLETE) {
            status = NVRMediaUploadTaskStatus.READY
            start()
        }
    }

    fun removeFile(fileInfo: NVRMediaUploadFileInfo) {
        // The remove result is a non-null Boolean, so the early return only happens when the
        // file's status maps to no existing group.
        findGroup(fileInfo.status.toListStatus())?.fileList?.remove(fileInfo) ?: return
        sortGroups()
        updateUploadingCount()
    }

    /**
     * Only files that are both checked and deletable are dropped, from every group; groups left
     * empty are then removed.
     */
    fun removeDeletableFiles() {
        groups.forEach {
            it.fileList.removeAll { f -> f.isChecked && f.canBeDeleted() }
        }
        sortGroups()
        updateUploadingCount()
    }

    fun getTaskStatus(): NVRMediaUploadTaskStatus = status


    /**
     * The value is the number of files in the UPLOADING group, not a percentage.
     */
    fun getProgressLive(): LiveData<Int> = progressLive

    fun getFileInfoLive(): LiveData<NVRMediaUploadFileInfo?> = fileInfoLive

    /**
     * This returns the backing list itself, so changes made by callers change the task's own
     * groups.
     */
    fun getGroups(): MutableList<NVRMediaUploadFileGroupInfo> = groups

    private fun findNextWaitingFile(): NVRMediaUploadFileInfo? {
        if (status != NVRMediaUploadTaskStatus.RUNNING) return null
        // An empty or missing UPLOADING group ends the run by setting COMPLETE here, which is how
        // start() on an empty queue completes.
        val uploadingList = findGroup(NVRMediaUploadListStatus.UPLOADING)?.fileList ?: emptyList()
        if (uploadingList.isEmpty()) {
            status = NVRMediaUploadTaskStatus.COMPLETE
            return null
        }
        return uploadingList.find { it.status == NVRMediaUploadFileStatus.WAITING }
    }

    private fun uploadSingleFile(fileInfo: NVRMediaUploadFileInfo) {
        // The failure branch is taken when the media or its path is null or the file is missing on
        // disk. The failure is launched on the main scope instead of being handled inline, so the
        // next file is started after the current call returns rather than inside it.
        val fileMD5 = fileInfo.media?.path
            ?.let { path -> if (TPFileUtils.fileIsExists(path)) TPFileUtils.getFileMD5(File(path)) else null }
            ?: run {
                downloadJob = scope.launch {
                    fileInfo.errorName = BaseApplication.BASEINSTANCE.getString(ResourceIds.uploadFileNotExistError)
                    onUploadFinish(fileInfo, NVRMediaUploadListStatus.FAILED)
                }
                return
            }
        // Example with maxNameBytes 5: "camera01.mp4" has a base of 8 bytes, so the uploaded name
        // becomes "camer.mp4".
        val finalName = if (maxNameBytes > 0) {
         fitNameToLimit(fileInfo.media.name)
        } else {
          fileInfo.media.name
          }
        // The returned id is stored before any callback for it is accepted. Callbacks carrying an
        // older id are ignored by the check below.
        currentTaskId = TPDownloadManager.uploadFileWithName(
            deviceID,
            -1,
            channel,
            fileInfo.media.path,
            fileMD5,
            finalName,
            fileInfo.media.size.toInt(),
            object : DownloadCallbackWithID {
                override fun onCallback(state: Int, errorCode: Int, uploadedSize: Long, currentPath: String, taskId: Long) {
                    if (taskId != currentTaskId) return
                    // Every callback is moved onto the main scope, so file fields and groups are
                    // only changed there. Any state not listed in the existing comment is ignored.
                    downloadJob = scope.launch {
                        // 2: in progress, 5: finished, 6: failed
                        when (state) {
                            2 -> {
                                fileInfo.status = NVRMediaUploadFileStatus.UPLOADING
                                fileInfo.uploadedSize = uploadedSize
                                fileInfo.errorName = ""
                                fileInfoLive.postValue(fileInfo)
                            }
                            5 -> {
                                fileInfo.uploadedSize = fileInfo.media.size
                                onUploadFinish(fileInfo, NVRMediaUploadListStatus.UPLOADED)
                            }
                            6 -> {
                                fileInfo.errorName = errorMessage(errorCode)
                                onUploadFinish(fileInfo, NVRMediaUploadListStatus.FAILED)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * The order matters. The file is moved first so the all-finished check sees its new status,
     * and the next waiting file is looked up only after that.
     */
    private fun onUploadFinish(fileInfo: NVRMediaUploadFileInfo, listStatus: NVRMediaUploadListStatus) {
        moveFileToStatus(fileInfo, listStatus)
        checkAllUploaded(fileInfo)
        updateUploadingCount()
        val next = findNextWaitingFile()
        if (next != null) {
            uploadSingleFile(next)
        }
    }

    private fun checkAllUploaded(fileInfo: NVRMediaUploadFileInfo) {
        fileInfoLive.postValue(fileInfo)
        // Every file in every group must report finished. If no files remain, all() is true and
        // the run completes.
        if (groups.flatMap { it.fileList }.all { it.isUploadFinished() }) {
            // all uploaded
            status = NVRMediaUploadTaskStatus.COMPLETE
            fileInfoLive.postValue(null)
            currentTaskId = -1
            saveState()
        }
    }

    /**
     * All groups are flattened into one list and saved as JSON under device-specific keys, along
     * with the save time and the uploaded and failed counts.
     */
    fun saveState() {
        val fileList = ArrayList<NVRMediaUploadFileInfo>()
        groups.forEach { fileList.addAll(it.fileList) }
        NVRMediaUploadManager.editor
            .putString(prefKey("UploadFileList"), TPGson.toJson(fileList))
            .putLong(prefKey("UploadCompleteTime"), System.currentTimeMillis())
            .putInt(prefKey("UploadSuccessCount"), findGroup(NVRMediaUploadListStatus.UPLOADED)?.childCount ?: 0)
            .putInt(prefKey("UploadFailCount"), findGroup(NVRMediaUploadListStatus.FAILED)?.childCount ?: 0)
            .apply()
    }

    private fun errorMessage(errorCode: Int): String {
        // Three device error codes map to app strings; any other code is turned into a message by
        // TPNetworkContext.
        return when (errorCode) {
            -600702 -> BaseApplication.BASEINSTANCE.getString(ResourceIds.uploadTimeoutError)
            -52450 -> BaseApplication.BASEINSTANCE.getString(ResourceIds.uploadSpaceFailedError)
            -52402 -> BaseApplication.BASEINSTANCE.getString(ResourceIds.uploadCharacterError)
            else -> TPNetworkContext.getErrorMessage(errorCode)
        }
    }

    private fun moveFileToStatus(fileInfo: NVRMediaUploadFileInfo, listStatus: NVRMediaUploadListStatus) {
        // The source group is found from the file's current status. If there is none, the file is
        // not moved at all.
        val fromList = findGroup(fileInfo.status.toListStatus()) ?: return
        // A missing target group is created here and inserted by the rules below: UPLOADING first,
        // UPLOADED after UPLOADING when present, FAILED last.
        val toList = findGroup(listStatus) ?: NVRMediaUploadFileGroupInfo(listStatus, ArrayList())
        if (toList !in groups) {
            // a new list
            when (toList.listStatus) {
                NVRMediaUploadListStatus.UPLOADING ->
                    // at the top
                    groups.add(0, toList)
                NVRMediaUploadListStatus.UPLOADED ->
                    // 第二个位置
                    if (findGroup(NVRMediaUploadListStatus.UPLOADING) != null) {
                        groups.add(1, toList)
                    } else {
                        groups.add(0, toList)
                    }
                NVRMediaUploadListStatus.FAILED ->
                    // at the bottom
                    groups.add(toList)
                else -> {
                }
            }
        }

        fileInfo.status = listStatus.toFileStatus()
        // The file is added to the target before it is removed from the source, and sortGroups
        // then drops a source group that has become empty.
        toList.fileList.add(fileInfo)

        fromList.fileList.remove(fileInfo)
        sortGroups()
    }

    private fun sortGroups() {
        // Despite the name, no reordering happens here; only empty groups are dropped, and group
        // order is fixed when a group is inserted.
        groups.removeAll { it.fileList.isEmpty() }
    }

    private fun updateUploadingCount() {
        progressLive.postValue(findGroup(NVRMediaUploadListStatus.UPLOADING)?.childCount ?: 0)
    }

    private fun cancelDownload() {
        // -1 marks that no upload request is active, so nothing is cancelled before the first
        // upload or after completion.
        if (currentTaskId >= 0) {
            TPDownloadManager.cancelUploadRequest(deviceID, -1, channel, currentTaskId)
        }
    }

    private fun findGroup(listStatus: NVRMediaUploadListStatus) =
        groups.find { it.listStatus == listStatus }

    private fun prefKey(key: String) = NVRMediaUploadManager.buildKey(key, deviceID)
    private fun fitNameToLimit(originalName: String): String {
        // The first dot splits the name. For "a.b.mp4" the base is "a" and ".b.mp4" is kept whole
        // as the extension. The extension is not counted toward the limit.
        val dotIndex = originalName.indexOf('.')
        if (dotIndex == -1) return truncateToBytes(originalName, maxNameBytes)
        val base = originalName.substring(0, dotIndex)
        val ext = originalName.substring(dotIndex)
        val baseBytes = base.toByteArray(Charsets.UTF_8).size
        return if (baseBytes <= maxNameBytes) originalName
        else truncateToBytes(base, maxNameBytes) + ext
    }
    /**
     * Characters are added while their combined UTF-8 size still fits, and the loop stops at the
     * first character that does not fit. Example with maxBytes 4: two 3-byte characters give only
     * the first one, 3 bytes.
     */
    private fun truncateToBytes(s: String, maxBytes: Int): String {
        val sb = StringBuilder()
        var total = 0
        for (c in s) {
            val b = c.toString().toByteArray(Charsets.UTF_8).size
            if (total + b > maxBytes) break
            sb.append(c)
            total += b
        }
        return sb.toString()
    }
    companion object {
        private val TAG = NVRMediaUploadTask::class.java.simpleName
    }
}

/*
 * Keeps one upload task per device ID and forwards per-device calls to it. Completion data is read
 * from and removed from SharedPreferences under account-specific keys. createTask must be called
 * first, because every forwarding call silently does nothing when no task exists for the ID.
 * restoreFileList rebuilds a task's status groups from the stored JSON file list. clearDevice and
 * stopAll remove stored values and tasks.
 */
package app.devicelist2

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.reflect.TypeToken
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadListStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.devmanager.ui.bean.toListStatus
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import devicelist.ServiceLocator

object NVRMediaUploadManager {

    private val TAG = NVRMediaUploadManager::class.java.simpleName

    /**
     * This map is keyed by device ID, and createTask never replaces an existing entry. Its
     * playback and task arguments therefore take effect only the first time for each ID.
     */
    private val uploadTasks = mutableMapOf<String, NVRMediaUploadTask>()

    /**
     * TAG doubles as the preferences file name, and opening that file is deferred until first use.
     */
    private val preferences by lazy { BaseApplication.getInstance().baseContext.getSharedPreferences(TAG, Context.MODE_PRIVATE) }

    /**
     * This is one editor created once and shared by every write, and clearDevice commits through
     * it with apply().
     */
    internal val editor by lazy { preferences.edit() }

    fun createTask(deviceID: String, playback: Int, task: Int) {
        if (!uploadTasks.containsKey(deviceID)) {
            uploadTasks[deviceID] = NVRMediaUploadTask(deviceID, playback, task)
        }
    }

    /**
     * When no task exists, the calls below have no effect. In that case getFileGroups returns an
     * empty list and the LiveData and status getters return null.
     */
    fun startUpload(deviceID: String) {
        uploadTasks[deviceID]?.removeDeletableFiles()
    }

    fun updateFileInfo(deviceID: String, fileInfo: NVRMediaUploadFileInfo) {
        uploadTasks[deviceID]?.removeFile(fileInfo)
    }

    fun addMediaList(deviceID: String, mediaList: List<MultiMediaBean>) {
        uploadTasks[deviceID]?.setMediaList(mediaList)
    }

    fun getFileLiveData(deviceID: String): LiveData<NVRMediaUploadFileInfo?>? {
        return uploadTasks[deviceID]?.getFileInfoLive()
    }

    fun getProgressLiveData(deviceID: String): LiveData<Int>? {
        return uploadTasks[deviceID]?.getProgressLive()
    }

    fun updateFileStatus(deviceID: String, fileInfo: NVRMediaUploadFileInfo?) {
        uploadTasks[deviceID]?.retryFailed(fileInfo)
    }

    fun completeUpload(deviceID: String) {
        uploadTasks[deviceID]?.start()
    }

    fun getFileGroups(deviceID: String): List<NVRMediaUploadFileGroupInfo> {
        return uploadTasks[deviceID]?.getGroups() ?: ArrayList()
    }

    fun getTaskStatus(deviceID: String): NVRMediaUploadTaskStatus? {
        return uploadTasks[deviceID]?.getTaskStatus()
    }

    /**
     * These getters read stored values only, so they work without a task. When nothing is stored,
     * the counts fall back to 0 and the time to 0L.
     */
    fun hasUploadFileList(deviceID: String): Boolean {
        return preferences.contains(buildKey("UploadFileList", deviceID))
    }

    fun getSuccessCount(deviceID: String): Int {
        return preferences.getInt(buildKey("UploadSuccessCount", deviceID), 0)
    }

    fun getFailCount(deviceID: String): Int {
        return preferences.getInt(buildKey("UploadFailCount", deviceID), 0)
    }

    fun getCompleteTime(deviceID: String): Long {
        return preferences.getLong(buildKey("UploadCompleteTime", deviceID), 0)
    }

    fun clearDevice(deviceID: String, removeTask: Boolean = false) {
        editor.apply {
            remove(buildKey("UploadFileList", deviceID))
            remove(buildKey("UploadCompleteTime", deviceID))
            remove(buildKey("UploadSuccessCount", deviceID))
            remove(buildKey("UploadFailCount", deviceID))
            apply()
        }
        // Stored values are removed first, then the task is reset, and the task leaves the map
        // only when removeTask is true.
        uploadTasks[deviceID]?.reset()
        if (removeTask) uploadTasks.remove(deviceID)
    }

    fun stopAll() {
        // Collect the running tasks first so that clearDevice may remove entries safely
        val keys = uploadTasks.filter {
            getTaskStatus(it.key) == NVRMediaUploadTaskStatus.RUNNING
        }.keys
        keys.forEach {
            clearDevice(it, true)
        }
        // Tasks that were not running lose their map entries here but keep their stored values.
        uploadTasks.clear()
    }

    /**
     * The key includes the name of the current account, so stored values from one account
     * are not found under another.
     */
    fun buildKey(key: String, deviceID: String) = "$key-${ServiceLocator.getAccountService().getAccountName()}-$deviceID"

    fun restoreFileList(deviceID: String) {
        val task = uploadTasks[deviceID] ?: return
        // If nothing is stored or parsing yields null, an empty list is used instead.
        val fileList = TPGson.fromJson<List<NVRMediaUploadFileInfo>>(
            preferences.getString(buildKey("UploadFileList", deviceID), null),
            object : TypeToken<List<NVRMediaUploadFileInfo>>() {}.type
        ) ?: ArrayList<NVRMediaUploadFileInfo>()
        val listMap = HashMap<NVRMediaUploadListStatus, MutableList<NVRMediaUploadFileInfo>>()
        fileList.forEach {
            val status = it.status.toListStatus()
            val list = listMap.getOrPut(status) { arrayListOf() }
            list.add(it)
        }
        // Groups follow the declaration order of NVRMediaUploadListStatus. For example, files
        // holding two statuses give two groups in enum order, whatever order the files were stored
        // in.
        val statusList = listMap.keys.sortedBy { it.ordinal }
        // When nothing was restored, the task's current groups are kept instead of being emptied.
        if (listMap.isEmpty()) {
            return
        }
        // The list returned by getGroups() is cleared and refilled in place, so the task holds the
        // restored groups afterwards.
        task.getGroups().clear()
        statusList.forEach {
            task.getGroups().add(NVRMediaUploadFileGroupInfo(it, listMap[it] ?: ArrayList()))
        }
    }

}

/*
 * Exposes one device's NVR media upload state to the UI by forwarding each upload call to
 * NVRMediaUploadManager keyed by deviceId, so setDeviceId has to run before the other calls.
 * loadFileInfoList takes a snapshot of the device's file groups; the count and selection helpers
 * read only that snapshot, so they reflect the last load. Check marks live on the file objects
 * themselves, and selectedCount publishes how many deletable files are checked.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.filemanager.MultiMediaBean
import tracelog.MethodTrace

class NvrMediaUploadViewModel : BaseUiViewModel() {
    private var deviceId : String = ""
    private var fileList: List<NVRMediaUploadFileGroupInfo> = ArrayList()
    private val selectedCount = MutableLiveData<Int>()

    fun setDeviceId(deviceId: String){
        this.deviceId = deviceId
    }

    fun loadFileInfoList(){
        fileList = NVRMediaUploadManager.getFileGroups(deviceId)
    }


    fun getFileInfoLiveData() : LiveData<NVRMediaUploadFileInfo?>?{
        return NVRMediaUploadManager.getFileLiveData(deviceId)
    }

    fun getTaskStatus() : NVRMediaUploadTaskStatus? = NVRMediaUploadManager.getTaskStatus(deviceId)

    fun getFileList(): List<NVRMediaUploadFileGroupInfo> {
        return fileList
    }

    fun getSelectedCount(): LiveData<Int> = selectedCount

    fun addFileMediaList(mediaList: List<MultiMediaBean>){
        NVRMediaUploadManager.addMediaList(deviceId, mediaList)
    }

    /**
     * Clears the device's entry in the manager only when its task is COMPLETE; in any other state
     * nothing happens.
     */
    fun startUploadAfterCompleteTask(){
        if(getTaskStatus() == NVRMediaUploadTaskStatus.COMPLETE){
            //当前任务已完成
            NVRMediaUploadManager.clearDevice(deviceId)
        }
    }

    /**
     * completeUpload runs only while the task is READY.
     */
    fun completeUploadForReadyTask(){
        if(getTaskStatus() == NVRMediaUploadTaskStatus.READY){
            //当前任务就绪
            NVRMediaUploadManager.completeUpload(deviceId)
        }
    }

    /**
     * With no argument, a null file is passed on to updateFileStatus.
     */
    fun startUpload(file : NVRMediaUploadFileInfo? = null){
        NVRMediaUploadManager.updateFileStatus(deviceId, file)
    }

    fun cancelUpload(){
        NVRMediaUploadManager.restoreFileList(deviceId)
    }

    fun clearFile(){
        NVRMediaUploadManager.startUpload(deviceId)
    }

    fun clearFile(file: NVRMediaUploadFileInfo){
        NVRMediaUploadManager.updateFileInfo(deviceId, file)
    }

    fun toggleSelection(item: NVRMediaUploadFileInfo) {
        // Non-deletable files can be toggled too, but they never count toward selectedCount.
        item.isChecked = !item.isChecked
        updateSelectedCount()
    }

    fun getTotalFileCount(): Int = fileList.flatMap { it.fileList }.size
    fun getDeletableCount(): Int = fileList.flatMap { it.fileList }.count { it.canBeDeleted() }

    fun updateSelectedCount() {
        // Assigns value directly, so this must run on the main thread; e.g. three deletable files
        // with two checked, plus one checked non-deletable file, publish 2.
        selectedCount.value = fileList.flatMap { it.fileList }.count { it.canBeDeleted() && it.isChecked }
    }


    fun isAllDeletableChecked(): Boolean {
        val all = fileList.flatMap { it.fileList }.filter { it.canBeDeleted() }
        // True when there is nothing deletable or every deletable file is checked.
        return all.isEmpty() || all.all { it.isChecked }
    }


    fun setAllChecked(checked: Boolean) {
        // Only deletable files change; the check marks of other files stay as they were.
        val all = fileList.flatMap { it.fileList }.filter { it.canBeDeleted() }
        all.forEach { it.isChecked = checked }
        updateSelectedCount()
    }


}

/*
 * Uploads a list of local songs to a device one song at a time. startUpload sends the first song,
 * and each callback is handled on the main thread by uploadCallbackJob. On a finished song,
 * advanceUpload counts the result, sends the next song and reports progress to the listener.
 * sheetId, sheetIndex and channelIndex should be set before uploading, because they select the
 * target device used by every request. cancelUpload clears uploading so no further songs are sent,
 * and cancels requests for the recorded IDs.
 */
package musicplay.viewmodel

import app.base.BaseUiViewModel
import app.devicehelper.ByteTruncateUtils
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.LocalSongBean
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadMusicManager private constructor() : BaseUiViewModel() {
    var uploading = false
        private set
    var currentIndex: Int = 0
        private set
    private var successCount: Int = 0
    var localSongs: ArrayList<LocalSongBean>? = null
        private set

    interface UploadListener {
        fun onUploadProgress(
            currentIndex: Int,
            successCount: Int,
            success: Boolean,
            code: Int,
            total: Int
        )
    }

    var sheetId = -1L
    var sheetIndex = -1
    var channelIndex = -1

    /**
     * Resolved again on every access, so changing the three indices retargets later requests.
     */
    val deviceSetting: DeviceForSetting
        get() = DeviceSettingManagerImpl.findDeviceForSetting(
            sheetId,
            sheetIndex,
            channelIndex
        )

    private var uploadListener: UploadListener? = null
    /**
     * IDs reported by upload callbacks; cancelUpload passes this set to cancel the matching
     * requests.
     */
    val uploadedIds: HashSet<Long> = HashSet()

    fun addLocalMusicToLibrary(songBean: LocalSongBean) {
        // A null digest is sent as an empty string.
        val md5Str = TPEncryptUtils.getMD5Str(songBean.path)
        TPDownloadManager.uploadFileWithMd5(
            deviceSetting.devID,
            channelIndex,
            sheetIndex,
            songBean.path,
            md5Str ?: "",
            ByteTruncateUtils.truncateToBytes(songBean.getName(), 63),
            songBean.length.toInt(),
            object : DownloadCallbackWithID {
                override fun onCallback(
                    code: Int,
                    index: Int,
                    total: Long,
                    currentPath: String,
                    id: Long
                ) {
                    // Each callback launches a new main-thread coroutine before touching manager
                    // state.
                    CoroutineScope(Dispatchers.Main).launch {
                        this@UploadMusicManager.uploadCallbackJob(
                            id,
                            code,
                            index
                        )
                    }
                }
            })
    }


    fun advanceUpload(success: Boolean, code: Int) {
        // Incremented before the bounds check, so with 3 songs the third completion leaves
        // currentIndex at 3 and sends nothing more.
        currentIndex++
        if (localSongs != null && currentIndex < localSongs!!.size) {
            // 第一首歌返回 -52435 或 -52436 时不再上传后续歌曲
            val isStopCode =
                code == -52435 || code == -52436
            // The next song is skipped if the first song ended with a stop code or if uploading
            // was cleared, but progress is still reported below.
            if (!(isStopCode && currentIndex == 1) && uploading)
                localSongs?.get(currentIndex)?.let { music -> addLocalMusicToLibrary(music) }
        }
        if (success)
            successCount++
        uploadListener?.onUploadProgress(
            currentIndex,
            successCount,
            success,
            code,
            localSongs?.size ?: 0
        )
    }

    fun setLocalSongList(localSongList: ArrayList<LocalSongBean>) {
        this.localSongs = localSongList
    }

    fun setUploadInterface(uploadInterface: UploadListener) {
        this.uploadListener = uploadInterface
    }

    fun startUpload() {
        currentIndex = 0
        successCount = 0
        uploading = true
        // Does nothing when no song list has been set.
        localSongs?.get(0)?.let { localSongBean -> addLocalMusicToLibrary(localSongBean) }
    }

    fun cancelUpload() {
        TPDownloadManager.cancelUploadRequests(
            deviceSetting.devID,
            channelIndex,
            sheetIndex,
            uploadedIds
        )
        uploading = false
        // successCount is left as is here; only startUpload resets it.
        currentIndex = 0
    }
    companion object : BaseSingletonCompanion<UploadMusicManager>() {
        override fun constructInstance() = newInstance()
        fun newInstance() = UploadMusicManager()
    }
}

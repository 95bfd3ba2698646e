/*
 * Holds the thumbnail timeline state for one device channel. loadHighlightTimestamps fills
 * framePictures from a remote timestamp list and reports progress through LiveData. Local
 * screenshot files are then tied to entries, either one at a time through updateFramePicture or in
 * bulk through linkSavedPictures. findEventAt maps a time to a cached cloud storage event. The
 * cache directory is created when the model is built.
 */
package app.playback.cloudlist

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.constants.StoragePaths
import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.FramePicture
import com.jaltatia.filelistplaybackimpl.common.PictureTimeAxisUtils
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils
import java.io.File
import kotlin.math.roundToInt
import briviza.SecurityBulletinManagerImpl

/**
 * 时间轴缩略图的ViewModel
 */
class PictureTimeAxisViewModel : BaseUiViewModel() {
    var pageIndex = 0
    var pageSize = 0
    var pageOffset = 0

    var deviceId: String = ""
    var channelId: Int = 0

    var recordFolder: Long = 0

    var playbackTag: String = ""

    var startTimeMillis: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis

    private val selectedIndexData = MutableLiveData<Int>()

    private val isLoading = MutableLiveData<Boolean>()

    // true: 加载成功，false: 加载失败
    private val isLoaded = MutableLiveData<Boolean>()

    /**
     * Keyed from 0 in the order the timestamps arrive.
     */
    val framePictures = SparseArray<FramePicture>()

    init {
        File(StoragePaths.TIMELINE_CACHE_DIR).mkdirs()
    }

    fun getSelectedIndexLive(): LiveData<Int> = selectedIndexData

    fun getLoadingStateLive(): LiveData<Boolean> = isLoading

    fun getLoadedStateLive(): LiveData<Boolean> = isLoaded

    /**
     * Flattens every cached record group and returns the first event where start ≤ timestamp <
     * end, or null if none matches.
     */
    fun findEventAt(timestamp: Long): CloudStorageEvent? {
        val list = PlaybackCache.cloudStorageRecordGroups
            .flatMap { it.itemInfos }
        return list.firstOrNull {
            val start = it.startTimeStamp
            val end = it.endTimeStamp
            timestamp in start until end
        }
    }

    /**
     * 加载时间轴缩略图的时间戳
     */
    fun loadHighlightTimestamps(deviceId: String, channelId: Int, startTime: Long) {
        // LiveData setters are called here and in the callback, so this must run on the main
        // thread.
        isLoading.value = false

        SecurityBulletinManagerImpl.reqGetCurrentSecurityBulletinEventTimeStampList(
            viewModelScope,
            deviceId,
            channelId,
            startTime
        ) { resultCode, result, _ ->
            if (resultCode == 0) {
                // A success with a null or empty list changes neither LiveData.
                result?.imgTimestamps?.let {
                    if (it.isNotEmpty()) {
                        var i = 0
                        for (strTime in it) {
                            // Entry i is stored under key i, with i + 1 passed as the
                            // constructor's first argument.
                            framePictures.append(i, FramePicture(i + 1, "", strTime.toLongSafe()))
                            i++
                        }
                        isLoading.value = true
                        isLoaded.value = true
                    }
                }
            } else {
                isLoaded.value = false
            }
        }
    }

    /**
     * 更新时间轴截图
     */
    fun updateFramePicture(framePicture: FramePicture) {
        // Only sets the path when an entry exists at that key, but the selected index is published
        // either way.
        framePictures[framePicture.index]?.saveUrl = framePicture.saveUrl
        selectedIndexData.value = framePicture.index
    }

    fun setDeviceId(deviceID: String, channelId: Int) {
        this.deviceId = deviceID
        this.channelId = channelId
    }

    /**
     * 关联截图
     */
    fun linkSavedPictures(targetList: MutableList<FramePicture>) {
        val folder =
            File("${StoragePaths.TIMELINE_CACHE_DIR}${File.separator}${recordFolder}")
        if (!folder.exists()) {
            return
        }
        // 获取截图起始时间戳
        val startTimestamp = PictureTimeAxisUtils.getStartTimestamp(
            BaseApplication.BASEINSTANCE,
            recordFolder,
            deviceId,
            channelId
        )

        // A zero start timestamp counts as unknown, and no files are linked.
        if (startTimestamp == 0L) {
            return
        }
        for (file in folder.listFiles()) {
            val fileName = file.name
            val name =
                fileName.substring(
                    0,
                    fileName.indexOf(".")
                )
            // Only files whose name before the first dot contains deviceId_channelId_ are used;
            // the third underscore part is a millisecond timestamp.
            if (name.contains(deviceId + "_" + channelId + "_")) {
                val split = name.split("_")
                // The offset from the start is rounded to whole seconds to give the target index.
                // For example, a start of 1000000 and a file stamp of 1003400 give 3.4, which
                // becomes 3.
                val index = (
                    (((if (split.size > 2) split[2].toLong() else 0L) - startTimestamp) / 1000.0)
                ).roundToInt()

                // Indexes outside targetList, negative ones included, are skipped.
                val framePicture = targetList.getOrNull(index) ?: continue
                val absolutePath = file.absolutePath
                framePicture.saveUrl = absolutePath
            }
        }
    }

    companion object
}

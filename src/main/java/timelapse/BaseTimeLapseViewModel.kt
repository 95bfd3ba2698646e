/*
 * Tracks the state behind the time-lapse screens: the selected device (deviceId, channel,
 * streamType), the shared mission list, the current mission, and the downloads of mission videos
 * and photos. A mission video is fetched in two steps. First, reqDownloadMissionVideo searches
 * playback on the IO dispatcher for an item covering the mission. Then downloadVideo starts the
 * transfer and turns the downloader's callbacks into the status, progress, size, speed and
 * failCode LiveData. Photo requests go through downloadPicture, and their ids are kept so
 * onCleared can cancel them along with the video. The device fields must be set before either lazy
 * device lookup first runs.
 */
package timelapse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.PlaybackSearchUtils
import app.event.DeviceWakeUpViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Open so screens can subclass it; DeviceWakeUpViewModel supplies requestWakeUp, updateBaseUIState
 * and the onWakeUpStateChanged hook overridden below.
 */
open class BaseTimeLapseViewModel : DeviceWakeUpViewModel() {
    init {
        MethodTrace.enter(94159)
    }

    /**
     * Ids of pending photo requests: downloadPicture adds them, a type 7 callback for an id
     * removes it, and onCleared cancels whatever is left.
     */
    val downloadIds: HashSet<Long> = HashSet()

    /**
     * Reads through to TimeLapseMissionHolder on every access, so all view models share and mutate
     * one list, and a list replaced in the holder is seen on the next read.
     */
    val missions: ArrayList<TimeLapseMission>
        get() {
            MethodTrace.enter(94164)
            val sharedMissions = TimeLapseMissionHolder.missions
            MethodTrace.exit(94164)
            return sharedMissions
        }

    /** The screens' name for [missions]. */
    val missionList: ArrayList<TimeLapseMission>
        get() = missions

    val albumService: AlbumService =
        ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService

    /**
     * Stays -1 until a screen sets it; the playback search clamps it to 0, while the downloads
     * pass it unchanged.
     */
    var channel: Int = -1

    var deviceId: String = ""

    val deviceInfoService: DeviceInfoServiceForCloudStorage =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage

    /**
     * Built on first access from the deviceId, channel and streamType current at that moment;
     * changing them afterwards does not rebuild it.
     */
    val deviceForCloudStorage: DeviceForCloudStorage by lazy {
        MethodTrace.enter(94123)
        MethodTrace.enter(94122)
        val devCloudStorageInfo = deviceInfoService.getCloudStorageDevice(deviceId, channel, streamType)
        MethodTrace.exit(94122)
        MethodTrace.exit(94123)
        devCloudStorageInfo
    }

    private val deviceForSetting: DeviceForSetting by lazy {
        MethodTrace.enter(94126)
        MethodTrace.enter(94125)
        val deviceSetting = deviceSettingService.getDeviceForSetting(deviceId, channel, streamType)
        MethodTrace.exit(94125)
        MethodTrace.exit(94126)
        deviceSetting
    }

    /**
     * Id of the running video download, or -1 when there is none; resetting it makes
     * cancelDownload return early and makes the video callback drop later events.
     */
    private var downloadId: Long = -1

    private val _failCode: MutableLiveData<Int> = MutableLiveData()
    val failCode: LiveData<Int>
        get() = _failCode

    private val _progress: MutableLiveData<Int> = MutableLiveData()
    val progress: LiveData<Int>
        get() = _progress

    var selectedPosition: Int = 0

    private val _size: MutableLiveData<Long> = MutableLiveData()
    val size: LiveData<Long>
        get() = _size

    private val _speed: MutableLiveData<Int> = MutableLiveData()
    val speed: LiveData<Int>
        get() = _speed

    private val _status: MutableLiveData<Int> = MutableLiveData()
    val status: LiveData<Int>
        get() = _status

    var streamType: Int = -1

    /**
     * Mission end in milliseconds: videoEndTime is in seconds, so 1,200 becomes 1,200,000; with no
     * mission it is 0.
     */
    val videoEndTimeMillis: Long
        get() {
            MethodTrace.enter(94163)
            val millis = (mission?.videoEndTime ?: 0L) * 1000
            MethodTrace.exit(94163)
            return millis
        }

    val videoStartTimeMillis: Long
        get() {
            MethodTrace.enter(94162)
            val millis = (mission?.videoStartTime ?: 0L) * 1000
            MethodTrace.exit(94162)
            return millis
        }

    var mission: TimeLapseMission? = null

    /**
     * Zero until loadOperateNumMax copies it from the device's time-lapse capability.
     */
    var operateNumMax: Int = 0
        private set

    companion object {
        init {
            MethodTrace.enter(94178)
            MethodTrace.exit(94178)
        }
    }

    init {
        MethodTrace.exit(94159)
    }

    /**
     * Calling this again, or after the download finished or failed, finds downloadId negative and
     * does nothing.
     */
    fun cancelDownload() {
        MethodTrace.enter(94172)
        if (downloadId < 0) {
            MethodTrace.exit(94172)
            return
        }
        TPDownloadManager.cancelVideoDownloadRequest(longArrayOf(downloadId))
        downloadId = -1L
        MethodTrace.exit(94172)
    }

    /**
     * Moves a photo callback onto viewModelScope, so the caller hears it on the main dispatcher
     * and not after the view model is cleared. Type 5 is forwarded only if
     * TPFileUtils.verifyImgValid accepts the file; otherwise it is re-sent as type 6 with errCode
     * -1. Type 6 is forwarded unchanged, type 7 only drops the id from downloadIds, and other
     * types are not forwarded.
     */
    private fun startDownloadCoroutine(type: Int, errCode: Int, size: Long, filePath: String, id: Long, callback: DownloadCallbackWithID) {
        MethodTrace.enter(94176)
        viewModelScope.launch {
            if (type == 5 || type == 6) {
                if (type != 5 || TPFileUtils.verifyImgValid(filePath, true)) {
                    callback.onCallback(type, errCode, size, filePath, id)
                    return@launch
                } else {
                    callback.onCallback(6, -1, size, filePath, id)
                    return@launch
                }
            } else if (type == 7 && downloadIds.contains(id)) {
                downloadIds.remove(id)
            }
        }
        MethodTrace.exit(94176)
    }

    fun downloadPicture(picId: String, fileTime: Long, callback: DownloadCallbackWithID): Long {
        MethodTrace.enter(94173)
        val requestId = TPDownloadManager.requestTimeLapsePhoto(deviceId, channel, streamType, picId, fileTime, object : DownloadCallbackWithID {
            override fun onCallback(type: Int, errCode: Int, size: Long, currentPath: String, id: Long) {
                MethodTrace.enter(94154)
                startDownloadCoroutine(type, errCode, size, currentPath, id, callback)
                MethodTrace.exit(94154)
            }

        })
        // Recorded so onCleared can cancel the request if the view model goes away first.
        downloadIds.add(requestId)
        MethodTrace.exit(94173)
        return requestId
    }

    fun downloadVideo(downloadItem: PlaybackSearchVideoItemInfo) {
        MethodTrace.enter(94171)
        // Times go from seconds to milliseconds, and the item's size is passed as the expected
        // size; the callback publishes through postValue, which accepts calls from any thread.
        downloadId = TPDownloadManager.downloadReqVideo(deviceId, intArrayOf(channel), streamType, downloadItem.startTime * 1000L, downloadItem.endTime * 1000L, intArrayOf(downloadItem.type), "", downloadItem.size.toLong(), object : DownloadCallback {
            override fun onCallback(type: Int, errCode: Int, totalSize: Long, currentPath: String) {
                MethodTrace.enter(94139)
                // Events that arrive after cancelDownload, or after a finished or failed result
                // reset the id, are dropped.
                if (downloadId < 0) {
                    MethodTrace.exit(94139)
                    return
                }
                // Types 6 and 7 end the download with failCode set; errCode -17 maps to status 4,
                // and any other code maps to 3.
                if (type == 6 || type == 7) {
                    _failCode.postValue(errCode)
                    if (errCode == -17) {
                        _status.postValue(4)
                    } else {
                        _status.postValue(3)
                    }
                    downloadId = -1L
                }
                // Type 5 saves the file into the local album for this device and channel, then
                // reports status 5.
                if (type == 5) {
                    albumService.localAlbumSaveFile(currentPath, 1, deviceForCloudStorage.getDevID(), channel, deviceForCloudStorage.isSupportPrivacyCover(), false, false)
                    _status.postValue(5)
                    downloadId = -1L
                }
                // For type 2, errCode carries progress. Example: an item size of 1000, errCode 40
                // and totalSize 20 give 1000 * 60 / 2000 = 30; the totalSize check avoids dividing
                // by zero.
                if (type == 2) {
                    _progress.postValue(errCode)
                    _size.postValue(totalSize)
                    if (totalSize > 0L) {
                        _speed.postValue((downloadItem.size * (100 - errCode) / (100 * totalSize)).toInt())
                    }
                }
                MethodTrace.exit(94139)
            }
        })
        // A negative id is reported at once as status 3, and any other id as 2 (running); value
        // must be set on the main thread.
        if (downloadId < 0) {
            _status.value = 3
        } else {
            _status.value = 2
        }
        MethodTrace.exit(94171)
    }

    /**
     * The screens' loading state: [loadingText] shows the loading dialog (an empty text, a plain
     * one), [dismissLoading] hides it, [toastText] shows a toast.
     */
    fun updateLoadingStatus(loadingText: String? = null, dismissLoading: Boolean = false, toastText: String? = null) {
        updateBaseUIState(loadingText, dismissLoading, toastText)
    }

    /**
     * Reading the capability forces the lazy deviceForCloudStorage lookup if it has not run yet.
     */
    fun loadOperateNumMax() {
        MethodTrace.enter(94169)
        operateNumMax = deviceForCloudStorage.getTimeLapseCapability().operateNumMax
        MethodTrace.exit(94169)
    }

    public override fun onCleared() {
        MethodTrace.enter(94168)
        super.onCleared()
        TPDownloadManager.cancelPhotoThumbRequests(downloadIds)
        cancelDownload()
        MethodTrace.exit(94168)
    }

    /**
     * Wake-up is requested only when the device settings enable it; the first call builds the lazy
     * deviceForSetting.
     */
    override fun onWakeUpStateChanged(wakeUpState: Boolean) {
        MethodTrace.enter(94175)
        if (deviceForSetting.isDeviceWakeUpEnable()) {
            requestWakeUp(deviceForSetting, streamType, wakeUpState)
        }
        MethodTrace.exit(94175)
    }

    fun reqDownloadMissionVideo(mission: TimeLapseMission) {
        MethodTrace.enter(94170)
        // A zero start or end time leaves nothing to fetch, so status is left untouched.
        if (mission.videoStartTime == 0L || mission.videoEndTime == 0L) {
            MethodTrace.exit(94170)
            return
        }
        // Status then moves from 0 (searching) to 1 (search returned), then to 2 from
        // downloadVideo, and ends in 3, 4 or 5.
        _status.value = 0
        viewModelScope.launch(Dispatchers.IO) {
            // Channel is clamped to 0 here because it may still be -1.
            val searchResult: Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?> = PlaybackSearchUtils.searchPlaybackVideos(deviceId, channel.coerceAtLeast(0), streamType, intArrayOf(88), mission.videoStartTime * 1000L, mission.videoEndTime * 1000L, mediaSubType = 3)
            // Back on the main thread, since LiveData.value may only be set there.
            withContext(Dispatchers.Main) {
                var downloadItem: PlaybackSearchVideoItemInfo? = null
                _status.value = 1
                if (searchResult.first < 0) {
                    _status.value = 3
                } else {
                    val items = searchResult.second
                    if (items != null) {
                        // First video whose time range covers the whole mission
                        downloadItem = items.firstOrNull { item ->
                            item.startTime <= mission.videoStartTime && item.endTime >= mission.videoEndTime
                        }
                    }
                    // Only a covering item with a positive type is downloaded; anything else ends
                    // with status 3.
                    if (downloadItem != null && downloadItem.type > 0) {
                        downloadVideo(downloadItem)
                    } else {
                        _status.value = 3
                    }
                }
            }
        }
        MethodTrace.exit(94170)
    }
}

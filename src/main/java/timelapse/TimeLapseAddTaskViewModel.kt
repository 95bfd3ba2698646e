/*
 * Backs the screen that creates or edits a time-lapse filming task. It keeps the start time, end
 * time, shot interval, fps and storage choice in LiveData and plain fields, and derives shot count
 * and clip length from them. loadMission picks a path: local mode fetches the device storage list
 * and maps its first entry to an SdCardState, while cloud mode first reads the existing mission to
 * prefill the fields and then fetches the storage list too. requestAddTask sends the current
 * values in seconds to TimeLapseManager and signals completion through the submitting LiveData. A
 * main-thread Handler runs delayed shot-count refreshes, and onCleared removes them and cancels
 * the shop-link request.
 */
package timelapse

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import briviza.TimeLapseManager
import briviza.VisitorContext
import app.async.ResponseCallback
import app.callback.RequestCallback
import devicesetting.DeviceSettingManagerImpl
import java.util.ArrayList
import kotlin.math.floor

class TimeLapseAddTaskViewModel : BaseTimeLapseViewModel() {

    /**
     * Chooses the branch in loadMission and defaults to the storage-list-only path.
     */
    private var isLocalStorage = true

    /**
     * Read from the capability on the first getMinInterval call and then cached for this
     * ViewModel's life; the maximum below works the same way.
     */
    private val minIntervalLazy: Lazy<Int> = lazy { deviceForCloudStorage.getTimeLapseCapability().intervalMin }

    private val maxIntervalLazy: Lazy<Int> = lazy { deviceForCloudStorage.getTimeLapseCapability().intervalMax }

    // Default end time: 30 minutes from creation
    private val defaultEndMillis = System.currentTimeMillis() + 1800000

    /**
     * Set from the UI or inferred in fetchCloudMission; here it is only stored and reported and
     * changes no computed value.
     */
    private var isCustomInterval = false

    /**
     * Replaced whole by fetchStorageList or setStorageList; getResultState reads only index 0.
     */
    private var storageList = arrayListOf<DevStorageInfoForFileList>()

    private var shopLink = ""

    /**
     * Sent as-is to setFilmingMission; fetchCloudMission overwrites it with the mission's value,
     * or 1 when that is null.
     */
    private var storageLocation = 1

    /**
     * Frames per second, sent with the mission and used to turn a shot count into a clip length.
     */
    private var fps = 15

    /**
     * Bound to the main looper so the posted refreshShotCounts can set LiveData values directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Interval in seconds; 20 is also the fallback in getIntervalSeconds.
     */
    private val intervalData = MutableLiveData(20)

    // -1 means the task starts immediately
    private val startTimeData = MutableLiveData(-1L)

    /**
     * Empty until set, and getEndTimeMillis then falls back to the fixed default end.
     */
    private val endTimeData = MutableLiveData<Long>()

    private val filmNumData = MutableLiveData<Int>()

    private val progressData = MutableLiveData<Long>()

    private val resultData = MutableLiveData<SdCardState>()

    private val discoverDoneData = MutableLiveData(false)

    private val submittingData = MutableLiveData(false)

    fun setLocalStorage(isLocal: Boolean) { isLocalStorage = isLocal }

    fun isLocalStorageMode(): Boolean = isLocalStorage

    fun setStorageLocation(location: Int) { storageLocation = location }

    fun setFps(fps: Int) {
        this.fps = fps
    }

    fun setCustomInterval(custom: Boolean) { isCustomInterval = custom }

    fun setEndTime(ts: Long) { endTimeData.value = ts }

    fun refreshShotCounts() {
        // Recomputed from the current start, end and interval: with the start at now, the end 1800
        // s away and a 20 s interval, the count is 1800 / 20 + 1 = 91.
        val count = getRemainingShots()
        filmNumData.value = count
        // Whole seconds of clip, rounded down: 91 shots at 15 fps give floor(6.07) = 6.
        progressData.value = floor(count.toDouble() / fps).toLong()
    }

    fun setInterval(sec: Int, custom: Boolean) {
        isCustomInterval = custom
        intervalData.value = sec
    }

    fun setStartTime(ts: Long) { startTimeData.value = ts }

    fun isCustomIntervalSet(): Boolean = isCustomInterval

    fun requestAddTask() {
        // Submits only for the -1 immediate start or a start still in the future; a past start
        // sends nothing and shows the message for that error code.
        if (isUnlimited() || getStartTimeMillis() >= System.currentTimeMillis()) {
            // Times go out in whole seconds (millis / 1000), and the shot count is computed again
            // here rather than read from filmNumData.
            TimeLapseManager.setFilmingMission(
                viewModelScope,
                deviceId,
                channel,
                streamType,
                getStartTimeMillis() / 1000,
                getEndTimeMillis() / 1000,
                getIntervalSeconds(),
                storageLocation,
                getRemainingShots(),
                fps,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        updateLoadingStatus("")
                        // Resets the flag so observers see a fresh false-to-true change on
                        // success.
                        submittingData.value = false
                    }
                    override fun callback(errorCode: Int, res: String, error: String) {
                        if (errorCode == 0) {
                            // Waits one second off the main thread, then switches to Main because
                            // LiveData.value must be set there.
                            viewModelScope.launch(Dispatchers.IO) {
                                delay(1000)
                                withContext(Dispatchers.Main) {
                                    updateLoadingStatus(dismissLoading = true)
                                    submittingData.value = true
                                }
                            }
                        } else {
                            updateLoadingStatus(dismissLoading = true,
                                toastText = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                }
            )
        } else {
            // The chosen start time has already passed
            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(-69851))
        }
    }

    /**
     * Local mode fetches only the storage list; cloud mode fetches the mission first and the
     * storage list from its callback.
     */
    fun loadMission() = if (isLocalStorage) fetchStorageList() else fetchCloudMission()

    fun fetchStorageList() {
        deviceSettingService.devGetStorageFileList(
            viewModelScope, deviceId, channel, streamType,
            object : RequestCallback<ArrayList<DevStorageInfoForFileList>> {
                override fun onRequest() { updateLoadingStatus("") }
                override fun callback(errorCode: Int, res: ArrayList<DevStorageInfoForFileList>?, error: String?) {
                    updateLoadingStatus(dismissLoading = true)
                    if (errorCode == 0) {
                        // A null list becomes empty, which getResultState maps to NONE.
                        storageList = res ?: arrayListOf()
                        resultData.value = getResultState()
                    } else {
                        updateLoadingStatus(toastText =
                            TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            }
        )
    }

    fun fetchCloudMission() {
        TimeLapseManager.getFilmingMissionInfo(
            viewModelScope, deviceId, channel, streamType, true,
            object : ResponseCallback<String> {
                override fun onRequest() { updateLoadingStatus("") }
                override fun callback(errorCode: Int, res: String, error: String) {
                    if (errorCode == 0) {
                        val bean = TPGson.fromJson(res, DevGetFilmingMissionResp::class.java)
                        val m = bean?.filmingMissionBean?.filmingMission
                        if (m != null) {
                            // Mission times arrive in seconds and are scaled to milliseconds to
                            // match the other time values here.
                            m.startTime?.let { startTimeData.value = it.toLong() * 1000 }
                            m.endTime?.let { endTimeData.value = it.toLong() * 1000 }
                            val itv = m.interval
                            // Any interval outside the preset choices counts as custom
                            isCustomInterval = itv != 20 && itv != 60 && itv != 900 && itv != 3600
                            intervalData.value = itv
                            filmNumData.value = m.filmNum
                            // Null fields fall back to the same defaults as the field
                            // initializers.
                            storageLocation = m.storageLocation ?: 1
                            fps = m.fpsNum ?: 15
                        }
                    }
                    // Runs on success and failure alike, so the storage state still loads when the
                    // mission read fails; a failed mission read shows no message.
                    fetchStorageList()
                }
            }
        )
    }

    fun getStartTimeMillis(isFormatting: Boolean = false): Long {
        val cur = System.currentTimeMillis()
        return startTimeData.value?.let { t ->
            if (t == -1L) {
                // With isFormatting the immediate start is returned as ten minutes ahead (600000
                // ms); otherwise it is the current time, so durations count from now.
                if (isFormatting) cur + 600000 else cur
            } else t
        } ?: cur
    }

    /**
     * Unlike getStartTimeMillis, returns the raw value and keeps -1 for an immediate start.
     */
    fun getStartTimeValue(): Long = startTimeData.value ?: -1L

    fun getStartTimeLiveData(): LiveData<Long> = startTimeData

    fun getEndTimeMillis(): Long = endTimeData.value ?: defaultEndMillis

    fun getEndTimeLiveData(): LiveData<Long> = endTimeData

    fun getDefaultEndMillis(): Long = defaultEndMillis

    /**
     * True only while the start holds -1.
     */
    fun isUnlimited(): Boolean = startTimeData.value == -1L

    /**
     * Truncated to whole seconds, and negative if the end is before the start.
     */
    fun getRemainingSeconds(): Int = ((getEndTimeMillis() - getStartTimeMillis()) / 1000).toInt()

    /**
     * The +1 counts the shot at the start time: 60 s at a 20 s interval gives 60 / 20 + 1 = 4.
     */
    fun getRemainingShots(): Int = getRemainingSeconds() / getIntervalSeconds() + 1

    fun getFilmNumLiveData(): LiveData<Int> = filmNumData

    fun getProgressLiveData(): LiveData<Long> = progressData

    fun getDiscoverDoneLiveData(): LiveData<Boolean> = discoverDoneData

    fun getSubmittingLiveData(): LiveData<Boolean> = submittingData

    fun getIntervalSeconds(): Int = intervalData.value ?: 20

    fun getIntervalLiveData(): LiveData<Int> = intervalData

    fun getMinInterval(): Int = minIntervalLazy.value

    fun getMaxInterval(): Int = maxIntervalLazy.value

    // Maps the first storage's status code to the displayed state
    fun getResultState(): SdCardState = when {
        // An empty list gives NONE before any status is read.
        storageList.isEmpty() -> SdCardState.NONE
        else -> when (storageList[0].status) {
            0, 5, 8 -> SdCardState.NONE
            1 -> SdCardState.UNFORMAT
            2, 3, 4, 7, 10 -> SdCardState.NORMAL
            else -> SdCardState.ABNORMAL
        }
    }

    fun getShopLink(): String = shopLink

    fun getResultLiveData(): LiveData<SdCardState> = resultData

    fun requestShopLink() {
        // The string tag passed last must match the one cancelled in onCleared.
        DeviceSettingManagerImpl.reqGetThirdPartyShopLink(
            intArrayOf(0),
            object : ResponseCallback<String> {
                // Clears the done flag before the request so a later true is a fresh signal.
                override fun onRequest() { updateLoadingStatus(""); discoverDoneData.value = false }
                override fun callback(errorCode: Int, res: String, error: String) {
                    updateLoadingStatus(dismissLoading = true)
                    if (errorCode == 0) {
                        setShopLink(res); discoverDoneData.value = true
                    } else {
                        updateLoadingStatus(toastText =
                            TPNetworkContext.getErrorMessage(errorCode, 4))
                    }
                }
            },
            "TimeLapseAddTaskViewModel_cloudDiscoverSubReqGetThirdPartyShopLink"
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Drops any pending refresh so it cannot run after the ViewModel is gone.
        handler.removeCallbacksAndMessages(null)
        // Cancels by the same tag that requestShopLink passes.
        VisitorContext.cancelJobs(
            listOf("TimeLapseAddTaskViewModel_cloudDiscoverSubReqGetThirdPartyShopLink")
        )
    }

    fun setStorageList(list: ArrayList<DevStorageInfoForFileList>) { storageList = list }

    fun setShopLink(link: String) { shopLink = link }

    fun scheduleRefresh() {
        // Clears earlier posts first, so at most one refresh is pending.
        handler.removeCallbacksAndMessages(null)
        // Posts one refresh after one interval, e.g. 20000 ms for 20 s, only for an immediate
        // start with more than one interval left; refreshShotCounts does not post again, so each
        // further refresh needs another call here.
        if (isUnlimited() && getRemainingSeconds() > getIntervalSeconds()) {
            handler.postDelayed({ refreshShotCounts() }, getIntervalSeconds() * 1000L)
        }
    }

    companion object

    /** Whether the page adds a new task (true) or edits the filming one (false). */
    var isAddTask = true
}

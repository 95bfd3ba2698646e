/*
 * Tracks one time-lapse filming mission on a device channel and publishes its status, countdowns,
 * battery, storage and download progress as LiveData. bindDevice must run first: it sets
 * cloudStorage, and every request method returns early while that is null. loadMissionStatus reads
 * the status and then either calls startTimeLapse or chains into loadMission, which reads the
 * mission times and starts a once-a-second countdown on a main-thread Handler. That countdown
 * advances missionStatus by itself, and onCleared removes any pending ticks.
 */
package timelapse

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.SimpleCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.bean.FilmingMission
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.bean.BatteryResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import briviza.TimeLapseManager

class TimeLapseTaskDetailViewModel : BaseTimeLapseViewModel() {

    companion object {
        private val TAG: String = TimeLapseTaskDetailViewModel::class.java.simpleName
    }

    /**
     * Runs on the main looper so the countdown ticks can set LiveData values directly; it carries
     * only countdown ticks, so removing all its callbacks stops the countdown.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Null until bindDevice finds a device; each loader checks it before sending anything.
     */
    private var cloudStorage: DeviceForCloudStorage? = null
    /**
     * Defaults to 5 until loadBatteryInfo reads the device's own low-battery setting.
     */
    private var lowBatteryPercent = 5
    private var timeLapseMission: TimeLapseMission? = null
    private var inProgress = false
    private var currentFilmNum: Int = 0
    private var currentVideoDuration: Int = 0

    private val missionStatus = MutableLiveData<Int>()
    private val filmingMission = MutableLiveData<FilmingMission?>()
    /**
     * Both countdowns are in milliseconds and become null when no mission or no time is known.
     */
    private val startCountdown = MutableLiveData<Long?>(0L)
    private val endCountdown = MutableLiveData<Long?>(0L)
    /**
     * 0 means no outcome yet; startTimeLapse sets 4, 2 or 5 on success.
     */
    private val result = MutableLiveData<Int>(0)
    private val storageAvailable = MutableLiveData<Boolean>(false)
    /**
     * First is the battery percent, second whether the device is charging.
     */
    private val batteryState = MutableLiveData<Pair<Int, Boolean>>()
    /**
     * First is a phase (0 requested, 1 still polling, 2 finished, 3 error), second a percent from
     * 0 to 100.
     */
    private val downloadProgress = MutableLiveData<Pair<Int, Int>>()
    private val loadFinished = MutableLiveData<Boolean>(false)

    /**
     * Stores the ids and resolves the cloud storage device; without a match the request methods
     * below do nothing.
     */
    fun bindDevice(deviceId: String, channel: Int, streamType: Int) {
        this.deviceId = deviceId
        this.channel = channel
        this.streamType = streamType
        cloudStorage = deviceInfoService.getCloudStorageDevice(deviceId, channel, streamType)
    }

    val coverUri: String?
        get() = cloudStorage?.getCoverUri()

    val timeLapseFilmMinNum: Int?
        get() = cloudStorage?.getTimeLapseFilmMinNum()

    val statusLiveData: LiveData<Int>
        get() = missionStatus

    val missionLiveData: LiveData<FilmingMission?>
        get() = filmingMission

    val startCountdownLiveData: LiveData<Long?>
        get() = startCountdown

    val endCountdownLiveData: LiveData<Long?>
        get() = endCountdown

    val resultLiveData: LiveData<Int>
        get() = result

    val storageAvailableLiveData: LiveData<Boolean>
        get() = storageAvailable

    val batteryStateLiveData: LiveData<Pair<Int, Boolean>>
        get() = batteryState

    val progressLiveData: LiveData<Pair<Int, Int>>
        get() = downloadProgress

    val loadFinishedLiveData: LiveData<Boolean>
        get() = loadFinished

    val lowBatteryPercentValue: Int
        get() = lowBatteryPercent

    val isInProgress: Boolean
        get() = inProgress

    val currentFilmNumValue: Int
        get() = currentFilmNum

    val currentVideoDurationValue: Int
        get() = currentVideoDuration

    val timeLapseMissionValue: TimeLapseMission?
        get() = timeLapseMission

    fun refreshStorageState() {
        // When cloudStorage is null, storageAvailable keeps its previous value; an empty storage
        // list gives false.
        cloudStorage?.let { cloud ->
            val storageInfoList = deviceSettingService.getStorageInfos(
                cloud.getDevID(),
                streamType,
                cloud.getChannelId()
            )
            storageAvailable.value = if (storageInfoList.isNotEmpty()) {
                // Storage statuses that count as usable
                val availableList = arrayOf(0, 5, 8)
                // Only the first storage entry decides availability; any further entries are
                // ignored.
                val info = storageInfoList[0]
                availableList.contains(info.status)
            } else {
                false
            }
        }
    }

    /**
     * Step one of the load chain. On success it records currentFilmNum and then either starts the
     * time-lapse at once or sets the status and calls loadMission. On failure it ends loading here
     * and marks the load finished.
     */
    fun loadMissionStatus(
        showLoading: Boolean = true,
        startAfterLoad: Boolean = false
    ) {
        cloudStorage ?: return
        TimeLapseManager.getFilmingMissionInfo(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType,
            false,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    if (showLoading) {
                        updateLoadingStatus("")
                    }
                }

                override fun callback(
                    errorCode: Int,
                    responseJson: String,
                    errorMsg: String
                ) {
                    if (errorCode == 0) {
                        val response = TPGson.fromJson(responseJson, DevGetFilmingMissionResp::class.java)
                        // A response without these fields counts as 0 films, which makes a later
                        // fast-mode start choose result 4.
                        currentFilmNum = response?.filmingMissionBean?.filmingMissionStatus?.currentFilmNum ?: 0
                        // Starting directly skips updating the duration, the status and the
                        // mission details.
                        if (startAfterLoad) {
                            startTimeLapse()
                        } else {
                            currentVideoDuration = response?.filmingMissionBean?.filmingMissionStatus?.currentVideoDuration ?: 0
                            // The status is set before loadMission because updateCountdowns reads
                            // missionStatus to pick which countdown to compute.
                            missionStatus.value = response?.filmingMissionBean?.filmingMissionStatus?.currentStatus ?: 0
                            // The loading indicator is left showing here; loadMission dismisses
                            // it.
                            loadMission(showLoading)
                        }
                    } else {
                        if (showLoading) {
                            updateLoadingStatus(dismissLoading = true)
                        }
                        updateLoadingStatus(
                            toastText = TPNetworkContext.getErrorMessage(errorCode)
                        )
                        loadFinished.value = true
                    }
                }
            }
        )
    }

    /**
     * Fetches the mission details. On success it stores them and restarts the countdown; on any
     * outcome it dismisses the loading indicator when asked to and sets loadFinished.
     */
    fun loadMission(showLoading: Boolean) {
        cloudStorage ?: return
        TimeLapseManager.getFilmingMissionInfo(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType,
            true,
            object : ResponseCallback<String> {
                override fun onRequest() {
                }

                override fun callback(
                    errorCode: Int,
                    responseJson: String,
                    errorMsg: String
                ) {
                    if (showLoading) {
                        updateLoadingStatus(dismissLoading = true)
                    }
                    if (errorCode == 0) {
                        val response = TPGson.fromJson(responseJson, DevGetFilmingMissionResp::class.java)
                        filmingMission.value = response?.filmingMissionBean?.filmingMission
                        // Must run after filmingMission is set, since both countdowns are computed
                        // from its start and end times.
                        updateCountdowns()
                    } else {
                        updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    loadFinished.value = true
                }
            }
        )
    }

    /**
     * Recomputes the countdown from the clock and restarts the tick chain. Times are treated as
     * epoch seconds: a startTime 90 s in the future gives 90000 ms. For any status other than 1 or
     * 2, no countdown changes and the posted tick ends at once.
     */
    fun updateCountdowns() {
        // Removes earlier ticks so that repeated loads never run two countdown chains at the same
        // time.
        handler.removeCallbacksAndMessages(null)
        if (missionStatus.value == 1) {
            startCountdown.value = filmingMission.value?.startTime?.let { it.toLong() * 1000L - System.currentTimeMillis() }
        } else if (missionStatus.value == 2) {
            endCountdown.value = filmingMission.value?.endTime?.let { it.toLong() * 1000L - System.currentTimeMillis() }
        }
        // The first tick runs on a later pass of the main loop and subtracts its 1000 ms then.
        handler.post(::tickCountdown)
    }

    // Counts down once a second: status 1 waits for the start time and then
    // becomes 2, status 2 waits for the end time and then becomes 3.
    fun tickCountdown() {
        if (missionStatus.value == 1) {
            // Each tick subtracts a fixed 1000 ms rather than reading the clock again. Example:
            // 2500 goes to 1500, then 500, then -500, and the status switches to 2 on the third
            // tick. A null countdown stays null.
            startCountdown.value = startCountdownLiveData.value?.minus(1000)
            if (startCountdown.value != null && startCountdown.value!! <= 0) {
                missionStatus.value = 2
                // The end countdown is taken fresh from the clock at the moment filming is deemed
                // to start.
                endCountdown.value = filmingMission.value?.endTime?.let { it.toLong() * 1000L - System.currentTimeMillis() }
            }
            // Reposts while the status is 1 or 2. Once the status becomes 3, the next tick matches
            // no branch and the chain stops.
            handler.postDelayed(this::tickCountdown, 1000L)
        } else if (missionStatus.value == 2) {
            endCountdown.value = endCountdownLiveData.value?.minus(1000)
            if (endCountdown.value != null && endCountdown.value!! <= 0) {
                missionStatus.value = 3
            }
            handler.postDelayed(this::tickCountdown, 1000L)
        }
    }

    /**
     * inProgress is set before the null check, so it becomes true even when no request is sent.
     * The request goes through stopFilmingMission, and the outcome code is published through
     * result.
     */
    fun startTimeLapse(fastMode: Boolean = true) {
        result.value = 0

        inProgress = true
        cloudStorage ?: return
        TimeLapseManager.stopFilmingMission(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    updateLoadingStatus("")
                }

                override fun callback(
                    errorCode: Int,
                    responseJson: String,
                    errorMsg: String
                ) {
                    updateLoadingStatus(dismissLoading = true)
                    if (errorCode == 0) {
                        // Example: in fast mode, 12 films gives 4 and 30 or more gives 2. Outside
                        // fast mode the result is always 5. currentFilmNum comes from
                        // loadMissionStatus or setCurrentFilmNum.
                        result.value = if (fastMode) {
                            if (currentFilmNum < 30) 4
                            else 2
                        } else {
                            5
                        }
                    } else {
                        // On failure result stays at the 0 set above.
                        updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            }
        )
    }

    fun startDownload() {
        inProgress = true
        cloudStorage ?: return
        // Local counter captured by the callback, so each call of startDownload starts again from
        // 0.
        var progressValue = 0
        TimeLapseManager.pollFilmingMissionFinished(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType,
            object : ResponseCallback<Boolean> {
                override fun onRequest() {
                    downloadProgress.value = Pair(0, progressValue)
                }

                override fun callback(
                    errorCode: Int,
                    responseJson: Boolean,
                    errorMsg: String
                ) {
                    if (errorCode == 0) {
                        if (responseJson) {
                            downloadProgress.value = Pair(2, 100)
                        } else {
                            // Each unfinished poll adds 10 up to a cap of 100: after three polls
                            // it is 30, and the eleventh poll still gives 100.
                            progressValue = Math.min(progressValue + 10, 100)
                            downloadProgress.value = Pair(1, progressValue)
                        }
                    } else {
                        downloadProgress.value = Pair(3, 0)
                    }
                }
            }
        )
    }

    fun loadBatteryInfo() {
        cloudStorage ?: return
        // Devices without battery capability get no request, and batteryState keeps its previous
        // value.
        if (!cloudStorage!!.isSupportBatteryCapability()) {
            return
        }
        deviceSettingService.devReqSetFourCallback(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType
        ) { errorCode: Int, infoRes: String, settingRes: String, _: Boolean ->
            if (errorCode == 0) {
                val response = TPGson.fromJson(infoRes, BatteryResponseBean::class.java)
                // Takes the first entry of the percent list; a missing or empty list reports 0.
                val batteryPercent = response?.battery?.batteryInfo?.percent
                    ?.takeIf { it.isNotEmpty() }?.let { it[0].toInt() } ?: 0
                // Elvis binds tighter than ==, so a missing status is compared as 0 and reads as
                // not charging.
                val isCharging = response?.battery?.batteryInfo?.status ?: 0 == 1
                val lowPercent =
                    TPGson.fromJson(settingRes, BatteryResponseBean::class.java)?.battery?.setting?.lowPercent ?: 5
                // The threshold is updated before batteryState is set, so observers reading
                // lowBatteryPercentValue see the new value. On an error neither value changes.
                lowBatteryPercent = lowPercent

                batteryState.value = Pair(batteryPercent, isCharging)
            }
        }
    }

    fun refreshStorageInfo() {
        cloudStorage ?: return
        // After a successful request, storage availability is read again from the local storage
        // infos; a failure leaves storageAvailable unchanged.
        deviceSettingService.devReqGetIntCallbackB(
            viewModelScope,
            cloudStorage!!.getDevID(),
            cloudStorage!!.getChannelId(),
            streamType,
            object : SimpleCallback {
                override fun onLoading() {
                }

                override fun onFinish(errorCode: Int) {
                    if (errorCode == 0) {
                        refreshStorageState()
                    }
                }
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending countdown ticks so the main looper does not keep calling into a cleared
        // view model.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * These setters overwrite state that the loaders otherwise fill in; currentFilmNum changes
     * which result startTimeLapse reports in fast mode.
     */
    fun setCurrentFilmNum(currentFilmNum: Int) {
        this.currentFilmNum = currentFilmNum
    }

    fun setCurrentVideoDuration(currentVideoDuration: Int) {
        this.currentVideoDuration = currentVideoDuration
    }

    fun setTimeLapseMission(timeLapseMission: TimeLapseMission?) {
        this.timeLapseMission = timeLapseMission
    }

    fun setLowBatteryPercent(lowBatteryPercent: Int) {
        this.lowBatteryPercent = lowBatteryPercent
    }

    /**
     * The only way inProgress returns to false, since startTimeLapse and startDownload only set it
     * to true.
     */
    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }
}

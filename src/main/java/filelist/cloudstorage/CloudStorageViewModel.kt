/*
 * Loads and holds the cloud storage playback lists for one device channel. It fetches a day's
 * events as 24 paged hourly requests, a year of pet highlights or time miniatures as 12 month
 * requests, pet detection and miniature switch states, rule and threshold settings, and event
 * thumbnails, and publishes the results through LiveData and the shared PlaybackCache. Each batch
 * keeps its jobs in a SparseArray keyed by hour or month, plus a counter. Only when the counter
 * reaches 24 or 12 are the results turned into titled record groups, cached and, in the matching
 * play mode, auto-played. refreshRecordGroups then splits the cached day into human, special, pet
 * and motion lists, which getRecordGroupList combines according to the enabled filters.
 */
package filelist.cloudstorage

import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureListReq
import com.jaltatia.filelistplaybackimpl.bean.GetVideoEventBitmapByTypeReq
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace
import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.LongSparseArray
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.devicehelper.UiHelper
import app.perfstats.TimedEvent
import app.playback.cloudlist.HighlightType
import app.playback.filelist.FileListBaseViewModel
import app.res.StringRes
import briviza.CloudStorageEventListManager
import briviza.CloudStorageManager
import briviza.HighlightEventListManager
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRuleInfoBean
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean
import com.jaltatia.filelistplaybackimpl.bean.GetCloudTimeMiniatureReq
import com.jaltatia.filelistplaybackimpl.bean.GetCloudTimeMiniatureStatusResponse
import com.jaltatia.filelistplaybackimpl.bean.GetDevPetDetReq
import com.jaltatia.filelistplaybackimpl.bean.GetDevPetDetStatusResponse
import com.jaltatia.filelistplaybackimpl.bean.GetDevPetDetSupportResponse
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureResponse
import com.jaltatia.filelistplaybackimpl.bean.ThresholdConfig
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GetVideoEventBitmapByTypeResponse
import com.jaltatia.tplibcomm.bean.VideoBitmap
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.util.TPTimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

open class CloudStorageViewModel : FileListBaseViewModel() {
    /**
     * Posts the bitmap request to the index endpoint of the cloud service and returns a pair of
     * result code and body. Callers treat code 0 as success and parse the body as JSON. Whether
     * the device is deposited from others is sent along with the storage token.
     */
    private suspend fun reqVideoEventBitmapCoroutine(req: GetVideoEventBitmapByTypeReq): Pair<Int, String> {
        MethodTrace.enter(86387)
        val remoteDeposit = deviceInfo.isDepositFromOthers()
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getVideoEventBitmapByType",
            req,
            "service.bizCloud",
            remoteDeposit,
            getStorageToken(),
        )
        MethodTrace.exit(86387)
        return res
    }


    /**
     * Starts the cloud rule load, then the threshold request, then the rule request, all in the
     * receiving scope. Unlike getAllCloudStorageRuleConfig, it neither resets the error code nor
     * reads the stored rule set time.
     */
    private fun CoroutineScope.getAllRuleConfigCoroutine() {
        MethodTrace.enter(86053)
        loadCloudRules(this)
        requestThresholdConfig(this)
        requestRuleConfig(this)
        MethodTrace.exit(86053)
    }

    /**
     * Suspends for the event calendar call made by onPlayerSizeChanged and returns the same code
     * and body pair as the other request helpers.
     */
    private suspend fun inquireCalendarCoroutine(req: GetEventCalendarReq): Pair<Int, String> {
        MethodTrace.enter(86079)
        val remoteDeposit = deviceInfo.isDepositFromOthers()
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getEventCalendar",
            req,
            "service.bizCloud",
            remoteDeposit,
            getStorageToken(),
        )
        MethodTrace.exit(86079)
        return res
    }


    /**
     * Fetches one page of the event list. requestEventListByHour supplies the hour window and a
     * page size of 20, and pages on from the reply's nextTimestamp.
     */
    private suspend fun reqEventListOfTimeCoroutine(req: GetEventListByPageReq): Pair<Int, String> {
        MethodTrace.enter(86126)
        val remoteDeposit = deviceInfo.isDepositFromOthers()
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getEventListByPage",
            req,
            "service.bizCloud",
            remoteDeposit,
            getStorageToken(),
        )
        MethodTrace.exit(86126)
        return res
    }


    /**
     * Calls the time miniature list endpoint with needToken set to false. requestTimeMiniatureDay
     * uses it with both bounds at -1 and a page size of one, and reads only the first entry.
     */
    private suspend fun reqHasTimeMiniatureCoroutine(req: GetTimeMiniatureListReq): Pair<Int, String> {
        MethodTrace.enter(86209)
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/timeMiniature/v1/",
            "getTimeMiniatureListByPage",
            req,
            "service.bizCloud",
            needToken = false,
            getStorageToken(),
        )
        MethodTrace.exit(86209)
        return res
    }


    /**
     * Highlight list for one month window, sent by requestHighlightByMonth with a page size of 31.
     */
    private suspend fun reqHighlightListOfMonthCoroutine(req: GetHighlightListReq): Pair<Int, String> {
        MethodTrace.enter(86234)
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/petDetect/v1/",
            "getHighlightListByPage",
            req,
            "service.bizCloud",
            needToken = false,
            getStorageToken(),
        )
        MethodTrace.exit(86234)
        return res
    }


    /**
     * Same endpoint as reqHasTimeMiniatureCoroutine, but called per month window by
     * requestTimeMiniatureByMonth.
     */
    private suspend fun reqTimeMiniatureListOfMonthCoroutine(req: GetTimeMiniatureListReq): Pair<Int, String> {
        MethodTrace.enter(86341)
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/timeMiniature/v1/",
            "getTimeMiniatureListByPage",
            req,
            "service.bizCloud",
            needToken = false,
            getStorageToken(),
        )
        MethodTrace.exit(86341)
        return res
    }



    /**
     * Collects the results of one batch from downloadEventList. All callbacks of a batch share the
     * same two IntRef counters and item list, so each one sees the batch totals. Example with
     * three items: two type-2 calls and one type-0 call. The first two calls post 0 and 0. The
     * third finds 3 >= 3 and posts 2 successes and 1 other.
     */
    class DownloadCallback(
        private val successCount: Ref.IntRef,
        private val viewModel: CloudStorageViewModel,
        private val otherCount: Ref.IntRef,
        private val items: ArrayList<CloudStorageDownloadItem>,
        ) : DownloadCallbackWithID {
        /**
         * Only download types 0 and 2 are counted. Every other type returns without touching the
         * counters or posting a result.
         */
        override fun onCallback(
            downloadType: Int,
            downloadId: Int,
            status: Long,
            currentPath: String,
            curFileSize: Long
        ) {
            MethodTrace.enter(86119)
            // Status 2 saves the file to the album and counts as a success; status 0 counts as another result
            if (downloadType == 0 || downloadType == 2) {

                // The cached record with the same device and channel supplies the device type and
                // MAC for the album entry. When no record matches, both are passed as null.
                if (downloadType == 2) {
                    successCount.element++
                    val cloudStorageRecord = PlaybackCache.cloudStorageRecords.firstOrNull {
                        it.deviceId == viewModel.cloudDeviceId && it.channelId == viewModel.channelId
                    }
                    viewModel.albumService.localAlbumSaveFile(
                        currentPath,
                        2,
                        viewModel.deviceInfo.getDevID(),
                        viewModel.channelId,
                        viewModel.deviceInfo.isSupportPrivacyCover(),
                        true,
                        false,
                        cloudStorageRecord?.deviceType,
                        cloudStorageRecord?.deviceMac,
                        0,
                        viewModel.deviceInfo.getAVSyncMode()
                    )
                } else {
                    otherCount.element++
                }
                // Once every item has reported, otherCount is recomputed from the item count, so
                // that success plus other equals items.size exactly. Until then, each callback
                // posts a zero result.
                if (successCount.element + otherCount.element >= items.size) {
                    otherCount.element = items.size - successCount.element
                    BaseApplication.instance.busManager.postEvent(DownloadResultBean(successCount.element, otherCount.element))
                } else {
                    BaseApplication.instance.busManager.postEvent(DownloadResultBean(0, 0))
                }
            }
            MethodTrace.exit(86119)
        }

    }


    /**
     * Counts month requests that succeeded in the current highlight reload. The groups are built
     * when it reaches 12, and reloadMonthHighlights resets it.
     */
    private var highlightMonthCount = 0
    /**
     * Same counter for time miniature months, reset by reloadMonthTimeMiniature.
     */
    private var timeMiniatureMonthCount = 0
    /**
     * Counts hours whose paging is complete in the current day load. startPlayback resets it. A
     * paged hour is counted once, after its last page, and the day's groups are built when the
     * count reaches 24.
     */
    var hourRequestCount = 0

    /**
     * Timing event for the day event list load. startPlayback creates it, and finishTracker
     * reports it once and clears it.
     */
    private var eventTracker: TimedEvent? = null

    /**
     * Set by updateRulePromptState from the thresholds; needShowRulePrompt can only lower it.
     */
    var shouldShowRulePrompt = false
    /**
     * Stored start of the day on which the rule was last set, read by
     * getAllCloudStorageRuleConfig. needShowRulePrompt compares it with today's start.
     */
    private var lastRuleSetTime = 0L
    /**
     * True only when the rule reply's eventType equals the fixed string checked in
     * requestRuleConfig.
     */
    var ruleEnabled: Boolean = false
    var sensitivity: String? = ""
    /**
     * Passed negated to autoPlayAfterReqEventList. onFirstFramePlayed checks it before seeking.
     */
    var isAllLoaded = false

    /**
     * Pending jobs keyed by hour (0 to 23) or month offset (0 to 11). A finished request removes
     * its own entry, and cancelJobs cancels and clears the rest.
     */
    val eventListJobs = SparseArray<Job>(24)
    val highlightJobs = SparseArray<Job>(12)
    val timeMiniatureJobs = SparseArray<Job>(12)
    /**
     * Day events keyed by hour. An hour gets an entry only when a page brings events, and later
     * pages of the same hour are appended to that list. SparseArray keeps keys sorted, so groups
     * come out in hour order.
     */
    val eventListByHour = SparseArray<ArrayList<CloudStorageEvent>>(24)
    /**
     * Keyed by month offset plus one, so keys run from 1 to 12. The key fills the number in the
     * group title.
     */
    private val highlightByMonth = SparseArray<ArrayList<CloudStorageEvent>>(12)
    private val timeMiniatureByMonth = SparseArray<ArrayList<CloudStorageEvent>>(12)

    /**
     * Tab flags for pet mode and time mode; both start true. toggleTab flips one of them and
     * reloads with isToday set to the flag's negation.
     */
    private var isPetTabSelected = true
    private var isTimeTabSelected = true

    /**
     * Holds defaults until requestThresholdConfig succeeds. The getters below treat its null
     * fields as zero.
     */
    private var thresholdConfig: ThresholdConfig = ThresholdConfig()

    /**
     * Built by updateDayLabels from getStorageDays and the day unit string. previousDayLabel uses
     * one day less.
     */
    var todayLabel = ""
        private set
    var previousDayLabel = ""
        private set

    init {
        // Sets the base's list mode to 0 when the view model is created.
        fileListMode = 0
    }

    /**
     * Per-category views of the day's events, rebuilt by refreshRecordGroups. One event can appear
     * in several of these lists.
     */
    private var humanEvents = ArrayList<CloudStorageEvent>()
    private var specialEvents = ArrayList<CloudStorageEvent>()
    private var petEvents = ArrayList<CloudStorageEvent>()
    private var motionEvents = ArrayList<CloudStorageEvent>()

    /**
     * All day events grouped by hour, and the groups for the union of enabled categories.
     * getFilteredRecordGroups returns one or the other.
     */
    private var allRecordGroups = ArrayList<CloudStorageRecordGroupInfo>()
    private var filteredRecordGroups = ArrayList<CloudStorageRecordGroupInfo>()

    /**
     * Event thumbnails keyed by event timestamp. requestVideoBitmap fills it and getVideoBitmap
     * reads it.
     */
    val videoBitmapCache = LongSparseArray<VideoBitmap>()

    /**
     * Category filter flags. Every write here uses postValue, which LiveData applies later on the
     * main thread.
     */
    private val humanFilterEnabled = MutableLiveData<Boolean>(false)
    private val specialFilterEnabled = MutableLiveData<Boolean>(false)
    private val petFilterEnabled = MutableLiveData<Boolean>(false)
    private val motionFilterEnabled = MutableLiveData<Boolean>(false)

    /**
     * The JvmName gives Java callers getHumanFilterEnabled() for this property rather than a
     * doubled get prefix. The property exposes the mutable flag read-only.
     */
    @get:JvmName("getHumanFilterEnabled")
    val getHumanFilterEnabled: LiveData<Boolean> get() = humanFilterEnabled
    @get:JvmName("getSpecialFilterEnabled")
    val getSpecialFilterEnabled: LiveData<Boolean> get() = specialFilterEnabled
    @get:JvmName("getPetFilterEnabled")
    val getPetFilterEnabled: LiveData<Boolean> get() = petFilterEnabled
    @get:JvmName("getMotionFilterEnabled")
    val getMotionFilterEnabled: LiveData<Boolean> get() = motionFilterEnabled

    /**
     * Timestamp whose thumbnail is available. requestVideoBitmap sets it both on a cache hit and
     * after a successful fetch.
     */
    private val videoTimestamp = MutableLiveData<Long>()
    @get:JvmName("getVideoTimestamp")
    val getVideoTimestamp: LiveData<Long> get() = videoTimestamp

    /**
     * Whether a human-tagged cloud record has been seen for this device. initData restores it from
     * preferences, and isHumanEvent sets it to true.
     */
    private var hasHumanRecord = MutableLiveData<Boolean>(false)
    @get:JvmName("getHumanRecordLiveData")
    val getHumanRecordLiveData: LiveData<Boolean> get() = hasHumanRecord

    private var hasSpecialEvents = MutableLiveData<Boolean>(false)
    @get:JvmName("getSpecialEventsLiveData")
    val getSpecialEventsLiveData: LiveData<Boolean> get() = hasSpecialEvents

    private var petDetectOn = MutableLiveData<Boolean>(false)
    @get:JvmName("getPetDetectOnLiveData")
    val getPetDetectOnLiveData: LiveData<Boolean> get() = petDetectOn

    /**
     * Set to true by loadConsecutiveEvents; no method here sets it back to false.
     */
    private var hasConsecutiveEvent = MutableLiveData<Boolean>(false)
    @get:JvmName("getConsecutiveEventLiveData")
    val getConsecutiveEventLiveData: LiveData<Boolean> get() = hasConsecutiveEvent

    /**
     * Availability of pet highlights and time miniatures, decided by comparing the latest entry's
     * start with the month boundary. isSyncPlayEnabled reads them for modes 3 and 5.
     */
    private var petHighlightEnabled = MutableLiveData<Boolean>(false)
    @get:JvmName("getPetHighlightEnabled")
    val getPetHighlightEnabled: LiveData<Boolean> get() = petHighlightEnabled

    private var timeHighlightEnabled = MutableLiveData<Boolean>(false)
    @get:JvmName("getTimeHighlightEnabled")
    val getTimeHighlightEnabled: LiveData<Boolean> get() = timeHighlightEnabled

    /**
     * These two flags have no initial value, so isHighlightClosed reports false until a switch
     * status reply arrives.
     */
    private var petHighlightOpen = MutableLiveData<Boolean>()
    val getPetHighlightOpenLiveData: LiveData<Boolean> get() = petHighlightOpen

    private var timeMiniatureOpen = MutableLiveData<Boolean>()
    @get:JvmName("getTimeMiniatureOpenLiveData")
    val getTimeMiniatureOpenLiveData: LiveData<Boolean> get() = timeMiniatureOpen

    /**
     * Filter flags used for the last rebuild of filteredRecordGroups. getFilteredRecordGroups
     * reuses that list while the current flags still match these.
     */
    private var cachedHumanFilter = false
    private var cachedSpecialFilter = false
    private var cachedPetFilter = false
    private var cachedMotionFilter = false

    /**
     * Channel status 1 goes through handleChannelStatus, which may rewrite the status before
     * posting it. Any other status is posted unchanged.
     */
    override fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(86646)
        if (status.channelStatus == 1) {
            handleChannelStatus(status)
        } else {
            playerStatusLiveSource.postValue(status)
        }
        MethodTrace.exit(86646)
    }

    /**
     * After the base setup, restores the human record flag for devices that are neither NVR nor
     * smart lock. The key uses channel -1, so the flag is shared by every channel of the device
     * and matches the key isHumanEvent writes.
     */
    override fun initData(cloudDeviceID: String, channelId: Int, listType: Int) {
        MethodTrace.enter(86512)
        super.initData(cloudDeviceID, channelId, listType)
        if (!getDevice().isNVR() && !getDevice().isSmartLock()) {
            hasHumanRecord.postValue(
                SPUtils.getBoolean(
                    BaseApplication.BASEINSTANCE,
                    String.format(
                        "deviceID%s_channelID%d_has_cloud_record_with_human_tag",
                        cloudDeviceID, -1
                    ),
                    false
                )
            )
        }
        MethodTrace.exit(86512)
    }

    /**
     * Restarts the day load. It clears cached groups and category lists, cancels pending hour
     * jobs, resets the counter and progress, then sends one request per hour of the calendar's
     * day. Example for hour 3: start is day start plus 10,800,000 ms, and end is 3,600,000 ms
     * later. The Int products stay in range; the largest is 23 × 3,600,000 = 82,800,000.
     */
    override fun startPlayback() {
        MethodTrace.enter(86518)
        PlaybackCache.cloudStorageRecordGroups.clear()

        humanEvents.clear()
        specialEvents.clear()
        petEvents.clear()
        motionEvents.clear()
        allRecordGroups.clear()
        filteredRecordGroups.clear()

        cancelJobs(eventListJobs)
        eventListByHour.clear()
        hourRequestCount = 0
        loadingProgressLiveData.postValue(0)
        var time =
            TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis).getTimeInMillis()
        eventTracker = TimedEvent("Kernel.CloudStorageEventList")
        for (i in 0 until 24) {
            val startTime = time + i * 1000 * 3600
            val endTime = startTime + 1000 * 3600
            requestEventListByHour(i, startTime, endTime)
        }
        MethodTrace.exit(86518)
    }

    /**
     * Only play modes 3 and 5 can enable sync play, each through its own availability flag. An
     * unset flag counts as false.
     */
    override fun isSyncPlayEnabled(): Boolean {
        MethodTrace.enter(86510)
        val result = when (getPlayModeLiveData().value) {
            3 -> petHighlightEnabled.value ?: false

            5 -> timeHighlightEnabled.value ?: false

            else -> false
        }
        MethodTrace.exit(86510)
        return result
    }

    override fun isAutoCollectEnabled(): Boolean {
        MethodTrace.enter(86508)
        // Auto collect is off only for devices that report isOthers.
        val shouldEnable = !(getDevice().isOthers())
        MethodTrace.exit(86508)
        return shouldEnable
    }

    override fun getDownloadType(): Int {
        MethodTrace.enter(86553)
        // Checks run in order, so the first matching mode decides: 3 for pet mode, 5 for time
        // mode, 7 for the new play mode, otherwise 0. downloadEventList puts this value into every
        // download item it builds.
        val downloadType = when {
            isAcquaintanceMode() -> 3
            isVisitorPlayMode() -> 5
            isNewPlayMode() -> 7
            else -> 0
        }
        MethodTrace.exit(86553)
        return downloadType
    }

    @SuppressLint("NewApi")
    override fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, requestTime: Long): Int {
        MethodTrace.enter(86560)
        // at most 50 tasks may be queued in the download manager
        if (TPDownloadManager.getCloudItemsNum() + items.size > 50) {
            MethodTrace.exit(86560)
            return -1
        }
        // One pair of counters per batch, shared by every callback in it; failCount fills the
        // callback's otherCount slot.
        val successCount = Ref.IntRef()
        val failCount = Ref.IntRef()
        for (item in items) {
            val downloadItem = CSDownloadItem(
                cloudDeviceId, channelId, item.startTimeStamp, item.videoTimeStamp,
                item.encryptKey, item.baseUrl, item.coverImgpath, item.duration, item.fileSize,
                item.filePath, 1, getDownloadType(), 0, 0L, item.buildExtraContent()
            )
            // A missing storage token is sent as an empty string.
            TPDownloadManager.requestCloudVideo(
                cloudDeviceId, channelId, getDevice().isDepositFromOthers(),
                getStorageToken() ?: "", downloadItem,
                DownloadCallback(successCount, this, failCount, items)
            )
        }
        MethodTrace.exit(86560)
        return 0
    }

    /**
     * Deletes the records with these timestamps from the cloud, passing the highlight type of the
     * current mode (the first matching check wins). The reply drops the deleted events from the
     * local lists and posts the error code together with the number of timestamps that failed.
     */
    override fun onTimestampsUpdated(timestamps: LongArray) {
        MethodTrace.enter(86564)
        val highLight = when {
            isAcquaintanceMode() -> HighlightType.PET_HIGH_LIGHT
            isVisitorPlayMode() -> HighlightType.TIME_MINIATURE
            isPlayModeSix() -> HighlightType.SECURITY_BULLETIN
            isNewPlayMode() -> HighlightType.STUDY_MINIATURE
            else -> HighlightType.NO_HIGHT_LIGHT
        }
        CloudStorageManager.deleteCloudRecords(
            cloudDeviceId, safeChannelId,
            highLight, timestamps, viewModelScope
        ) { delList, errList, errCode ->
            removeDeletedEvents(delList, errList)
            fileDeleteResultLiveData.postValue(FileDeleteResultBean(errCode, errList.size, false))
        }
        MethodTrace.exit(86564)
    }

    override fun onPlayEnded() {
    }

    /**
     * For main stream (streamType 0) on devices where isShareFromVMS holds, it first asks whether
     * sub stream playback is supported. A result of 0 posts the status unchanged. Any other result
     * rewrites it to channel status 5 with finish reason 11, posts it and stops cloud playback.
     * Every other case posts the status immediately.
     */
    private fun handleChannelStatus(newStatus: IPCAppBaseConstants.PlayerAllStatus?) {
        MethodTrace.enter(86647)
        if (streamType == 0 && getDevice().isShareFromVMS()) {
            ifSupportSubStreamPlayBack { supported ->
                if (supported == 0) {
                    playerStatusLiveSource.postValue(newStatus)
                } else {
                    newStatus?.channelStatus = 5
                    newStatus?.channelFinishReason = 11
                    playerStatusLiveSource.postValue(newStatus)
                    player?.stopCloudStoragePlay()
                }
            }
        } else {
            playerStatusLiveSource.postValue(newStatus)
        }
        MethodTrace.exit(86647)
    }

    /**
     * Requests the event calendar for one month, from its first to its last day, both formatted as
     * yyyyMMdd through the time zone aware formatter. On code 0 with a parsed reply, cacheDates is
     * replaced by the reply's date list.
     */
    override fun onPlayerSizeChanged(year: Int, month: Int) {
        MethodTrace.enter(86551)
        val startCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Kotlin's indexed set maps to Calendar.set(year, month, date), with month zero-based as
        // Calendar expects.
        startCalendar[year, month] = 1
        // The last day is taken from the start calendar, which already holds the target month; a
        // 30-day month gives 30.
        endCalendar[year, month] = startCalendar.getActualMaximum(Calendar.DATE)
        val format = "yyyyMMdd"
        val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(format)
        val deviceId = cloudDeviceId
        val channelId = safeChannelId
        val startDate = dateFormat.format(startCalendar.time)
        val endDate = dateFormat.format(endCalendar.time)
        val timeZone = TPTimeUtils.getTimeZoneName()
        val eventListReq = GetEventCalendarReq(deviceId, channelId, startDate, endDate, timeZone)
        val retriever: suspend () -> Pair<Int, String> = { inquireCalendarCoroutine(eventListReq) }
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope, retriever, {
            if (it.first == 0) {
                val eventCalendarRes =
                    TPGson.fromJson(it.second, GetEventCalendarResponse::class.java)
                if (eventCalendarRes != null) {
                    cacheDates.clear()
                    cacheDates.addAll(eventCalendarRes.dateList)
                }
            }
            // Posted whatever the outcome, so observers also receive error codes.
            firstSearchIndexLiveData.postValue(it.first)
        }
        )
        MethodTrace.exit(86551)
    }

    /**
     * Posts the four flags and rebuilds the record groups before the base handles the selection
     * change.
     */
    override fun onSelectionChanged(
        human: Boolean, special: Boolean, pet: Boolean, motion: Boolean
    ) {
        MethodTrace.enter(86584)
        humanFilterEnabled.postValue(human)
        specialFilterEnabled.postValue(special)
        petFilterEnabled.postValue(pet)
        motionFilterEnabled.postValue(motion)
        refreshRecordGroups()
        super.onSelectionChanged(human, special, pet, motion)
        MethodTrace.exit(86584)
    }

    /**
     * Each toggle flips its flag based on the current value. The record groups are not rebuilt
     * here.
     */
    fun toggleHumanFilter() {
        MethodTrace.enter(86585)
        humanFilterEnabled.postValue(!isHumanFilterOn())
        MethodTrace.exit(86585)
    }

    fun toggleSpecialFilter() {
        MethodTrace.enter(86586)
        specialFilterEnabled.postValue(!isSpecialFilterEnabled())
        MethodTrace.exit(86586)
    }

    fun togglePetFilter() {
        MethodTrace.enter(86589)
        petFilterEnabled.postValue(!isPetFilterEnabled())
        MethodTrace.exit(86589)
    }

    fun toggleMotionFilter() {
        MethodTrace.enter(86590)
        motionFilterEnabled.postValue(!isMotionFilterEnabled())
        MethodTrace.exit(86590)
    }

    /**
     * Each of these readers treats an unset flag as false.
     */
    fun isHumanFilterOn(): Boolean {
        MethodTrace.enter(86592)
        val result = humanFilterEnabled.value ?: false
        MethodTrace.exit(86592)
        return result
    }

    fun isSpecialFilterEnabled(): Boolean {
        MethodTrace.enter(86593)
        val result = specialFilterEnabled.value ?: false
        MethodTrace.exit(86593)
        return result
    }

    fun isPetFilterEnabled(): Boolean {
        MethodTrace.enter(86595)
        val result = petFilterEnabled.value ?: false
        MethodTrace.exit(86595)
        return result
    }

    fun isMotionFilterEnabled(): Boolean {
        MethodTrace.enter(86596)
        val result = motionFilterEnabled.value ?: false
        MethodTrace.exit(86596)
        return result
    }

    fun isHumanRecordExist(): Boolean {
        MethodTrace.enter(86598)
        val result = hasHumanRecord.value ?: false
        MethodTrace.exit(86598)
        return result
    }

    fun isSpecialEventExist(): Boolean {
        MethodTrace.enter(86599)
        val result = hasSpecialEvents.value ?: false
        MethodTrace.exit(86599)
        return result
    }

    fun isPetDetectOpen(): Boolean {
        MethodTrace.enter(86600)
        val result = petDetectOn.value ?: false
        MethodTrace.exit(86600)
        return result
    }

    fun isConsecutiveEventExist(): Boolean {
        MethodTrace.enter(86602)
        val result = hasConsecutiveEvent.value ?: false
        MethodTrace.exit(86602)
        return result
    }

    /**
     * True only when the switch flag for mode 3 or mode 5 is explicitly false. Unset flags and
     * other modes return false.
     */
    fun isHighlightClosed(playMode: Int): Boolean {
        MethodTrace.enter(86527)
        val result = when (playMode) {
            3 -> petHighlightOpen.value == false
            5 -> timeMiniatureOpen.value == false
            else -> false
        }
        MethodTrace.exit(86527)
        return result
    }

    @SuppressLint("NewApi")
    fun requestEventListByHour(hour: Int, startTime: Long, endTime: Long) {
        MethodTrace.enter(86542)
        val eventListReq = GetEventListByPageReq(
            cloudDeviceId,
            safeChannelId,
            startTime.toString(),
            endTime.toString(),
            20, null
        )
        val retriever: suspend () -> Pair<Int, String> = { reqEventListOfTimeCoroutine(eventListReq) }
        val job = RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope, retriever,
            onSuccess = {
                eventListJobs.remove(hour)
                if (it.first == 0) {
                    val eventListRes = TPGson
                        .fromJson(it.second, GetEventListByPageResponse::class.java)
                    if (eventListRes != null) {
                        if (eventListRes.eventList.isNotEmpty()) {
                            // Reuses the hour's existing list, so later pages append to earlier
                            // ones.
                            val list = eventListByHour[hour, ArrayList()]
                            list.addAll(eventListRes.eventList)
                            eventListByHour.put(hour, list)
                        }
                        val nextTime = eventListRes.nextTimestamp.toLong()
                        TPLog.d(
                            TAG, "get EventList hour($hour), nextTime: " + eventListRes.nextTimestamp
                        )
                        if (eventListRes.eventList.size >= 20 && nextTime != 0L && nextTime < endTime) {
                            requestEventListByHour(hour, nextTime, endTime)
                            return@executeSingleRequestWithScope
                        }
                        hourRequestCount++
                        TPLog.d(TAG, "get EventList hour($hour)")
                        // Runs once per load, after the last hour is counted. A failing hour is
                        // never counted, so that load builds no groups.
                        if (hourRequestCount == 24) {
                            TPLog.d(TAG, "reqEventList finish")
                            val recordGroups = ArrayList<CloudStorageRecordGroupInfo>()
                            var eventCount = 0
                            // Keys come out in ascending order. Hours without events have no entry
                            // and get no group. The hour number fills the title format.
                            for (i in 0 until eventListByHour.size()) {
                                val hourHE = eventListByHour.keyAt(i)
                                val events = eventListByHour.valueAt(i)
                                eventCount += events.size
                                val groupDate = String.format(
                                    Locale.getDefault(),
                                    BaseApplication.BASEINSTANCE.getString(StringRes.hourGroupTitle),
                                    hourHE
                                )
                                val recordGroup = CloudStorageRecordGroupInfo(groupDate, events)
                                recordGroups.add(recordGroup)
                            }
                            finishTracker(0, eventCount)
                            val cache = PlaybackCache
                            // The full day goes into the shared cache before refreshRecordGroups
                            // runs, because it reads from there.
                            cache.cloudStorageRecordGroups = recordGroups
                            refreshRecordGroups()
                            if (isDefaultPlayMode()) {
                                // The secondary copy is taken only from the first list that
                                // becomes ready.
                                if (!isCloudListReady) {
                                    isCloudListReady = true
                                    cache.cloudStorageRecordGroupsSecondary = ArrayList(recordGroups)
                                }
                                autoPlayAfterReqEventList(recordGroups, !isAllLoaded)
                                loadingProgressLiveData.postValue(2)
                            }
                        }
                    } else {
                        // A reply that fails to parse ends tracking with -1 but leaves the hour
                        // uncounted and the progress unchanged.
                        finishTracker(-1)
                    }
                } else {
                    TPLog.d(TAG, "reqEventList failed, hour($hour), err(" + it.first + ")")
                    // Any failing hour cancels every pending hour request. Code -82423 posts
                    // progress 3 without a toast; any other code posts 1 and shows the error
                    // message.
                    cancelJobs(eventListJobs)
                    if (it.first == -82423) {
                        loadingProgressLiveData.postValue(3)
                    } else {
                        loadingProgressLiveData.postValue(1)
                        showToast(
                            message = TPNetworkContext.getErrorMessage(it.first)
                        )
                    }
                    finishTracker(it.first)
                }
            },
            onException = {
                eventListJobs.remove(hour)
                loadingProgressLiveData.postValue(1)
                finishTracker(-1)
            }
        )
        // Stored after the call returns. The success callback later removes the entry under the
        // same hour.
        eventListJobs.put(hour, job)
        MethodTrace.exit(86542)
    }

    @SuppressLint("NewApi")
    private fun requestHighlightByMonth(month: Int, startTime: Long, endTime: Long) {
        MethodTrace.enter(86544)
        val req = GetHighlightListReq(
            cloudDeviceId,
            safeChannelId,
            startTime.toString(),
            endTime.toString(),
            31
        )
        val retriever: suspend () -> Pair<Int, String> = { reqHighlightListOfMonthCoroutine(req) }
        val job = RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope, retriever,
            onSuccess = {
                highlightJobs.remove(month)
                if (it.first == 0) {
                    val timeMiniatureRes = TPGson.fromJson(
                        it.second,
                        GetHighlightResponse::class.java
                    )
                    if (timeMiniatureRes != null) {
                        val events = timeMiniatureRes.eventList
                        if (!events.isNullOrEmpty()) {
                            // The key is the offset plus one, so offset 0 is stored as 1.
                            highlightByMonth.put(month + 1, timeMiniatureRes.eventList)
                        }
                        highlightMonthCount++
                        TPLog.d(TAG, "get HighlightList month($month)")
                        if (highlightMonthCount == 12) {
                            TPLog.d(TAG, "reqHighlight finish")
                            val recordGroups = ArrayList<CloudStorageRecordGroupInfo>()
                            for (i in 0 until highlightByMonth.size()) {
                                val monthHH = highlightByMonth.keyAt(i)
                                val events = highlightByMonth.valueAt(i)
                                val groupDate = String.format(
                                    Locale.getDefault(),
                                    BaseApplication.BASEINSTANCE.getString(StringRes.monthGroupTitle),
                                    monthHH
                                )
                                val recordGroup = CloudStorageRecordGroupInfo(groupDate, events)
                                recordGroups.add(recordGroup)
                            }
                            val cache = PlaybackCache
                            cache.cloudStorageRecordGroupsAll = recordGroups
                            // The groups are cached in every mode but played only in pet mode.
                            if (isAcquaintanceMode()) {
                                if (!isCloudListReady) {
                                    isCloudListReady = true
                                    cache.cloudStorageRecordGroupsSecondary = ArrayList(recordGroups)
                                }
                                autoPlayAfterReqEventList(recordGroups, !isAllLoaded)
                                loadingProgressLiveData.postValue(2)
                            }
                        }
                    }
                } else {
                    TPLog.d(TAG,"reqHighlightList failed, month($month), err(" + it.first + ")")
                    cancelJobs(highlightJobs)
                    loadingProgressLiveData.postValue(1)
                    showToast(
                        message = TPNetworkContext.getErrorMessage(it.first)
                    )
                }
            },
            onException = {
                cancelJobs(highlightJobs)
                loadingProgressLiveData.postValue(1)
            }
        )
        highlightJobs.put(month, job)
        MethodTrace.exit(86544)
    }

    @SuppressLint("NewApi")
    private fun requestTimeMiniatureByMonth(month: Int, startTime: Long, endTime: Long) {
        MethodTrace.enter(86548)
        val req = GetTimeMiniatureListReq(
            cloudDeviceId,
            safeChannelId,
            startTime.toString(),
            endTime.toString(), 31
        )
        val retriever: suspend () -> Pair<Int, String> = { reqTimeMiniatureListOfMonthCoroutine(req) }
        val job = RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope, retriever,
            onSuccess = {
                timeMiniatureJobs.remove(month)
                if (it.first == 0) {
                    val timeMiniatureRes = TPGson.fromJson(it.second, GetTimeMiniatureResponse::class.java)
                    if (timeMiniatureRes != null) {
                        if (!timeMiniatureRes.eventList.isNullOrEmpty()) {
                            timeMiniatureByMonth.put(month + 1, timeMiniatureRes.eventList)
                        }
                        timeMiniatureMonthCount++
                        if (timeMiniatureMonthCount == 12) {
                            val recordGroups = ArrayList<CloudStorageRecordGroupInfo>()
                            for (i in 0 until timeMiniatureByMonth.size()) {
                                val monthTM = timeMiniatureByMonth.keyAt(i)
                                val events = timeMiniatureByMonth.valueAt(i)
                                val groupDate = String.format(
                                    Locale.getDefault(),
                                    BaseApplication.BASEINSTANCE.getString(StringRes.monthGroupTitle),
                                    monthTM
                                )
                                val recordGroup = CloudStorageRecordGroupInfo(groupDate, events)
                                recordGroups.add(recordGroup)
                            }
                            val cache = PlaybackCache
                            cache.cloudStorageRecordGroupsDaily = recordGroups
                            if (isVisitorPlayMode()) {
                                if (!isCloudListReady) {
                                    isCloudListReady = true
                                    cache.cloudStorageRecordGroupsSecondary = ArrayList(recordGroups)
                                }
                                autoPlayAfterReqEventList(recordGroups, !isAllLoaded)
                                loadingProgressLiveData.postValue(2)
                            }
                        }
                    }
                } else {
                    TPLog.d(TAG,"reqTimeMiniatureList failed, month($month), err(" + it.first + ")")
                    cancelJobs(timeMiniatureJobs)
                    loadingProgressLiveData.postValue(1)
                    showToast(
                        message = TPNetworkContext.getErrorMessage(it.first)
                    )
                }
            },
            onException = {
                cancelJobs(timeMiniatureJobs)
                loadingProgressLiveData.postValue(1)
            }
        )
        timeMiniatureJobs.put(month, job)
        MethodTrace.exit(86548)
    }

    /*
     *  request dev pet detect support
     */
    fun requestPetDetectSupport() {
        // If the device supports pet detection, it continues with requestPetHighlightCheck, which
        // then asks for the switch status, and sets playing status true only if it has no value
        // yet. An unsupported or unparsable reply turns pet detection and playing status off. A
        // nonzero code changes nothing.
        MethodTrace.enter(86534)
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            {
                val getDevPetDetReq = GetDevPetDetReq(
                    cloudDeviceId,
                    safeChannelId
                )
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/", "checkDeviceSupport", getDevPetDetReq,
                    "service.bizCloud", false, getStorageToken()
                )
            },
            {
                if (it.first == 0) {
                    val eventListRes =
                        TPGson.fromJson(it.second, GetDevPetDetSupportResponse::class.java)
                    if (eventListRes != null && eventListRes.isSupport) {
                        requestPetHighlightCheck()
                        if (getPlayingStatusLive().value == null)
                            getPlayingStatusLive().postValue(true)
                    } else {
                        petDetectOn.postValue(false)
                        getPlayingStatusLive().postValue(false)
                    }
                }
            }
        )
        MethodTrace.exit(86534)
    }

    /*
     *  request pet detection switch status
     */
    fun requestPetDetectOn() {
        // Highlight open is posted as detection open and highlight open together, so a closed
        // detector also reports highlights closed.
        MethodTrace.enter(86537)
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            {
                val getDevPetDetStatusReq = GetDevPetDetReq(
                    cloudDeviceId,
                    safeChannelId
                )
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/", "getDetectStatus", getDevPetDetStatusReq,
                    "service.bizCloud", false, getStorageToken()
                )
            },
            {
                if (it.first == 0) {
                    val detectStatusRes = TPGson
                        .fromJson(it.second, GetDevPetDetStatusResponse::class.java)
                    if (detectStatusRes != null) {
                        petDetectOn.postValue(detectStatusRes.isDetectOpen)
                        petHighlightOpen.postValue(detectStatusRes.isDetectOpen &&
                                detectStatusRes.isHighlightOpen)
                    }
                }
            }
        )
        MethodTrace.exit(86537)
    }

    /*
     *  request the latest pet highlight event
     */
    fun requestPetHighlightCheck() {
        // Asks for one highlight between start time 1 and now. Only a non-empty reply updates the
        // day labels and the enabled flag. Every code-0 reply then calls requestPetDetectOn,
        // whatever it contained.
        MethodTrace.enter(86536)
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            {
                val getEventListReq = GetHighlightListReq(
                    cloudDeviceId, safeChannelId, "1",
                    System.currentTimeMillis().toString(), 1
                )
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/", "getHighlightListByPage",
                    getEventListReq, "service.bizCloud", false, getStorageToken()
                )
            }, {
                if (it.first == 0) {
                    val eventListRes =
                        TPGson.fromJson(it.second, GetHighlightResponse::class.java)
                    val enabled = eventListRes != null && !eventListRes.eventList.isNullOrEmpty()
                    if (enabled) {
                        val events = eventListRes?.eventList
                        val recentEvent = events?.lastOrNull()

                        // With a page size of one, the last entry is the only entry.
                        var startTimestamp = 0L
                        if (events != null && recentEvent != null) {
                            startTimestamp = recentEvent.getStartTimeStamp()
                        }
                        updateDayLabels()

                        // enabled only when the latest highlight is older than the current month
                        val isEnabled = startTimestamp < TPTimeUtils.ignoreTimeInAMonth(
                            calendar.timeInMillis, 0, false
                        ).timeInMillis
                        petHighlightEnabled.postValue(isEnabled)

                        if (getPlayingStatusLive().value == null) {
                            getPlayingStatusLive().postValue(true)
                        }
                    }
                    requestPetDetectOn()
                }
            }
        )
        MethodTrace.exit(86536)
    }

    /*
     *  request the latest time miniature event
     */
    fun requestTimeMiniatureDay() {
        // Sets the collected flag true up front for devices that support time miniature, then asks
        // for a single entry with both bounds at -1. A non-empty reply sets the enabled flag from
        // the first entry, sets the collected flag only if still unset, and updates the new record
        // flag. Every code-0 reply then asks for the switch status.
        MethodTrace.enter(86539)
        if (getDevice().isSupportTimeMiniature()) {
            getCollectedLiveData2().postValue(true)
        }
        val getEventListReq = GetTimeMiniatureListReq(
            cloudDeviceId,
            safeChannelId, "-1", "-1", 1
        )
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            { reqHasTimeMiniatureCoroutine(getEventListReq) },
            {
                if (it.first == 0) {
                    val eventListRes = TPGson
                        .fromJson(it.second, GetTimeMiniatureResponse::class.java)
                    if (eventListRes != null) {
                        val events = eventListRes.eventList
                        if (!events.isNullOrEmpty()) {
                            val startTimestamp = eventListRes.eventList[0]
                                .getStartTimeStamp()
                            updateDayLabels()

                            // enabled only when the latest miniature is older than the current month
                            val isEnabled = startTimestamp < TPTimeUtils.ignoreTimeInAMonth(
                                calendar.timeInMillis, 0,
                                false
                            ).timeInMillis

                            timeHighlightEnabled.postValue(isEnabled)

                            if (getCollectedLiveData2().value == null) {
                                getCollectedLiveData2().postValue(true)
                            }

                            updateNewRecordFlag()
                        }
                    }
                    requestTimeMiniatureOn()
                }
            }
        )
        MethodTrace.exit(86539)
    }

    /*
     *  request time miniature switch status
     */
    fun requestTimeMiniatureOn() {
        // A reply without the open field counts as closed.
        MethodTrace.enter(86541)
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            {
                val reqPara = GetCloudTimeMiniatureReq(cloudDeviceId, safeChannelId)
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/timeMiniature/v1/", "getTimeMiniatureSetting", reqPara,
                    "service.bizCloud", false, getStorageToken()
                )
            },
            {
                if (it.first == 0) {
                    val onRes = TPGson.fromJson(
                        it.second, GetCloudTimeMiniatureStatusResponse::class.java
                    )
                    if (onRes != null) {
                        timeMiniatureOpen.postValue(onRes.isTimeMiniatureOpen ?: false)
                    }
                }
            }
        )
        MethodTrace.exit(86541)
    }

    /**
     * Clears the error code before the two requests, so the check after them reports only an error
     * from this round. Only the threshold request sets that code.
     */
    fun getAllCloudStorageRuleConfig() {
        MethodTrace.enter(86658)
        setErrorCode(0)
        // The key includes the device id, so the value is per device; it is 0 when nothing was
        // stored.
        lastRuleSetTime = SPUtils.getLong(
            BaseApplication.BASEINSTANCE,
            String.format(
                Locale.getDefault(),
                "deviceID%s_cloud_storage_rule_last_set_time",
                cloudDeviceId
            ),
            0L
        )
        viewModelScope.launch {
            // supervisorScope keeps a failure in one child from cancelling the other, and the
            // launch waits for it to finish before the error check.
            supervisorScope {
                requestThresholdConfig(this)
                requestRuleConfig(this)
            }
            // This check runs once both requests have finished, so it sees an error code set by
            // their replies.
            if (getErrorCode() != 0) {
                showToast(
                    message = TPNetworkContext.getErrorMessage(getErrorCode())
                )
            }
        }
        MethodTrace.exit(86658)
    }

    /**
     *  拉取自动事件存储开关规则
     */
    fun requestRuleConfig(scope: CoroutineScope) {
        // On success, stores whether the rule is on and its sensitivity (empty when missing) and
        // posts loading true. A failure changes nothing and sets no error code.
        MethodTrace.enter(86656)
        CloudStorageManager.getCloudStorageRule(scope,
            cloudDeviceId, channelId, object : ResponseCallback<CloudStorageRuleInfoBean?> {
                override fun callback(errCode: Int, data: CloudStorageRuleInfoBean?, msg: String) {
                    MethodTrace.enter(86045)
                    if (errCode == 0) {
                        // A null reply, or any other eventType string, leaves the rule off.
                        ruleEnabled = "100000000000000000" == data?.eventType
                        sensitivity = data?.sensitivity ?: ""
                        getLoadingLiveData().postValue(true)
                    }
                    MethodTrace.exit(86045)
                }
            })
        MethodTrace.exit(86656)
    }

    /**
     * 拉取智能识别阈值配置
     */
    fun requestThresholdConfig(scope: CoroutineScope) {
        // Sends the OS version text and the app version code with the request. Success stores the
        // reply, or a default config when the reply is null. Failure keeps the previous config and
        // records the error code for getAllCloudStorageRuleConfig.
        MethodTrace.enter(86655)
        val osVersion = UiHelper.getOsVersionText()
        val versionCode = TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)
        CloudStorageManager.getThresholdConfig(
            scope, osVersion, versionCode,
            object : ResponseCallback<ThresholdConfig?> {
                override fun callback(
                    errCode: Int,
                    data: ThresholdConfig?,
                    msg: String
                ) {
                    MethodTrace.enter(86034)
                    if (errCode == 0) {
                        setThresholdConfig(data ?: ThresholdConfig())
                    } else {
                        setErrorCode(errCode)
                    }
                    MethodTrace.exit(86034)
                }
            })
        MethodTrace.exit(86655)
    }

    /**
     * 智能识别阈值赋值
     */
    fun setThresholdConfig(thresholdConfig: ThresholdConfig) {
        // Replaces the whole config; every threshold getter reads from it afterwards.
        MethodTrace.enter(86491)
        this.thresholdConfig = thresholdConfig
        MethodTrace.exit(86491)
    }

    /**
     * Returns 0 when the config has no slide count threshold, which is the case before the first
     * successful request.
     */
    fun getSlideCountThreshold(): Int {
        MethodTrace.enter(86666)
        val result = thresholdConfig.slideCountThreshold ?: 0
        MethodTrace.exit(86666)
        return result
    }

    fun getSlideDurationThreshold(): Long {
        MethodTrace.enter(86667)
        val result = thresholdConfig.slideDurationThreshold ?: 0L
        MethodTrace.exit(86667)
        return result
    }

    /**
     * Sets the prompt when the day's event duration or event count exceeds its threshold. A
     * missing threshold counts as 0, so any positive total passes. Example: duration 50 under a
     * threshold of 60, but count 8 over a threshold of 5, still gives true. Call this after
     * thresholds and day totals are loaded, and before needShowRulePrompt.
     */
    fun updateRulePromptState() {
        MethodTrace.enter(86664)
        shouldShowRulePrompt = false
        if (getDayEventDuration() > (thresholdConfig.dayEventDurationThreshold ?: 0L)) {
            shouldShowRulePrompt = true
        } else if (getDayEventCount() > (thresholdConfig.dayEventCountThreshold ?: 0)) {
            shouldShowRulePrompt = true
        }
        MethodTrace.exit(86664)
    }

    /**
     * Can only clear the flag set by updateRulePromptState, never set it, and returns what
     * remains. The prompt is hidden when the rule was set today, when it was closed recently, or
     * when the rule is on with middle or low sensitivity. Example: a close count of 1 with a
     * stored close time equal to today's start hides it for today.
     */
    fun needShowRulePrompt(): Boolean {
        MethodTrace.enter(86661)
        val currentTime = getTodayStartTime()
        val application = BaseApplication.BASEINSTANCE
        val closeCount = SPUtils.getInt(
            application,
            String.format(
                Locale.getDefault(),
                "deviceID%s_cloud_storage_rule_close_number",
                cloudDeviceId
            ),
            0
        )
        // after two closes the prompt stays hidden until the stored deadline, otherwise for the closing day
        val closedRecently = if (closeCount >= 2) {
            currentTime < SPUtils.getLong(
                application,
                String.format(
                    Locale.getDefault(),
                    "deviceID%s_cloud_storage_rule_last_close_time_after_7days",
                    cloudDeviceId
                ),
                0L
            )
        } else {
            currentTime == SPUtils.getLong(
                application,
                String.format(
                    Locale.getDefault(),
                    "deviceID%s_cloud_storage_rule_last_close_time",
                    cloudDeviceId
                ),
                0L
            )
        }
        // Exact equality with today's start, so this holds only when that same value was stored.
        val hiddenToday = currentTime == lastRuleSetTime || closedRecently
        val lowSensitivityRule = ruleEnabled &&
                (TextUtils.equals("middle", sensitivity) || TextUtils.equals("low", sensitivity))
        if (hiddenToday || lowSensitivityRule) {
            shouldShowRulePrompt = false
        }
        val result = shouldShowRulePrompt
        MethodTrace.exit(86661)
        return result
    }

    @SuppressLint("NewApi")
    private fun cancelJobs(jobs: SparseArray<Job>) {
        MethodTrace.enter(86651)
        for (i in 0 until jobs.size()) {
            val job = jobs.valueAt(i)
            job.cancel()
        }
        jobs.clear()
        MethodTrace.exit(86651)
    }

    /**
     * Reports the error code, plus the event count under eventNum on success, then clears the
     * tracker. Only the first call after startPlayback reports; later calls find null and do
     * nothing.
     */
    private fun finishTracker(errCode: Int, count: Int = 0) {
        MethodTrace.enter(86520)
        val params = HashMap<String, String>()
        if (errCode == 0) {
            params["eventNum"] = count.toString()
        }
        eventTracker?.report(errCode, params)
        eventTracker = null
        MethodTrace.exit(86520)
    }

    /**
     * After the base removes the events, the groups are rebuilt from the cache.
     */
    override fun uncollectEventsFromStore(delList: ArrayList<String>) {
        MethodTrace.enter(86615)
        super.uncollectEventsFromStore(delList)
        refreshRecordGroups()
        MethodTrace.exit(86615)
    }

    private fun isPetEvent(e: CloudStorageEvent): Boolean {
        MethodTrace.enter(86610)
        // Goes by the event's pet flag, not by its type list.
        val result = e.getPetDetected()
        MethodTrace.exit(86610)
        return result
    }

    /**
     * An event counts as human when its type list contains 21 and the device is not a smart lock.
     * As a side effect, a match while the flag is still false posts true and stores it under the
     * per-device key that initData reads. Because postValue applies later, one pass may write the
     * same value more than once.
     */
    private fun isHumanEvent(e: CloudStorageEvent): Boolean {
        MethodTrace.enter(86608)
        var result = 21 in e.getEventTypeList() && !getDevice().isSmartLock()
        if (result) {
            if (hasHumanRecord.value == false) {
                hasHumanRecord.postValue(true)
                SPUtils.putBoolean(
                    BaseApplication.BASEINSTANCE,
                    String.format(
                        "deviceID%s_channelID%d_has_cloud_record_with_human_tag",
                        cloudDeviceId, -1
                    ),
                    true
                )
            }
        }
        MethodTrace.exit(86608)
        return result == true
    }

    private fun isSpecialEvent(e: CloudStorageEvent): Boolean {
        MethodTrace.enter(86609)
        // Membership tests on the event's type list: 22 here, 2 in isMotionEvent. An event
        // carrying both types lands in both lists.
        val have = 22 in e.getEventTypeList()
        MethodTrace.exit(86609)
        return have
    }

    private fun isMotionEvent(e: CloudStorageEvent): Boolean {
        MethodTrace.enter(86611)
        val have = 2 in e.getEventTypeList()
        MethodTrace.exit(86611)
        return have
    }

    /**
     * Clears the cached highlight groups, cancels pending month jobs and resets the counter before
     * sending twelve month requests, so counting starts again from zero. Offset i runs from the
     * helper's start for i to its start for i + 1. The last offset has no following start and
     * spans 31 days, 2,678,400,000 ms, instead. Progress 0 is posted only in pet mode.
     */
    fun reloadMonthHighlights(isToday: Boolean) {
        MethodTrace.enter(86532)
        PlaybackCache.cloudStorageRecordGroupsAll.clear()
        cancelJobs(highlightJobs)
        highlightByMonth.clear()
        highlightMonthCount = 0

        if (isAcquaintanceMode()) {
            loadingProgressLiveData.postValue(0)
        }
        for (i in 0 until 12) {
            val startTimeInMonthTime =
                TPTimeUtils.ignoreTimeInAMonth(calendar.timeInMillis, i, isToday)
                    .timeInMillis
            val endTimeInMonthTime = if (i == 11) {
                // 31 days
                startTimeInMonthTime + 2678400000L
            } else {
                TPTimeUtils
                    .ignoreTimeInAMonth(calendar.timeInMillis, i + 1, isToday)
                    .timeInMillis
            }
            requestHighlightByMonth(i, startTimeInMonthTime, endTimeInMonthTime)
        }
        MethodTrace.exit(86532)
    }

    /**
     * Uses the same windows as reloadMonthHighlights, except that each end is passed one
     * millisecond earlier, so a window stops just before the next one starts.
     */
    fun reloadMonthTimeMiniature(isToday: Boolean) {
        MethodTrace.enter(86538)
        PlaybackCache.cloudStorageRecordGroupsDaily.clear()
        cancelJobs(timeMiniatureJobs)
        timeMiniatureByMonth.clear()
        timeMiniatureMonthCount = 0

        if (isVisitorPlayMode()) {
            loadingProgressLiveData.postValue(0)
        }
        for (i in 0 until 12) {
            val startTimeInMonthTime = TPTimeUtils.ignoreTimeInAMonth(
                calendar.timeInMillis,
                i, isToday
            ).timeInMillis
            val endTimeInMonthTime = if (i == 11) {
                // 31 days
                startTimeInMonthTime + 2678400000L
            } else {
                TPTimeUtils
                    .ignoreTimeInAMonth(calendar.timeInMillis, i + 1, isToday)
                    .timeInMillis
            }
            requestTimeMiniatureByMonth(i, startTimeInMonthTime, endTimeInMonthTime - 1)
        }
        MethodTrace.exit(86538)
    }

    /**
     * Flips the tab of the current mode and reloads that mode's months. A selected tab reloads
     * with isToday false, an unselected one with true. Other modes do nothing.
     */
    fun toggleTab() {
        MethodTrace.enter(86670)
        if (isAcquaintanceMode()) {
            isPetTabSelected = !isPetTabSelected
            reloadMonthHighlights(!isPetTabSelected)
        } else if (isVisitorPlayMode()) {
            isTimeTabSelected = !isTimeTabSelected
            reloadMonthTimeMiniature(!isTimeTabSelected)
        }
        MethodTrace.exit(86670)
    }

    /**
     * Other play modes report false, which makes getCurrentDayLabel return previousDayLabel.
     */
    fun isCurrentTabSelected(): Boolean {
        MethodTrace.enter(86668)
        val result = when (getPlayModeLiveData().value) {
            3 -> isPetTabSelected
            5 -> isTimeTabSelected
            else -> false
        }
        MethodTrace.exit(86668)
        return result
    }

    fun getCurrentDayLabel(): String {
        MethodTrace.enter(86669)
        // Example: with 30 storage days, a selected tab shows the 30-day label and an unselected
        // one the 29-day label.
        val label = if (isCurrentTabSelected()) todayLabel else previousDayLabel
        MethodTrace.exit(86669)
        return label
    }

    private fun updateDayLabels() {
        MethodTrace.enter(86653)
        // Each label is a number followed by the localized day unit. It is refreshed whenever a
        // highlight or miniature reply has entries.
        todayLabel = "${getStorageDays()}" + BaseApplication.BASEINSTANCE.getString(StringRes.dayUnit)
        previousDayLabel = "${getStorageDays() - 1}" + BaseApplication.BASEINSTANCE.getString(StringRes.dayUnit)
        MethodTrace.exit(86653)
    }

    fun isRecording(): Boolean {
        MethodTrace.enter(86672)
        val player: IPCMediaPlayer? = player
        // False when there is no player or no player status.
        val result = player?.getPlayerStatus()?.recordStatus == 1
        MethodTrace.exit(86672)
        return result
    }

    fun setPlayerMute(mute: Boolean) {
        MethodTrace.enter(86570)
        val player: IPCMediaPlayer? = player
        if (player != null && !player.isInStopStatus()) {
            // Volume is 1 when unmuted and 0 when muted. Nothing happens without a player, while
            // it is in stop status, or when the volume already matches.
            val volume = if (!mute) 1 else 0
            if (player.getPlayerStatus()?.playVolume != volume) {
                player.setVolume(volume.toFloat())
            }
        }
        MethodTrace.exit(86570)
    }

    @SuppressLint("NewApi")
    private fun removeDeletedEvents(delList: ArrayList<String>, errList: ArrayList<String>) {
        MethodTrace.enter(86577)
        // Failed ids are removed first, so a timestamp that appears in both lists stays on screen.
        delList.removeAll(errList.toSet())
        val delSet = HashSet<String>()
        delSet.addAll(delList)

        val relevantList = when {
            isAcquaintanceMode() -> getRecordGroupListMain2()
            isVisitorPlayMode() -> getRecordGroupListAlt()
            isNewPlayMode() -> getRecordGroupListForCurrent()
            else -> super.getRecordGroupList()
        }

        downloadList.addAll(ArrayList(delSet))
        if (isLocalMode) {
            HighlightEventListManager.deleteEvents(delList)
        } else if (isFrameFiltered) {
            CloudStorageEventListManager.removeDeletedEvents(delList)
        } else {
            for (group in relevantList) {
                // Removal goes through the iterator, so the list can shrink inside the loop
                // without a concurrent modification error.
                group.getItemInfos().iterator().let {
                    while (it.hasNext()) {
                        if (delSet.contains(it.next().getStartTimeStamp().toString())) {
                            it.remove()
                        }
                    }
                }
            }
            // Runs after the events are removed, so a group whose last event was deleted is
            // dropped as well.
            relevantList.iterator().let {
                while (it.hasNext()) {
                    if (it.next().getItemInfos().isEmpty()) {
                        it.remove()
                    }
                }
            }
        }
        refreshRecordGroups()
        initSelectionMap()
        MethodTrace.exit(86577)
    }

    @SuppressLint("NewApi")
    fun removeDeletedItems(deleteList: ArrayList<String>) {
        MethodTrace.enter(86581)
        for (group in getRecordList()) {
            group.getItemInfos().iterator().let {
                while (it.hasNext()) {
                    if (deleteList.contains(it.next().getStartTimeStamp().toString())) {
                        it.remove()
                    }
                }
            }
        }
        MethodTrace.exit(86581)
    }

    /*
     *  request video bitmap
     */
    fun requestVideoBitmap(timestamp: Long) {
        // Skipped for smart locks. A cached thumbnail only signals its timestamp. Otherwise one
        // request for type 21 is sent, and the first bitmap of a non-empty reply is cached and
        // signalled. Empty or failed replies store nothing, so a later call asks again. setValue
        // must run on the main thread, as LiveData requires.
        MethodTrace.enter(86643)
        if (getDevice().isSmartLock()) {
            MethodTrace.exit(86643)
            return
        }

        // A hit still sets the timestamp, so observers are signalled just as after a fetch.
        videoBitmapCache.get(timestamp)?.let {
            videoTimestamp.setValue(timestamp)
            MethodTrace.exit(86643)
            return
        }

        val reqTypeList = intArrayOf(21)
        val getEventListReq = GetVideoEventBitmapByTypeReq(
            cloudDeviceId, safeChannelId, timestamp.toString(), reqTypeList
        )
        RequestExecutor.instance.executeSingleRequestWithScope<Pair<Int, String>>(
            null, viewModelScope,
            { reqVideoEventBitmapCoroutine(getEventListReq) },
            {
                if (it.first == 0) {
                    val eventListRes = TPGson
                        .fromJson(it.second, GetVideoEventBitmapByTypeResponse::class.java)
                    if (eventListRes != null) {
                        if (!eventListRes.videoBitmapList.isNullOrEmpty()) {
                            val bitmap = eventListRes.videoBitmapList[0]
                            videoBitmapCache.put(timestamp, bitmap)
                            videoTimestamp.setValue(timestamp)
                        }
                    }
                }
            }
        )
        MethodTrace.exit(86643)
    }

    fun getVideoBitmap(timestamp: Long): VideoBitmap? {
        MethodTrace.enter(86640)
        // Null until requestVideoBitmap has cached a thumbnail for this timestamp.
        val bitmap = videoBitmapCache.get(timestamp)
        MethodTrace.exit(86640)
        return bitmap
    }

    override fun getRecordGroupList(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.enter(86629)
        // Special play modes use the base's own lists. The default mode gets the full or filtered
        // day groups from getFilteredRecordGroups.
        val result: ArrayList<CloudStorageRecordGroupInfo> = when {
            isAcquaintanceMode() -> getRecordGroupListMain2()
            isVisitorPlayMode() -> getRecordGroupListAlt()
            isNewPlayMode() -> getRecordGroupListForCurrent()
            else -> getFilteredRecordGroups()
        }
        MethodTrace.exit(86629)
        return result
    }

    fun refreshRecordGroups() {
        MethodTrace.enter(86625)
        // Runs first and reads the cached day groups, so they must already be stored.
        loadConsecutiveEvents()

        // With frame filtering on, the groups come from the event list manager, and the category
        // lists keep their previous contents.
        if (isFrameFiltered) {
            allRecordGroups = CloudStorageEventListManager.getRecordGroupInfos()
            MethodTrace.exit(86625)
            return
        }

        val cache = PlaybackCache
        val allEvents = ArrayList<CloudStorageEvent>()
        for (g in cache.cloudStorageRecordGroups) {
            allEvents.addAll(g.getItemInfos())
        }

        humanEvents = ArrayList<CloudStorageEvent>().apply {
            for (e in allEvents) if (isHumanEvent(e)) add(e)
        }

        specialEvents = ArrayList<CloudStorageEvent>().apply {
            for (e in allEvents) if (isSpecialEvent(e)) add(e)
        }
        // Posted on every refresh, true or false. The human flag is set inside isHumanEvent
        // instead.
        hasSpecialEvents.postValue(specialEvents.isNotEmpty())

        petEvents = ArrayList<CloudStorageEvent>().apply {
            for (e in allEvents) if (isPetEvent(e)) add(e)
        }

        motionEvents = ArrayList<CloudStorageEvent>().apply {
            for (e in allEvents) if (isMotionEvent(e)) add(e)
        }

        allRecordGroups = groupEventsByHour(ArrayList(allEvents))
        // Runs last because it reads the category lists built just above.
        refreshFilteredGroups()
        MethodTrace.exit(86625)
    }

    private fun getFilteredRecordGroups(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.enter(86634)
        val humanFilterOn = isHumanFilterOn()
        val specialFilterOn = isSpecialFilterEnabled()
        val petFilterOn = isPetFilterEnabled()
        val motionFilterOn = isMotionFilterEnabled()

        // With no filter on, the full groups are returned and the cached flags are reset, so the
        // next enabled filter forces a rebuild.
        if (!humanFilterOn && !specialFilterOn && !petFilterOn && !motionFilterOn) {
            cachedHumanFilter = false
            cachedSpecialFilter = false
            cachedPetFilter = false
            cachedMotionFilter = false
            val list = allRecordGroups
            MethodTrace.exit(86634)
            return list
        }

        // An empty filtered list is never reused, so filters with no matches rebuild on every
        // call.
        if (filteredRecordGroups.isNotEmpty() && humanFilterOn == cachedHumanFilter && specialFilterOn == cachedSpecialFilter && petFilterOn == cachedPetFilter && motionFilterOn == cachedMotionFilter) {
            val list = filteredRecordGroups
            MethodTrace.exit(86634)
            return list
        }

        cachedHumanFilter = humanFilterOn
        cachedSpecialFilter = specialFilterOn
        cachedPetFilter = petFilterOn
        cachedMotionFilter = motionFilterOn

        refreshFilteredGroups()
        val list = filteredRecordGroups
        MethodTrace.exit(86634)
        return list
    }

    private fun refreshFilteredGroups() {
        MethodTrace.enter(86638)
        val combined = ArrayList<CloudStorageEvent>()
        // Unites the enabled categories in the order human, special, pet, motion. distinct keeps
        // one copy of equal events, for example an event tagged 21 and 2 with both filters on.
        if (isHumanFilterOn()) combined.addAll(humanEvents)
        if (isSpecialFilterEnabled()) combined.addAll(specialEvents)
        if (isPetFilterEnabled()) combined.addAll(petEvents)
        if (isMotionFilterEnabled()) combined.addAll(motionEvents)
        filteredRecordGroups = groupEventsByHour(ArrayList(combined.distinct()))
        MethodTrace.exit(86638)
    }

    @SuppressLint("NewApi")
    private fun loadConsecutiveEvents() {
        MethodTrace.enter(86613)
        // Posts true for each event whose meta map has isConsecutive set to the text true. The
        // scan continues after a match and never posts false.
        val allEvents = PlaybackCache.cloudStorageRecordGroups
            .flatMap { it.getItemInfos() }

        allEvents.forEach {
            if (it.mMetaMap?.containsKey("isConsecutive") == true &&
                it.mMetaMap["isConsecutive"] == "true"
            ) {
                hasConsecutiveEvent.postValue(true)
            }
        }
        MethodTrace.exit(86613)
    }

    /** The pet highlights' (play mode 3) and the time miniatures' (5) lists under the base's names for them. */
    override fun isAcquaintanceMode(): Boolean = isPetPlayMode()
    override fun isVisitorPlayMode(): Boolean = isPlayModeFive()

    /**
     * The first frame of the event a security bulletin opened the screen on (isAllLoaded, the
     * auto play by timestamp): it plays on from the shown time when that lies in the event.
     */
    fun onFirstFramePlayed() {
        val time = currentTimeMillis
        // The range is inclusive at both ends, so a time exactly at the event's start or end still
        // seeks.
        if (isAllLoaded && time in getCurrentEventStartTime()..getCurrentEventEndTime()) seekToTime(time)
    }

    companion object
}

/*
 * Backs a camera channel's playback event list page. It reads capability and storage flags from
 * deviceInfo, turns them into page states, and drives the player through PlaybackAction2 values
 * emitted on one shared flow. Event data comes from a lazily created PlaybackEventListManager
 * (getCloudService), whose analyzed periods, filters and timestamps feed getEventPeriods,
 * startPlayback and the player filter params. The list's load state is a LiveData pair whose first
 * value 2 means loaded and -1 means a request is in flight. A PlaybackManager2 presenter, made on
 * demand from that manager, runs the thumbnail timeline: day downloads into a cache folder that
 * cleanThumbCache trims, plus cursor mode, direction and speed.
 */
package playback2

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.callback2.ProgressCallback
import app.callback3.SimpleCallback
import app.eventlist.CloudEventListCallback
import eventlist.CloudEventListService
import app.eventlist.CloudEventListener
import app.command.BaseEventListViewModel
import app.command.ExportEvent
import app.constants.StoragePaths
import app.motor.PlaybackEventListManager
import app.motor.PlaybackTracker
import app.motor.ServiceRegistry
import media.list.SdCardStatus
import app.sdcard.SdCardStatusHolder
import app.settings.SettingsPreferenceUtils
import highlight.EventListStatus as FeatureName
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureType
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import app.res.common.PlaybackCallback
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import app.devicedetail.PlaybackManager2
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import com.jaltatia.videoplayexportmodule.bean.UpdatePlaybackFilterParamBean
import tracelog.MethodTrace
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as both event listener and listener on the cloud service in registerListener.
 * It is also the callback target handed to the presenter by setPlaybackPresenter and
 * attachPlaybackListener. Its open members let subclasses change header visibility, thumbnail
 * support and how player params are built.
 */
open class PlaybackEventListViewModel : BaseEventListViewModel(), CloudEventListCallback, CloudEventListener,
    PlaybackManager2.PlaybackManagerCallback {

    companion object {
        /**
         * Gives other code the folder used for three things: startPlaybackForDay downloads day
         * caches into it, getCoverImagePath builds cover file names in it, and cleanThumbCache
         * prunes it.
         */
        fun getPlaybackCacheDir(): String {
            MethodTrace.enter(68718)
            val dir = PLAYBACK_CACHE_DIR
            MethodTrace.exit(68718)
            return dir
        }
        /**
         * Built from StoragePaths.ROOT_DIR with the platform separator, while every path derived
         * from it in this class appends "/" directly.
         */
        private val PLAYBACK_CACHE_DIR = "${StoragePaths.ROOT_DIR}${File.separator}playback"
    }


    /**
     * Open hook: when a subclass returns false, refreshStateOrInit does nothing at all.
     */
    open fun isHeaderVisible() = true

    open fun isEmbeddedPage() = false

    fun refreshStateOrInit() {
        MethodTrace.enter(70011)
        // Traced methods pair MethodTrace.enter and exit with one id and call exit before each
        // early return, so a new return path needs its own exit call.
        if (!isHeaderVisible()) {
            MethodTrace.exit(70011)
            return
        }
        // updateTimeRange and requestPageEvents copy this page's start time into
        // deviceDetailService. A different value there means the shared start time changed since
        // this page last loaded, so events are fetched again. An equal value only marks the list
        // as loaded through initViewByData.
        if (ServiceRegistry.deviceDetailService.getCurrentTimeMillis() != getStartTimeMillis()) {
            requestPageEvents()
        } else {
            initViewByData()
        }
        MethodTrace.exit(70011)
    }

    override fun hasEvents(): Boolean {
        MethodTrace.enter(69556)
        var superHasEvents = super.hasEvents()
        // && binds tighter than ||, so the result is true when the base class has events, or when
        // select mode is on while playback is not active.
        val result = superHasEvents || isSelectMode() && !isPlaybackActive()
        MethodTrace.exit(69556)
        return result
    }

    fun loadFilterState(callback: (Boolean) -> Unit) {
        MethodTrace.enter(69687)
        // The answer is cached after the first reply; until that reply arrives, each call starts
        // its own query.
        if (filterLoaded) {
            callback(filterValue)
        } else {
            // Passes this device's id, channel and list type with 3 as the last argument. The
            // reply sets filterLoaded through setFilterLoaded and stores the flag so later calls
            // answer at once.
            LocalHighlightEventListModel.checkEventsWithinDay(
                viewModelScope, deviceInfo.devID, deviceInfo.channelID, deviceInfo.listType, 3
            ) { supported ->
                MethodTrace.enter(69222)
                this.setFilterLoaded(true)
                filterValue = supported
                callback(supported)
                MethodTrace.exit(69222)
            }
        }
        MethodTrace.exit(69687)
    }

    fun formatTimeForDisplay(time: Long): String {
        MethodTrace.enter(69651)
        // Reduces the timestamp to seconds within its day, then lets the presenter turn those
        // seconds into text; with no presenter the result is an empty string.
        val secondsInDay = TPTimeUtils.getSecondsInDay(time)
        val text = getPlaybackTimeText(secondsInDay)
        MethodTrace.exit(69651)
        return text
    }

    override fun getCloudDeviceId(): String {
        MethodTrace.enter(69609)
        val devID = deviceInfo.devID
        MethodTrace.exit(69609)
        return devID
    }

    fun getChannelId(): Int {
        MethodTrace.enter(69479)
        val channelID = deviceInfo.channelID
        MethodTrace.exit(69479)
        return channelID
    }

    override fun getFilterType(): String {
        MethodTrace.enter(69539)
        // Reads the stored playback show type. The value "timelineOnly" switches a thumbnail
        // device from the event-piece list to the plain thumbnail timeline in isCloudSupported and
        // isThumbnailTimelineOnly.
        val type = SettingsPreferenceUtils.getPlaybackShowType(false)
        MethodTrace.exit(69539)
        return type
    }

    fun getListType(): Int {
        MethodTrace.enter(69478)
        val listType = deviceInfo.listType
        MethodTrace.exit(69478)
        return listType
    }

    override fun isCloudSupported(): Boolean {
        MethodTrace.enter(69465)
        // For a device with playback thumbnails, exactly one of this and isThumbnailTimelineOnly
        // is true: this one when thumbnail pieces are supported and the show type is not
        // "timelineOnly". Without thumbnail support both are false.
        val result = isPlaybackThumbSupported() && deviceInfo.isSupportPlaybackThumbPieces && getFilterType() != "timelineOnly"
        MethodTrace.exit(69465)
        return result
    }

    fun isPlaybackVersion1Point1(): Boolean {
        MethodTrace.enter(69466)
        val supportPlaybackVersion1_1 = deviceInfo.isSupportPlaybackVersion1_1
        MethodTrace.exit(69466)
        return supportPlaybackVersion1_1
    }

    fun isDownloadVideoSupported(): Boolean {
        MethodTrace.enter(69470)
        // List type 0 reads the linkage download flag; every other list type reads the device
        // download flag.
        val result = if (getListType() == 0) deviceInfo.isSupportLinkageDownloadVideo else deviceInfo.isDeviceSupportDownloadVideo
        MethodTrace.exit(69470)
        return result
    }

    fun canFilterEvents(): Boolean {
        MethodTrace.enter(69475)
        // Filtering is allowed only when the device does not report playback version 1.1 and no
        // playback is active.
        val result = !isPlaybackVersion1Point1() && !isPlaybackActive()
        MethodTrace.exit(69475)
        return result
    }

    fun isPlaybackSettingEnabled(): Boolean {
        MethodTrace.enter(69484)
        // Reads cloud support from deviceDetailService, not from this ViewModel's own
        // isCloudSupported, which depends on thumbnail flags.
        val result = ServiceRegistry.deviceDetailService.isCloudSupported()
        MethodTrace.exit(69484)
        return result
    }

    fun isOnlineSettingEnabled(): Boolean {
        MethodTrace.enter(69483)
        // Needs both an online device and an active preview in deviceDetailService.
        val result = deviceInfo.isOnline && ServiceRegistry.deviceDetailService.isPreviewing()
        MethodTrace.exit(69483)
        return result
    }

    fun isThumbnailTimelineOnly(): Boolean {
        MethodTrace.enter(69461)
        // Complement of isCloudSupported among thumbnail devices: true when pieces are unsupported
        // or the show type is "timelineOnly".
        val result = isPlaybackThumbSupported() && (!deviceInfo.isSupportPlaybackThumbPieces || getFilterType() == "timelineOnly")
        MethodTrace.exit(69461)
        return result
    }

    /**
     * Open so subclasses can change it. This one flag gates getEventPeriods, startPlaybackForDay,
     * both display-mode checks and isSearchPlaybackEnabled.
     */
    open fun isPlaybackThumbSupported(): Boolean {
        MethodTrace.enter(69455)
        val supportPlaybackThumb = deviceInfo.isSupportPlaybackThumb
        MethodTrace.exit(69455)
        return supportPlaybackThumb
    }

    override fun hasPlaybackSupport(): Boolean {
        MethodTrace.enter(70015)
        // Requires PPR or PTR support and rejects devices shared from others. onDataReady skips
        // the album requests when this is false.
        val result = (deviceInfo.isSupportPlaybackPPR || deviceInfo.isSupportPlaybackPTR) && !deviceInfo.isShareFromOthers
        MethodTrace.exit(70015)
        return result
    }

    override fun getEventPeriods(): HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>>? {
        MethodTrace.enter(69969)
        // Returns null for devices without playback thumbnails. Otherwise it returns a map with
        // one period list for each of the eight detect types filled below.
        val periodsMap = if (isPlaybackThumbSupported()) {
            val map = HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>>()
            // Results are kept per sensor slot, and the channel's position in multiSensorChannelID
            // picks the slot. Example: with channels [3, 5] and channel 5 the index is 1. A
            // channel that is not listed uses slot 0.
            val sensorIndex = deviceInfo.multiSensorChannelID.indexOf(deviceInfo.channelID)
            val i = if (sensorIndex == -1) 0 else sensorIndex
            // Falls back to an empty AnalyzedEventsResult when the service is not a
            // PlaybackEventListManager, so every type still gets an entry.
            val result = getAnalyzedEvents()
            map[IPCAppBaseConstants.DetectType.MOTION] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.MOTION)
            map[IPCAppBaseConstants.DetectType.TIMING] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.TIMING)
            map[IPCAppBaseConstants.DetectType.HUMAN] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.HUMAN)
            map[IPCAppBaseConstants.DetectType.CAR] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.CAR)
            map[IPCAppBaseConstants.DetectType.AOV] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.AOV)
            map[IPCAppBaseConstants.DetectType.LOW_FPS] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.LOW_FPS)
            map[IPCAppBaseConstants.DetectType.PERSON] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.PERSON)
            map[IPCAppBaseConstants.DetectType.PET] = result.getEventPeriodsByType(i, IPCAppBaseConstants.DetectType.PET)
            map
        } else {
            null
        }
        MethodTrace.exit(69969)
        return periodsMap
    }

    override fun getSdCardStatus(): SdCardStatus {
        MethodTrace.enter(69981)
        // Checks run in priority order. An offline device reports UNKNOWN even when its last
        // storage info says full, and full wins over abnormal and unformatted.
        val sdCardStatus = when {
            isDeviceOffline() -> SdCardStatus.UNKNOWN
            isStorageFull() -> SdCardStatus.NO_STORAGE
            isStorageAbnormal() -> SdCardStatus.ABNORMAL
            isStorageUnformatted() -> SdCardStatus.UNFORMATTED
            else -> SdCardStatus.NORMAL
        }
        MethodTrace.exit(69981)
        return sdCardStatus
    }

    fun updateStorageStatus(newStatus: SdCardStatus) {
        MethodTrace.enter(69984)
        // Publishes the status per deviceId in SdCardStatusHolder; notifyDataChanged calls this
        // only when the status actually changed.
        SdCardStatusHolder.updateStatus(deviceId, newStatus)
        MethodTrace.exit(69984)
    }

    fun isStorageFull(): Boolean {
        MethodTrace.enter(69906)
        // A missing storage list counts as empty, which gives false.
        val storageInfoList = storageInfos ?: ArrayList()
        // Only the first storage entry is checked, and its status must be 0, 5 or 8.
        val result = storageInfoList.isNotEmpty() && listOf(0, 5, 8).contains(storageInfoList.first().status)
        MethodTrace.exit(69906)
        return result
    }

    fun isStorageAbnormal(): Boolean {
        MethodTrace.enter(69911)
        val storageInfoList = storageInfos
        // storageInfos stays null until notifyDataChanged loads it, so before that this method and
        // isStorageUnformatted both return false.
        val storageInfo = storageInfoList?.firstOrNull()
        val result = if (storageInfo != null) {
            // The device setting service judges the first entry; an entry it calls unavailable
            // counts as abnormal.
            !ServiceRegistry.deviceSettingService.isDeviceStorageAvailable(storageInfo)
        } else {
            false
        }
        MethodTrace.exit(69911)
        return result
    }

    fun isStorageAvailableForChannel(): Boolean {
        MethodTrace.enter(69847)
        // Multi-sensor devices are checked with channel -1 instead of their own channel.
        val available = ServiceRegistry.deviceSettingService
            .devCheckStringInt(deviceId, if (deviceInfo.isSupportMultiSensor) -1 else getChannelId())
        MethodTrace.exit(69847)
        return available
    }

    fun isStorageUnformatted(): Boolean {
        MethodTrace.enter(69915)
        val storageInfoList = storageInfos
        val storageInfo = storageInfoList?.firstOrNull()
        val result = if (storageInfo != null) {
            // Status 1 on the first entry is treated as unformatted; any other status or a missing
            // entry gives false.
            storageInfo.status == 1
        } else {
            false
        }
        MethodTrace.exit(69915)
        return result
    }

    fun isStorageProblem(): Boolean {
        MethodTrace.enter(69899)
        // True when storage is full, abnormal or unformatted; getDeviceStatus maps any of these to
        // NO_LOCAL_STORAGE.
        val result = isStorageFull() || isUnusableOrAbnormal()
        MethodTrace.exit(69899)
        return result
    }

    fun isUnusableOrAbnormal(): Boolean {
        MethodTrace.enter(69918)
        val result = isStorageAbnormal() || isStorageUnformatted()
        MethodTrace.exit(69918)
        return result
    }

    fun isDeviceOffline(): Boolean {
        MethodTrace.enter(69923)
        val result = !deviceInfo.isOnline
        MethodTrace.exit(69923)
        return result
    }

    fun isSupportVerificationChangePwd(): Boolean {
        MethodTrace.enter(69935)
        // Multi-sensor devices read the flag from the device list entry at channel -1, and a
        // missing entry gives false. Other devices read it from deviceInfo directly.
        val result = if (deviceInfo.isSupportMultiSensor) {
            ServiceRegistry.deviceListService.getDeviceByIdAndChannel(deviceId, -1, getListType())?.isSupportVerificationChangePwd == true
        } else {
            deviceInfo.isSupportVerificationChangePwd
        }
        MethodTrace.exit(69935)
        return result
    }

    fun buyStorageCard() {
        MethodTrace.enter(69930)
        // Requests the purchase link with the array {0}. The callback shows loading when the
        // request starts and dismisses it on any result.
        ServiceRegistry.deviceSettingService.reqBuyStorageCard(intArrayOf(0), object :
            ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(68847)
                onResult(errorCode, res, error)
                MethodTrace.exit(68847)
            }

            fun onResult(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(68843)
                this@PlaybackEventListViewModel.setLoading(isDismiss = true)
                // On success, emits ShopLink with the response string for the page to handle. On
                // failure, shows the text from getErrorMessage for the code with 4 as page state.
                if (errorCode == 0) {
                    viewModelScope.launch {
                        getEventFlow().emit(PlaybackAction2.ShopLink(res))
                    }
                } else {
                    this@PlaybackEventListViewModel.showState(
                        error = TPNetworkContext.getErrorMessage(errorCode, 4)
                    )
                }
                MethodTrace.exit(68843)
            }

            override fun onRequest() {
                MethodTrace.enter(68829)
                this@PlaybackEventListViewModel.setLoading("")
                MethodTrace.exit(68829)
            }
        }, "BaseEventListViewModel_req_buy_sd_card")
        MethodTrace.exit(69930)
    }

    fun devReqAuthenticate(password: String) {
        MethodTrace.enter(69945)
        // Device fields are read before the request, so the request lambda uses the values of this
        // moment.
        val devId = deviceInfo.devID
        val channelId = deviceInfo.channelID
        val listType = deviceInfo.listType
        RequestExecutor.executeRequest(
            scope = viewModelScope,
            request = {
                MethodTrace.enter(68900)
                val result = ServiceRegistry.deviceSettingService.reqAuthenticate(devId, channelId, listType, password, false)
                MethodTrace.exit(68900)
                result
            },
            callback = { result: Int ->
                MethodTrace.enter(69016)
                viewModelScope.launch {
                    // Dismisses the loading shown below and toasts an error text only for a
                    // non-zero code.
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = if (result == 0) null else TPNetworkContext.getErrorMessage(result, 4)
                    )
                }
                MethodTrace.exit(69016)
            }
        )
        // Loading is set after the request is handed to executeRequest; the callback above
        // dismisses it.
        setLoading("")
        MethodTrace.exit(69945)
    }

    override fun isLoading(): Boolean {
        MethodTrace.enter(69975)
        val pair = eventStatus.value
        // Anything but a pair whose first value is 2, including no value yet, counts as loading.
        // Example: (-1, 0) and null give true, while (2, 0) gives false.
        val result = !(pair != null && pair.first == 2)
        MethodTrace.exit(69975)
        return result
    }

    override fun getDeviceStatus(): FeatureName {
        MethodTrace.enter(69928)
        val deviceDetailService = ServiceRegistry.deviceDetailService
        // Refreshes the service's view of the device first, then picks the first matching state in
        // this order: waking up, sleeping, offline, storage problem, no records, and
        // NO_SELECT_RESULT otherwise.
        deviceDetailService.updateDeviceStatus(deviceInfo.devID, deviceInfo.channelID, deviceInfo.listType)
        val featureName = when {
            wakingUp -> FeatureName.WAIKING_UP
            sleeping -> FeatureName.SLEEP
            isDeviceOffline() -> FeatureName.DEVICE_OFFLINE
            isStorageProblem() -> FeatureName.NO_LOCAL_STORAGE
            !hasEventRecords() -> FeatureName.NO_EVENT_RECORD
            else -> FeatureName.NO_SELECT_RESULT
        }
        MethodTrace.exit(69928)
        return featureName
    }

    override fun initViewByData() {
        MethodTrace.enter(69563)
        // Marks the list loaded with (2, 0) without fetching anything; refreshStateOrInit uses
        // this when the start time has not changed.
        viewModelScope.launch {
            MethodTrace.enter(69064)
            this@PlaybackEventListViewModel.eventStatusFlow.postValue(Pair(2, 0))
            MethodTrace.exit(69064)
        }
        MethodTrace.exit(69563)
    }

    /**
     * Handed to the base class through getResponseCallback. Only onRequest changes state, posting
     * (-1, 0) so isLoading turns true when a request starts.
     */
    private val eventCallback = object : ResponseCallback<Int> {
        override fun callback(code: Int, result: Int, error: String) {
            MethodTrace.enter(69209)
            onError(code, result, error)
            MethodTrace.exit(69209)
        }

        fun onError(code: Int, result: Int, error: String) {
            MethodTrace.enter(69207)
            MethodTrace.exit(69207)
        }

        override fun onRequest() {
            MethodTrace.enter(69205)
            super.onRequest()
            this@PlaybackEventListViewModel.eventStatusFlow.postValue(Pair(-1, 0))
            MethodTrace.exit(69205)
        }
    }

    override fun getResponseCallback(): ResponseCallback<Int>? {
        return eventCallback
    }

    override fun seekTime(position: Long) {
        MethodTrace.enter(69606)
        // Seeks go through the shared event flow. The flow has no replay, so an emit with no
        // collector attached returns at once and the action is lost.
        viewModelScope.launch {
            MethodTrace.enter(69239)
            this@PlaybackEventListViewModel.getEventFlow().emit(PlaybackAction2.SeekVideo(position))
            MethodTrace.exit(69239)
        }
        MethodTrace.exit(69606)
    }

    override fun onPageLoaded(
        status: Int, pos: Int, timePoint: Long
    ) {
        MethodTrace.enter(69572)
        val pair = getEventStatusLiveData().value
        // A page result is applied only while the list is not already loaded; once (2, 0) is set,
        // later page callbacks change nothing. release() runs before the new pair is posted.
        if (!(pair != null && pair.first == 2)) {
            release()
            eventStatus.postValue(Pair(status, pos))
        }
        MethodTrace.exit(69572)
    }

    override fun onEventChanged(
        time: Int, start: Long, end: Long
    ) {
        MethodTrace.enter(69578)
        viewModelScope.launch {
            // Seeks to the end of the changed event, not to its start.
            getEventFlow().emit(PlaybackAction2.SeekVideo(end))
        }
        MethodTrace.exit(69578)
    }

    override fun onEventSelected(bean: EventListItemBean?) {
        MethodTrace.enter(69599)
        if (bean != null) {
            seekTime(bean.startTime)
        }
        MethodTrace.exit(69599)
    }

    override fun onDataReady() {
        MethodTrace.enter(70024)
        // Album data is fetched only when the device has person or pet playback support and the
        // service reports no pending refresh.
        if (hasPlaybackSupport() && !getCloudService().needRefreshData()) {
            if (deviceInfo.isSupportPlaybackPPR) {
                ServiceRegistry.fileListService.requestPeopleAlbumsByPage(viewModelScope, deviceId, getChannelId(), getListType()) { error: Int, focusPeople: List<PeopleDetAlbumBean> ->
                    MethodTrace.enter(69153)
                    if (error == 0) {
                        // Replaces the people album list with the fresh one while keeping the
                        // selected ids. A failed request leaves the old list untouched.
                        mergeSelectedFeatures(getPeopleAlbumFeatures(), focusPeople)
                    }
                    MethodTrace.exit(69153)
                }
            }
            if (deviceInfo.isSupportPlaybackPTR) {
                ServiceRegistry.fileListService.requestPetAlbumFeatures(viewModelScope, deviceId, getChannelId(), getListType()) { error: Int, focusPet: List<PetDetAlbumFeatureBean> ->
                    MethodTrace.enter(69166)
                    if (error == 0) {
                        // Same merge for the pet album; this request runs only with PTR support.
                        mergeSelectedFeatures(getPetAlbumFeatures(), focusPet)
                    }
                    MethodTrace.exit(69166)
                }
            }
        }
        MethodTrace.exit(70024)
    }

    fun getStorageStatus(): Int {
        MethodTrace.enter(69655)
        // Reads the stored value for the app context, device, channel and cloud user id.
        val storageStatus = TPDeviceInfoStorageContext.getFishEyeInstallStyle(
            BaseApplication.BASEINSTANCE.applicationContext,
            deviceId,
            getChannelId(),
            ServiceRegistry.accountService.getCloudUserId()
        )
        MethodTrace.exit(69655)
        return storageStatus
    }

    /**
     * Read-only view of playbackEventFlow for collectors; getEventFlow hands out the mutable flow
     * for emitting.
     */
    val playbackStateFlow: SharedFlow<PlaybackAction2> get() = playbackEventFlow

    /**
     * Lets other classes queue any action on the shared flow from viewModelScope.
     */
    fun bufferEvent(event: PlaybackAction2) {
        MethodTrace.enter(69921)
        viewModelScope.launch {
            MethodTrace.enter(69260)
            this@PlaybackEventListViewModel.getEventFlow().emit(event)
            MethodTrace.exit(69260)
        }
        MethodTrace.exit(69921)
    }

    val refreshLiveData: LiveData<Unit> get() = refreshSignal
    /**
     * Posted with Unit when the day thumbnail download reports the timeout code.
     */
    private val refreshSignal = MutableLiveData<Unit>()

    val storageSetupResultLiveData: LiveData<Pair<Int, Int?>> get() = storageSetupResult
    /**
     * The first value is 0 during progress, or the final error code. The second value is the
     * progress, or null once finished. isSdCardFormatting relies on that null.
     */
    private val storageSetupResult = MutableLiveData<Pair<Int, Int?>>()

    /**
     * Created without replay or buffer, so emit suspends until every active collector has taken
     * the action.
     */
    private val playbackEventFlow = MutableSharedFlow<PlaybackAction2>()

    val eventStatusFlow: MutableLiveData<Pair<Int, Int>> get() = eventStatus

    /**
     * Holds the pairs posted here: (-1, 0) while events load or filters apply, (2, 0) when loaded,
     * and (status, pos) from onPageLoaded.
     */
    private val eventStatus = MutableLiveData<Pair<Int, Int>>()

    /**
     * wakingUp and sleeping are set from outside and take priority over every other state in
     * getDeviceStatus.
     */
    private var wakingUp = false
    private var sleeping = false
    /**
     * Last code from the day thumbnail download; it is only compared with the timeout code.
     */
    private var resultCode = 0
    /**
     * filterLoaded and filterValue cache the answer of loadFilterState.
     */
    private var filterLoaded = false
    private var filterValue = false
    private var playbackStarted = false
    /**
     * Shared thumbnail timeline presenter. It is created lazily by startPlaybackForDay,
     * attachPlaybackListener or setPlaybackPresenter, and cleared by releasePlaybackPresenter.
     */
    var playbackPresenter: PlaybackManager2? = null
    /**
     * Filled only by a successful load in notifyDataChanged; null before that.
     */
    private var storageInfos: ArrayList<DeviceStorageInfo>? = null
    /**
     * Set by requestRefreshPlayback; the next startPlayback emission uses it and then clears it.
     */
    var forceRefresh: Boolean = false
    /**
     * -1 means no requested time; read through getTargetEventTime.
     */
    var seekStartTime = -1L
    /**
     * -1 means none, and getPlaybackStartTime then falls back to the current time.
     */
    private var selectedStartTime = -1L
    /**
     * Reset to -1 by stopPlayback.
     */
    var currentPlayTime = -1L

    fun getEventFlow(): MutableSharedFlow<PlaybackAction2> {
        return playbackEventFlow
    }

    fun getEventStatusLiveData(): LiveData<Pair<Int, Int>> {
        return eventStatus
    }

    override fun getCloudService(): CloudEventListService {
        MethodTrace.enter(69537)
        // The manager is created on first use, and the same instance serves the ViewModel from
        // then on. It receives getCoverImagePath to name each row's cover file.
        val value = sessionLazy.value
        MethodTrace.exit(69537)
        return value
    }

    private val sessionLazy = lazy {
        MethodTrace.enter(69044)
        val playbackEventListManager = PlaybackEventListManager { getCoverImagePath(it) }
        MethodTrace.exit(69044)
        playbackEventListManager
    }

    override fun registerListener(deviceId: Int) {
        MethodTrace.enter(69543)
        // The base registration runs first; after it, this ViewModel is set as both event listener
        // and listener on the cloud service.
        super.registerListener(deviceId)
        getCloudService().setEventListener(this)
        getCloudService().setListener(this)
        MethodTrace.exit(69543)
    }

    fun getAnalyzedEvents(): AnalyzedEventsResult {
        MethodTrace.enter(69644)
        val cloudService = getCloudService()
        // Any other service type yields a new empty result, so callers never see null.
        val result = (cloudService as? PlaybackEventListManager)?.playbackEventAnalyzedResult ?: AnalyzedEventsResult()
        MethodTrace.exit(69644)
        return result
    }

    fun getEventPeriodsArray(): SparseArray<ArrayList<IntArray>> {
        MethodTrace.enter(69649)
        val cloudService = getCloudService()
        // Same fallback as getAnalyzedEvents: a non-manager service gives a new empty SparseArray.
        val array = (cloudService as? PlaybackEventListManager)?.playbackSelectedPeriods ?: SparseArray()
        MethodTrace.exit(69649)
        return array
    }

    fun getLastEvent(): EventListItemBean? {
        MethodTrace.enter(70005)
        // Null when the service is not a PlaybackEventListManager or when its call returns null.
        val last = (getCloudService() as? PlaybackEventListManager)?.getDayLastEvent()
        MethodTrace.exit(70005)
        return last
    }

    fun getFilterObjectIds(): List<TPObjectId> {
        MethodTrace.enter(70134)
        val objectIds = getCloudService().getSelectedObjectIds()
        MethodTrace.exit(70134)
        return objectIds
    }

    fun getObjectIds(): List<TPObjectId> {
        MethodTrace.enter(70131)
        // Builds the filter objects sent with the player params. Example: selected people 4 and 7
        // with pplsSelected events give (173, [4, 7, 1]). A selected pet 2 plus cat events, with
        // an unselected cat 9, give (176, [2, -1, 9]).
        val objectIds = ArrayList<TPObjectId>()
        addSelectedObjectIds(objectIds, 173, getPeopleAlbumFeatures())
        if (hasPplsSelectedEvents()) {
            // addEventTypeIds merges sub id 1 into the 173 entry created just above, or creates
            // that entry if no person was selected.
            addEventTypeIds(objectIds, 173, mutableListOf(1))
        }
        addSelectedObjectIds(objectIds, 176, getPetAlbumFeatures())
        if (hasCatEvents()) {
            addPetFeatureIds(objectIds, -1, PetDetAlbumFeatureType.CAT)
        }
        if (hasDogEvents()) {
            addPetFeatureIds(objectIds, -2, PetDetAlbumFeatureType.DOG)
        }
        MethodTrace.exit(70131)
        return objectIds
    }

    fun addSelectedObjectIds(
        list: MutableList<TPObjectId>, eventType: Int,
        features: ArrayList<BaseDetAlbumFeatureBean>
    ) {
        MethodTrace.enter(70086)
        // Only selected features count; with none selected, no entry is added at all.
        val selected = ArrayList<BaseDetAlbumFeatureBean>()
        features.forEach { baseDetAlbumFeatureBean ->
            if (baseDetAlbumFeatureBean.isSelected) {
                selected.add(baseDetAlbumFeatureBean)
            }
        }
        val ids = ArrayList<Int>()
        for (item in selected) {
            // Each feature id is converted with toIntSafe before it goes into the entry.
            ids.add(item.id.toIntSafe())
        }
        if (ids.isNotEmpty()) {
            list.add(TPObjectId(eventType, ids))
        }
        MethodTrace.exit(70086)
    }

    fun setSelectedTime() {
        MethodTrace.enter(69757)
        // In select mode with data and a selected play time, that time wins. Otherwise the start
        // of the first group's first item is used, and an empty list gives the current time.
        selectedStartTime = if (isSelectMode() && hasData() && getSelectedPlayTime() != -1L) {
            getSelectedPlayTime()
        } else {
            ((eventGroups.firstOrNull() as EventListGroupBean?)?.itemInfos?.firstOrNull() as EventListItemBean?)?.startTime
                ?: getCurrentTimeMillis()
        }
        MethodTrace.exit(69757)
    }

    fun setSelectedStartTime(time: Long) {
        selectedStartTime = time
    }

    private fun startPlaybackForDay(calendar: Calendar) {
        MethodTrace.enter(69770)
        // Returns without downloading when the device lacks thumbnails or when devCheckStringInt
        // reports true for the channel.
        if (!isPlaybackThumbSupported() || isStorageAvailableForChannel()) {
            MethodTrace.exit(69770)
            return
        }
        // The day range is computed in the device time zone calendar: the start of the given day,
        // plus 86,400,000 ms (24 hours) for the end.
        var newCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        newCalendar.timeInMillis = calendar.timeInMillis
        TPTimeUtils.setStartTimeInDay(newCalendar)
        val startTime: Long = newCalendar.timeInMillis
        val endTime: Long = newCalendar.timeInMillis + 86400000
        // A shared device also needs playback permission for this channel from the share service.
        if (deviceInfo.isSharedDevice && !ServiceRegistry.shareService
                .hasPlaybackPermission(deviceInfo.cloudDeviceID, getChannelId())
        ) {
            MethodTrace.exit(69770)
            return
        }
        // The folder name joins deviceId, channel and day start without separators. Example:
        // device "A", channel 2 and start 1000 give "playback/A21000" under the root.
        val cacheDir = "${PLAYBACK_CACHE_DIR}/${deviceId}${getChannelId()}${startTime}"
        // Types 1 and 2 are always requested; the device flags below append further codes.
        val feature = arrayListOf(1, 2)
        if (deviceInfo.isDevSupportPlaybackPPD) {
            feature.add(26)
        }
        if (deviceInfo.isSupportPlaybackAOV) {
            feature.add(144)
        }
        if (deviceInfo.isSupportPlaybackLowFPS(deviceInfo.channelIDs)) {
            feature.add(148)
        }
        if (deviceInfo.isSupportPlaybackPPR) {
            feature.add(173)
        }
        if (deviceInfo.isSupportPlaybackPTR) {
            feature.add(176)
        }

        // Reuses the presenter if one exists, otherwise creates one from the manager and keeps it.
        // A non-manager service leaves it null, and nothing is downloaded.
        val presenter = playbackPresenter ?: run {
            val service = getCloudService()
            (service as? PlaybackEventListManager)?.createThumbnailFilter(viewModelScope)
                ?.also { playbackPresenter = it }
        }
        presenter?.startDownload(
            true, deviceId, getChannelId(), getListType(), startTime, endTime,
            cacheDir, feature.toIntArray()
        ) { code ->
            MethodTrace.enter(69192)
            // The last code is kept; the timeout code posts refreshSignal and raises no error.
            resultCode = code
            if (hasTimeoutCode()) {
                refreshSignal.postValue(Unit)
            }
            MethodTrace.exit(69192)
        }
        MethodTrace.exit(69770)
    }

    fun requestCalendarUpdate(calendar: Calendar, cleanCache: Boolean = false) {
        MethodTrace.enter(69739)
        // With cleanCache set, the download starts only after the IO cleanup finishes and its
        // callback is back on Main.
        if (cleanCache) {
            cleanThumbCache(calendar) {
                MethodTrace.enter(69179)
                startPlaybackForDay(calendar)
                MethodTrace.exit(69179)
            }
        } else {
            startPlaybackForDay(calendar)
        }
        MethodTrace.exit(69739)
    }

    fun getPlaybackStartTime(): Long {
        MethodTrace.enter(69623)
        // -1 means no selection, which falls back to the current time.
        val playbackTime = if (selectedStartTime == -1L) getCurrentTimeMillis() else selectedStartTime
        MethodTrace.exit(69623)
        return playbackTime
    }

    fun seekToEvent(time: Long?) {
        MethodTrace.enter(69637)
        // If the list is not loaded yet, the current day's events are reloaded and nothing plays;
        // the given time is not kept.
        if (eventStatus.value != Pair(2, 0)) {
            loadCurrentDayEvents(true)
        } else {
            // Start time order: the given time first, then the selected event time in piece mode,
            // else the first event timestamp converted from seconds to ms. A missing array gives
            // 0.
            val startTime = if (time != null) time else if (isCloudSupported()) getSelectedEventTime() else (getCloudService().getEventTimestamps(getChannelId()) ?: LongArray(2))[0] * 1000
            startPlayback(startTime)
        }
        MethodTrace.exit(69637)
    }

    fun findEventByTime(time: Long): EventListItemBean? {
        MethodTrace.enter(69679)
        // Selecting the found event is a side effect; a miss leaves the selection as it was.
        val event = getCloudService().getEvent(time)
        var found: EventListItemBean? = null
        if (event != null) {
            selectEvent(event)
            found = event
        }
        MethodTrace.exit(69679)
        return found
    }

    fun getEventOrNearest(time: Long): EventListItemBean? {
        MethodTrace.enter(69673)
        val event = getCloudService().getEvent(time)
        // Tries an exact match first, then falls back to a lookup by timestamp with the flag true.
        val bean = event ?: getCloudService().getEventByTimeStamp(time, true)
        MethodTrace.exit(69673)
        return bean
    }

    fun getPlaybackTimeText(seconds: Int): String {
        MethodTrace.enter(69691)
        var timeText = ""
        val presenter = playbackPresenter
        if (presenter != null) {
            // A null text from the presenter becomes an empty string, as does a missing presenter.
            timeText = presenter.getText(seconds, nearest = true) ?: ""
        }
        MethodTrace.exit(69691)
        return timeText
    }

    fun getThumbnailPath(index: Int): String {
        MethodTrace.enter(69875)
        var path = ""
        // Thumbnails come from the presenter only in timeline-only mode; every other case returns
        // an empty path.
        if (isThumbnailTimelineOnly()) {
            val presenter = playbackPresenter
            if (presenter != null) {
                val thumbPath = presenter.getThumbPath(index, getThumbConfig())
                if (thumbPath != null) {
                    path = thumbPath
                }
            }
        }
        MethodTrace.exit(69875)
        return path
    }

    fun updatePlaybackPresenterMode() {
        MethodTrace.enter(69730)
        playbackPresenter?.let {
            // Timeline-only mode uses a time cursor played in both directions. Piece mode uses an
            // event cursor played linearly and jumps to the playback start.
            val cursor = if (isThumbnailTimelineOnly()) PlaybackManager2.PlaybackMode.CURSOR_TIME else PlaybackManager2.PlaybackMode.CURSOR_EVENT
            it.setPlaybackMode(cursor)
            val mode = PlaybackManager2.PlayDirection.LINEAR
            val condition = cursor == PlaybackManager2.PlaybackMode.CURSOR_EVENT
            it.setPlayDirection(if (condition) mode else PlaybackManager2.PlayDirection.BIDIRECTIONAL)
            if (condition) {
                // seekTimeInPlayback moves the cursor only when isCloudSupported is true, and it
                // sets speed 10 too. The call below sets 10 again for both modes.
                seekTimeInPlayback(getPlaybackStartTime(), 10)
            }
            it.setSpeed(10)
        }
        MethodTrace.exit(69730)
    }

    fun setPlaybackPresenter(listener: PlaybackManager2.PlaybackManagerListener) {
        MethodTrace.enter(69721)
        // The old presenter's cursor mode and direction are read before release, so the new
        // presenter continues with them. Without an old presenter it starts with CURSOR_TIME and
        // BIDIRECTIONAL.
        val cursorType = playbackPresenter?.getPlaybackMode() ?: PlaybackManager2.PlaybackMode.CURSOR_TIME
        val mode = playbackPresenter?.getPlayDirection() ?: PlaybackManager2.PlayDirection.BIDIRECTIONAL
        releasePlaybackPresenter()
        val service = getCloudService()
        // A service that is not a PlaybackEventListManager leaves playbackPresenter null after the
        // old presenter was released.
        playbackPresenter = (service as? PlaybackEventListManager)?.createThumbnailFilter(viewModelScope)?.apply {
            setListener(listener, this@PlaybackEventListViewModel)
            setPlaybackMode(cursorType)
            setPlayDirection(mode)
        }
        MethodTrace.exit(69721)
    }

    fun attachPlaybackListener(listener: PlaybackManager2.PlaybackManagerListener) {
        MethodTrace.enter(69702)
        val presenter = playbackPresenter ?: run {
            val service = getCloudService()
            (service as? PlaybackEventListManager)?.createThumbnailFilter(viewModelScope)
                ?.also { playbackPresenter = it }
        }
        // The presenter also gets this ViewModel as its callback target.
        presenter?.setListener(listener, this)
        MethodTrace.exit(69702)
    }

    fun releasePlaybackPresenter() {
        MethodTrace.enter(69776)
        // release() runs on the old presenter before the field is cleared; the next user of the
        // presenter creates a new one.
        playbackPresenter?.release()
        playbackPresenter = null as PlaybackManager2?
        MethodTrace.exit(69776)
    }

    fun refreshPlaybackView() {
        MethodTrace.enter(69734)
        // Refreshes in either thumbnail mode, so devices without thumbnails are skipped.
        if (isThumbnailTimelineOnly() || isCloudSupported()) {
            playbackPresenter?.let { it.refresh(true) }
        }
        MethodTrace.exit(69734)
    }

    override fun updateTimeRange() {
        MethodTrace.enter(69558)
        super.updateTimeRange()
        // Copies the new start time to deviceDetailService; refreshStateOrInit compares against
        // that value.
        ServiceRegistry.deviceDetailService.setStartTime(getStartTimeMillis())
        MethodTrace.exit(69558)
    }

    override fun updateEventListByFilters() {
        MethodTrace.enter(69551)
        // Order matters. The list shows loading, the service applies types and object ids, and the
        // applied types are kept as lastFilterValue. Then the player gets the new filter, and
        // release() and the loaded state follow.
        viewModelScope.launch {
            MethodTrace.enter(69323)
            this@PlaybackEventListViewModel.eventStatusFlow.postValue(Pair(-1, 0))
            val cloudService = getCloudService()
            cloudService.applyFilters(getSelectedEventTypes().toList(), getObjectIds())
            lastFilterValue = getSelectedEventTypes().toList()
            updatePlayerFilterParam()
            release()
            this@PlaybackEventListViewModel.eventStatusFlow.postValue(Pair(2, 0))
            MethodTrace.exit(69323)
        }
        MethodTrace.exit(69551)
    }

    private fun updatePlayerFilterParam() {
        MethodTrace.enter(70073)
        viewModelScope.launch {
            MethodTrace.enter(69358)
            // Filter flags default to 2 when the service is not a manager, and a null type list
            // becomes a non-excluding empty list.
            val list = (getCloudService().getPlaybackEventTypes((getCloudService() as? PlaybackEventListManager)?.getFilterFlags() ?: 2) ?: PlaybackEventTypeList(false, IntArray(0)))
            // With an exclusion list, the object ids are left empty; otherwise the current
            // getObjectIds result goes along.
            this@PlaybackEventListViewModel.getEventFlow().emit(PlaybackAction2.UpdatePlaybackFilterParam(UpdatePlaybackFilterParamBean(deviceId,
                list.eventTypes, list.exclude, if (list.exclude) ArrayList<TPObjectId>() else this@PlaybackEventListViewModel.getObjectIds())))
            MethodTrace.exit(69358)
        }
        MethodTrace.exit(70073)
    }

    fun setWakingUp(wakingUp: Boolean) {
        this.wakingUp = wakingUp
    }

    fun setSleeping(sleeping: Boolean) {
        this.sleeping = sleeping
    }

    fun setFilterLoaded(loaded: Boolean) {
        filterLoaded = loaded
    }

    open fun onDeviceChanged(index: Int) {
        MethodTrace.enter(69616)
        PlaybackTracker.track(getTrackParams())
        MethodTrace.exit(69616)
    }

    override fun seekTenSeconds(
        forward: Boolean, index: Int
    ): EventListItemBean? {
        MethodTrace.enter(69594)
        // Without pieces, the step is done here and no event is returned; with pieces, the base
        // class handles it.
        val eventListItem = if (!isCloudSupported()) {
            // Steps 10,000 ms from the time of the given index and clamps the result to the day.
            // Example: for a day from S to E, a time of E - 4,000 stepped forward gives E.
            val duration = getEventTimeOfSecond(index) + if (forward) 10000 else -10000
            val validTime = if (duration <= getStartTimeMillis()) getStartTimeMillis() else if (duration >= getEndTimeMillis()) getEndTimeMillis() else duration
            delaySeekTime(validTime)
            selectEvent(null)
            null
        } else {
            super.seekTenSeconds(forward, index)
        }
        MethodTrace.exit(69594)
        return eventListItem
    }

    fun delaySeekTime(timestamp: Long) {
        MethodTrace.enter(69840)
        viewModelScope.launch {
            MethodTrace.enter(68871)
            getEventFlow().emit(PlaybackAction2.DelaySeekVideo(timestamp))
            MethodTrace.exit(68871)
        }
        MethodTrace.exit(69840)
    }

    fun setPlaybackSpeed(progress: Int, resetMode: Boolean) {
        MethodTrace.enter(69882)
        // Only the timeline-only presenter reacts: progress becomes the play position, and
        // resetMode also restores bidirectional play at speed 10.
        if (isThumbnailTimelineOnly()) {
            playbackPresenter?.let {
                it.setPlayPosition(progress)
                if (resetMode) {
                    it.setPlayDirection(PlaybackManager2.PlayDirection.BIDIRECTIONAL)
                    it.setSpeed(10)
                }
            }
        }
        MethodTrace.exit(69882)
    }

    fun reset() {
        MethodTrace.enter(69885)
        if (isThumbnailTimelineOnly()) {
            // Speed -1 is passed only in timeline-only mode; resetPlaybackSpeed and
            // resetPlaybackPosition both land here.
            playbackPresenter?.setSpeed(-1)
        }
        MethodTrace.exit(69885)
    }

    fun seekTimeInPlayback(time: Long, speed: Int) {
        MethodTrace.enter(69889)
        if (isCloudSupported()) {
            playbackPresenter?.let {
                // Piece mode only: the cursor is set to seconds within the day, followed by linear
                // play at the given speed.
                it.setCursorSecond(TPTimeUtils.getSecondsInDay(time))
                it.setPlayDirection(PlaybackManager2.PlayDirection.LINEAR)
                it.setSpeed(speed)
            }
        }
        MethodTrace.exit(69889)
    }

    fun startPlayback(time: Long, seekOnly: Boolean = false, refresh: Boolean = false, keepPlaying: Boolean = false) {
        MethodTrace.enter(69862)
        val cloudService = getCloudService()
        // The type list and timestamps are read before the coroutine starts; the bean itself is
        // built inside it.
        val eventTypeList = (cloudService.getPlaybackEventTypes((getCloudService() as? PlaybackEventListManager)?.getFilterFlags() ?: 2) ?: PlaybackEventTypeList(false, IntArray(0)))
        val playbackTimes = (getCloudService().getEventTimestamps(getChannelId()) ?: LongArray(2))
        viewModelScope.launch {
            MethodTrace.enter(69295)
            val eventFlow = getEventFlow()
            // The same time fills both time fields of the bean, while start and duration come from
            // the second-based timestamps.
            val bean = PlayBackPlayParamBean(
                getChannelId(),
                ((getCloudService() as? PlaybackEventListManager)?.getPlaybackVersion() ?: PlaybackCallback.Unset).value(),
                (getCloudService() as? PlaybackEventListManager)?.getClientID().orEmpty(),
                getEventTypeArray(eventTypeList),
                isEventTypeExcluded(eventTypeList),
                getPlaybackStartMs(playbackTimes),
                getPlaybackDuration(playbackTimes),
                time,
                time,
                forceRefresh = forceRefresh || refresh,
                isKeepPlaying = keepPlaying,
                objectIDs = getObjectIds()
            )
            eventFlow.emit(PlaybackAction2.PlayBackPlayParam(bean, seekOnly))
            // forceRefresh is cleared only after emit returns, so a refresh asked for by
            // requestRefreshPlayback applies to exactly this emission.
            forceRefresh = false
            MethodTrace.exit(69295)
        }
        MethodTrace.exit(69862)
    }

    fun enterPlayback() {
        MethodTrace.enter(69661)
        // Steps run in this order: mark playback started, reset paging, send the player filter,
        // empty the service's list, then refresh it.
        playbackStarted = true
        resetPageIndex()
        updatePlayerFilterParam()
        getCloudService().resetEventList()
        refreshEventList()
        MethodTrace.exit(69661)
    }

    fun requestRefreshPlayback() {
        MethodTrace.enter(70009)
        // The flag applies to the next startPlayback; an empty filtered list also reloads the
        // current day at once.
        forceRefresh = true
        if (getCloudService().getCurrentFilterEventList2().isEmpty()) {
            loadCurrentDayEvents(true)
        }
        MethodTrace.exit(70009)
    }

    override fun stopPlayback() {
        MethodTrace.enter(69614)
        super.stopPlayback()
        // After the base stop, the play time goes back to -1 and a PlayerStatus(1) update is
        // queued for the player.
        currentPlayTime = -1L
        bufferEvent(PlaybackAction2.UpdatePlayStatusManually(PlayerStatus(1)))
        MethodTrace.exit(69614)
    }

    override fun requestPageEvents() {
        MethodTrace.enter(69560)
        // After the base request, the start time is shared the same way as in updateTimeRange.
        super.requestPageEvents()
        ServiceRegistry.deviceDetailService.setStartTime(getStartTimeMillis())
        MethodTrace.exit(69560)
    }

    override fun notifyDataChanged() {
        MethodTrace.enter(69896)
        // Devices without local storage skip both the storage refresh and the list notification.
        if (!deviceInfo.isSupportLocalStorage) {
            MethodTrace.exit(69896)
            return
        }
        ServiceRegistry.deviceSettingService.loadStorageInfos(viewModelScope, deviceInfo.devID,
            deviceInfo.channelID, deviceInfo.listType, object : SimpleCallback {
                override fun onLoading() {}
                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(69388)
                    if (errorCode == 0) {
                        // The status is taken before and after replacing storageInfos, so the
                        // holder is updated only on a real change. The list refresh is sent after
                        // every successful load.
                        val oldStatus = getSdCardStatus()
                        this@PlaybackEventListViewModel.storageInfos =
                            ServiceRegistry.deviceSettingService.getStorageInfos(deviceInfo.devID, deviceInfo.listType, deviceInfo.channelID)
                        val newStatus = getSdCardStatus()
                        if (oldStatus != newStatus) {
                            updateStorageStatus(newStatus)
                        }
                        notifyListChanged(ExportEvent.RefreshEvent)
                    }
                    MethodTrace.exit(69388)
                }
            }
        )
        MethodTrace.exit(69896)
    }

    fun formatStorage() {
        MethodTrace.enter(70001)
        // Uses the disk name of the first storage entry.
        val storageInfo = ServiceRegistry.deviceSettingService.getStorageInfos(deviceId, getListType(), getChannelId()).firstOrNull()
        if (storageInfo != null) {
            ServiceRegistry.deviceSettingService.reqFormatDisk(
                viewModelScope, deviceId, getChannelId(), getListType(), storageInfo.diskName,
                object : ProgressCallback {
                    override fun onProgress(progress: Int) {
                        MethodTrace.enter(69140)
                        // Progress posts (0, progress), which makes isSdCardFormatting true.
                        storageSetupResult.postValue(Pair(0, progress))
                        MethodTrace.exit(69140)
                    }

                    override fun onFinish(errorCode: Int) {
                        MethodTrace.enter(69142)
                        // The end posts the error code with null progress, which ends
                        // isSdCardFormatting.
                        storageSetupResult.postValue(Pair(errorCode, null))
                        MethodTrace.exit(69142)
                    }

                    override fun onRequest() {}
                }
            )
        } else {
            // Without a storage entry, no request is sent and code -40209 is posted with null
            // progress.
            storageSetupResult.postValue(Pair(-40209, null))
        }
        MethodTrace.exit(70001)
    }

    fun showProgressLoading() {
        MethodTrace.enter(69626)
        setLoading()
        MethodTrace.exit(69626)
    }

    fun hasShownThumbRemindToday(): Boolean {
        MethodTrace.enter(69502)
        // A missing key reads 0, which lies before today's start, so the check gives false.
        val lastShowTime = SPUtils.getLong(BaseApplication.BASEINSTANCE, getThumbRemindKey(), 0L)
        val calendarInGMTByTimeZone = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Calendar fields 1, 2 and 5 are year, month and day of month; the stored time must be at
        // or after that day's start.
        val result = lastShowTime >= TPTimeUtils.getStartTimeMillis(
            calendarInGMTByTimeZone.get(1),
            calendarInGMTByTimeZone.get(2), calendarInGMTByTimeZone.get(5)
        )
        MethodTrace.exit(69502)
        return result
    }

    fun getThumbRemindKey(): String {
        MethodTrace.enter(69495)
        // One key per devID, so each device keeps its own reminder time.
        val key = String.format("has_show_remind_playback_thumbnail_not_allocate_Key_%s", deviceInfo.devID)
        MethodTrace.exit(69495)
        return key
    }

    fun setThumbRemindShown(shown: Boolean) {
        MethodTrace.enter(69505)
        if (shown) {
            // Only true stores the current time; false changes nothing.
            SPUtils.putLong(BaseApplication.BASEINSTANCE, getThumbRemindKey(), TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        }
        MethodTrace.exit(69505)
    }

    // Keeps only the last seven days of thumbnails for this device and channel, then caps their total size.
    fun cleanThumbCache(calendar: Calendar, onFinish: () -> Unit) {
        MethodTrace.enter(69789)
        val expireCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // The cutoff is midnight six days before the given day. Example: for the 10th, matching
        // files last changed before the 4th at 00:00:00.000 are deleted. A day below 1 is
        // normalized into the previous month on a lenient calendar.
        expireCalendar.set(calendar.get(1), calendar.get(2), calendar.get(5) - 7 + 1, 0, 0, 0)
        // Field 14 is the millisecond, zeroed so the cutoff falls exactly on midnight.
        expireCalendar.set(14, 0)
        val cacheFolder = File(PLAYBACK_CACHE_DIR)
        // deviceId is a string here, so this concatenates. Example: device "A" and channel 2 give
        // "A2", the same prefix the day cache and cover names start with.
        val deviceChannel = deviceId + getChannelId()
        // Deletion and trimming run on the IO dispatcher; onFinish is called back on Main.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(68769)
            deleteFilesOlderThan(cacheFolder, deviceChannel, expireCalendar)
            trimFilesBySize(cacheFolder, deviceChannel)
            withContext(Dispatchers.Main) {
                onFinish()
            }
            MethodTrace.exit(68769)
        }
        MethodTrace.exit(69789)
    }

    private fun deleteFilesOlderThan(cacheFolder: File, deviceChannel: String, calendar: Calendar) {
        MethodTrace.enter(69810)
        // listFiles returns null when the folder is missing or unreadable, which skips the
        // deletion.
        val files = cacheFolder.listFiles()
        if (files != null) {
            val filesToDelete = mutableListOf<File>()
            files.forEach { file ->
                val path = file.path
                // Only plain files whose path contains the device-channel text and whose last
                // change is before the cutoff are collected for deletion.
                if (path.contains(deviceChannel) && file.isFile && file.lastModified() < calendar.timeInMillis) {
                    filesToDelete.add(file)
                }
            }
            filesToDelete.forEach {
                it.delete()
            }
        }
        MethodTrace.exit(69810)
    }

    // Deletes the oldest matching files until their total size is at most 200 MB.
    private fun trimFilesBySize(cacheFolder: File, deviceChannel: String) {
        MethodTrace.enter(69833)
        val cacheFiles = cacheFolder.listFiles()
        if (cacheFiles != null) {
            val filteredFiles = mutableListOf<File>()
            for (item in cacheFiles) {
                val path = item.path
                if (path.contains(deviceChannel) && item.isFile) {
                    filteredFiles.add(item)
                }
            }
            var totalCacheSize = 0L
            for (item in filteredFiles) {
                totalCacheSize += item.length()
            }
            // 200 * 1024 * 1024 = 209,715,200 bytes.
            val maxCacheSize = 200 * 1024 * 1024L
            if (totalCacheSize > maxCacheSize) {
                // Oldest files go first. Example: 250 MB in files of 30, 30 and 40 MB, oldest
                // first, loses the two 30 MB files and stops at 190 MB. A failed delete leaves the
                // total unchanged and the loop moves on.
                val sortedFiles = filteredFiles.sortedWith(compareBy { it.lastModified() })
                for (item in sortedFiles) {
                    val length = item.length()
                    if (item.delete()) {
                        totalCacheSize -= length
                    }
                    if (totalCacheSize <= maxCacheSize) {
                        break
                    }
                }
            }
        }
        MethodTrace.exit(69833)
    }

    open fun getPlaybackDuration(playbackTimes: LongArray): Long {
        MethodTrace.enter(70039)
        // Timestamps arrive in seconds as [start, duration], and each is scaled to ms; fewer than
        // two entries give 0. Example: [3600, 120] gives a start of 3,600,000 and a duration of
        // 120,000.
        val validDuration = if (playbackTimes.size >= 2) playbackTimes[1] * 1000 else 0L
        MethodTrace.exit(70039)
        return validDuration
    }

    open fun getPlaybackStartMs(playbackTimes: LongArray): Long {
        MethodTrace.enter(70036)
        // Index 0 is the start, scaled by the same rule as getPlaybackDuration.
        val validStart = if (playbackTimes.size >= 2) playbackTimes[0] * 1000 else 0L
        MethodTrace.exit(70036)
        return validStart
    }

    /**
     * Open, like isEventTypeExcluded, so subclasses can change what startPlayback sends; here the
     * list's values pass through unchanged.
     */
    open fun getEventTypeArray(eventTypeList: PlaybackEventTypeList): IntArray {
        MethodTrace.enter(70029)
        val eventTypesArray = eventTypeList.eventTypes
        MethodTrace.exit(70029)
        return eventTypesArray
    }

    open fun isEventTypeExcluded(eventTypeList: PlaybackEventTypeList): Boolean {
        MethodTrace.enter(70032)
        val excluded = eventTypeList.exclude
        MethodTrace.exit(70032)
        return excluded
    }

    private fun hasTimeoutCode(): Boolean {
        // -71119 is the only code checked here; it triggers the refresh signal in
        // startPlaybackForDay.
        return resultCode == -71119
    }

    fun addEventTypeIds(
        list: MutableList<TPObjectId>, eventType: Int,
        subIds: List<Int>
    ) {
        MethodTrace.enter(70099)
        // The loop stops at the first entry with the same event type; when none matches, a new
        // entry is appended below.
        var found: TPObjectId? = null
        val iterator = list.iterator()

        while (true) {
            if (iterator.hasNext()) {
                val current = iterator.next()
                if (current.eventType == eventType) {
                    found = current
                } else {
                    continue
                }
            }
            break
        }
        val objectId = found
        if (objectId != null) {
            // Sub ids are appended to the found entry in place. Example: (176, [2]) plus [-1, 9]
            // becomes (176, [2, -1, 9]).
            objectId.subIds.addAll(subIds)
        } else {
            list.add(
                TPObjectId(eventType, subIds.toMutableList())
            )
        }
        MethodTrace.exit(70099)
    }

    fun addPetFeatureIds(
        list: MutableList<TPObjectId>, petId: Int,
        type: PetDetAlbumFeatureType
    ) {
        MethodTrace.enter(70118)
        // The list starts with the given petId (getObjectIds passes -1 for cats and -2 for dogs).
        // It then adds the ids of that pet type's features that are not selected, all under event
        // type 176.
        val subIds: MutableList<Int> = mutableListOf(petId)
        val inputList = getPetAlbumFeatures()
        val outputList = mutableListOf<BaseDetAlbumFeatureBean>()
        for (item in inputList) {
            if (item is PetDetAlbumFeatureBean && item.petType == type && !item.isSelected) {
                outputList.add(item)
            }
        }
        val output = mutableListOf<Int>()
        for (item in outputList) {
            output.add(item.id.toIntSafe())
        }
        subIds.addAll(output)
        addEventTypeIds(list, 176, subIds)
        MethodTrace.exit(70118)
    }

    fun mergeSelectedFeatures(
        currentList: ArrayList<BaseDetAlbumFeatureBean>,
        newList: List<BaseDetAlbumFeatureBean>
    ) {
        MethodTrace.enter(70072)
        val selectedItems = mutableListOf<BaseDetAlbumFeatureBean>()
        currentList.forEach { baseDetAlbumFeatureBean ->
            if (baseDetAlbumFeatureBean.isSelected) {
                selectedItems.add(baseDetAlbumFeatureBean)
            }
        }
        // Only the ids of selected entries survive the clear below.
        val selectedIds = selectedItems.map { it.id }.toSet()
        currentList.clear()
        val mergedList = mutableListOf<BaseDetAlbumFeatureBean>()
        for (item in newList) {
            if (selectedIds.contains(item.id)) {
                mergedList.add(item)
            }
        }
        // Entries in the new list whose id was selected are marked selected; the others keep the
        // flag they came with. Example: an old selection {a} with a new list [a, b] leaves a
        // selected and b as delivered.
        mergedList.forEach { it.isSelected = true }
        // The whole new list replaces the old contents, including unselected and newly added
        // entries.
        currentList.addAll(newList)
        MethodTrace.exit(70072)
    }

    // The event list pages' (PlaybackEventListV2Fragment's) names for the list's state and calls.

    private var formatTipShown = false
    /**
     * Set by updateEventListByFilters to the types just applied; empty until the first filter run.
     */
    private var lastFilterValue: List<IPCAppBaseConstants.DetectType> = emptyList()
    /**
     * Stored by setPetIconListener after that method calls it once with the current state.
     */
    private var petIconListener: ((Boolean) -> Unit)? = null

    /** The list shows the day's events as a list (thumbnail pieces), not only the time axis. */
    fun isCloudMode(): Boolean = isCloudSupported()

    fun isMultiSensorPlayback(): Boolean = deviceInfo.isSupportMultiSensor

    /** The selected day (00:00) as a calendar. */
    val calendar: Calendar
        get() = TPTimeUtils.getCalendarInGMTByTimeZone().also { it.timeInMillis = getStartTimeMillis() }

    /** The day's events, group by group. */
    val eventList: List<EventListItemBean>
        get() = eventGroups.flatMap { it.itemInfos }

    // JVM names apart from the functions of the same name.
    val analyzedEvents: AnalyzedEventsResult
        @JvmName("analyzedEventsOf") get() = getAnalyzedEvents()

    val sparseEvents: SparseArray<*> get() = getEventPeriodsArray()

    val playbackEventLiveData: LiveData<Pair<Int, Int>> get() = getEventStatusLiveData()

    val formatProgressLiveData: LiveData<Pair<Int, Int?>> get() = storageSetupResultLiveData

    val playbackStartMs: Long get() = getPlaybackStartTime()

    /** The selected day's range, in ms. */
    val startTime: Long
        @JvmName("startTimeMs") get() = getStartTimeMillis()

    val endTime: Long
        @JvmName("endTimeMs") get() = getEndTimeMillis()

    /**
     * Open so subclasses can supply another range; by default it returns the selected day's start
     * from getStartTimeMillis.
     */
    open fun getStartTime(): Long = startTime

    open fun getEndTime(): Long = endTime

    @JvmName("playbackStateFlowOf")
    fun getPlaybackStateFlow(): SharedFlow<PlaybackAction2> = playbackStateFlow

    /** A format runs while its progress (the second of the pair) is reported. */
    fun isSdCardFormatting(): Boolean = storageSetupResult.value?.second != null

    fun formatSdCard() = formatStorage()

    fun isFormatTipShown(): Boolean = formatTipShown

    fun setFormatTipShown(shown: Boolean) {
        formatTipShown = shown
    }

    fun isFilterLoaded(): Boolean = filterLoaded

    fun isSdCardAvailable(): Boolean = isStorageAvailableForChannel()

    fun supportsAnyStorage(): Boolean = deviceInfo.isSupportLocalStorage

    fun hasCloudStorageSupport(): Boolean = deviceInfo.isSupportCloudStorage

    fun isSupportCloudStorage(): Boolean = deviceInfo.isSupportCloudStorage

    fun isSupportPrivacyProtection(): Boolean = deviceInfo.isSupportPrivacyProtection

    fun isSupportPlayback(): Boolean = hasPlaybackSupport()

    fun isSupportDownload(): Boolean = isDownloadVideoSupported()

    fun isSearchPlaybackEnabled(): Boolean = isPlaybackThumbSupported()

    fun setPlaybackSearchListener(listener: PlaybackManager2.PlaybackManagerListener) = setPlaybackPresenter(listener)

    fun updatePresenterMode() = updatePlaybackPresenterMode()

    fun refreshStatus() = refreshStateOrInit()

    /**
     * Negates the overridden hasEvents, so select mode without active playback counts as having
     * events.
     */
    fun hasNoEvents(): Boolean = !hasEvents()

    fun getSelectableEvents(): List<EventListItemBean> = eventList

    /** The event the player is on. */
    fun getPlaybackPosition(): EventListItemBean? = getSelectedEvent()

    /** The time a page asked to go to, -1 when none. */
    fun getTargetEventTime(): Long = seekStartTime

    fun getEventOrDefault(time: Long): EventListItemBean? = getEventOrNearest(time)

    fun getTimeOfSecond(second: Int): Long = getEventTimeOfSecond(second)

    fun getSpeedText(seconds: Int): String = getPlaybackTimeText(seconds)

    /**
     * A list row's cover: the thumbnail file of the recording that starts at [time] (ms), as the thumbnail timeline
     * names it (startPlaybackForDay's day cache path, then the start in seconds); the row shows it once it is on disk.
     */
    fun getCoverImagePath(time: Long): String =
        "${PLAYBACK_CACHE_DIR}/${deviceId}${getChannelId()}${TPTimeUtils.ignoreTimeInADay(time).timeInMillis}_${time / 1000}"

    /** Whether the event is another than the one selected. */
    fun updateSelection(event: EventListItemBean): Boolean = event != getSelectedEvent()

    fun updateSelectedStartTime() = setSelectedTime()

    fun setEventTimeFromPlayback(time: Long?) = seekToEvent(time)

    fun seekToTimeInPlayback(time: Long, speed: Int) = seekTimeInPlayback(time, speed)

    /** The fish-eye install style the recording lists take (getStorageStatus reads it). */
    fun getPlaybackSpeed(): Int = getStorageStatus()

    fun resetPlaybackSpeed() = reset()

    fun resetPlaybackPosition() = reset()

    fun setPlaybackFlags(wakingUp: Boolean) = setWakingUp(wakingUp)

    /**
     * A null password is sent as an empty string.
     */
    fun requestSdCardPassword(password: CharSequence?) = authenticateDevice(password?.toString() ?: "")

    /** The event types the filter shows, and those it showed when the list was last filtered. */
    fun getFilterValue(): List<IPCAppBaseConstants.DetectType> = ArrayList(getSelectedEventTypes())

    fun getLastFilterValue(): List<IPCAppBaseConstants.DetectType> = lastFilterValue

    fun getLocalAlbumList(): List<IPCAppBaseConstants.DetectType> = getFilterValue()

    fun getPetHighlightList(): List<BaseDetAlbumFeatureBean> = getPetAlbumFeatures()

    fun getLastEventTime(): Long = getLastEvent()?.startTime ?: 0L

    /** The pet highlight icon follows whether the pet filter is chosen. */
    fun setPetIconListener(listener: (Boolean) -> Unit) {
        petIconListener = listener
        // Called once right away with whether cats or dogs are selected.
        listener(catsSelected || dogsSelected)
    }

    /**
     * The typed password checked with the device (reqAuthenticate, as devReqAuthenticate sends it); its code
     * goes to DevAuthenticateAction: the auth state to the page, or a sleeping device woken and asked again.
     */
    fun authenticateDevice(password: String) {
        val devId = deviceInfo.devID
        val channelId = deviceInfo.channelID
        val listType = deviceInfo.listType
        RequestExecutor.executeRequest(
            scope = viewModelScope,
            request = { ServiceRegistry.deviceSettingService.reqAuthenticate(devId, channelId, listType, password, false) },
            callback = { result: Int ->
                viewModelScope.launch {
                    DevAuthenticateAction(result, this@PlaybackEventListViewModel, devId, channelId, listType, password).invokeSuspend()
                }
            }
        )
        // The loading state is set here, and this method itself never clears it.
        setLoading("")
    }

    /**
     * Created on the first wakeUpDevice call and reused afterwards.
     */
    private val deviceWakeUp by lazy { app.event.DeviceWakeUpViewModel() }

    /** Wakes the sleeping device (DeviceWakeUpViewModel's request); [callback] gets the code once it is awake or failed. */
    fun wakeUpDevice(
        deviceForSetting: com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting,
        type: Int,
        execute: Boolean,
        callback: app.event.Callback2
    ) = deviceWakeUp.requestWakeUpWithCallback(deviceForSetting, type, execute, callback = callback)
}

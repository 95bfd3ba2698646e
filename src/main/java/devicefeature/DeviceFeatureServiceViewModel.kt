/*
 * Drives a device's feature card: which service entries show, their counts, status text and red
 * point, plus a small music player panel. An entry refresh enters through
 * updateServiceStatusByType, goes through reqGetServiceListSize into the companion's
 * serviceListSizeCoroutine, which starts that entry's visibility, count and channel-state
 * requests, then returns to the main thread to apply the results to featureItems and post them
 * through serviceUpdateMap. The featureItems map is seeded lazily by getFeatureItems and shared
 * with statusTexts, isStorageLoaded and cloudStorageInUse, which later steps read. The music panel
 * keeps the current track in deviceSettingService, counts its time down with
 * PlaybackCountDownTimer, and asks the device play service to pause or resume it.
 */
package devicefeature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloudstorage.CloudStorageServiceManagerImpl
import briviza.SecurityBulletinManagerImpl
import app.async.ResponseCallback
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.velnodor.UsageState
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback2.reqLocalPetHighlightEnableStatus
import tracelog.MethodTrace
import java.util.Calendar

class DeviceFeatureServiceViewModel : BaseDeviceServiceViewModel() {

    override fun getServiceTypes(): List<ServiceType> {
        MethodTrace.enter(69308)
        // The order is the card's entry order; a device with LTE gets FLOW_CARD inserted at index
        // 0, giving five entries (FLOW_CARD, PET_COLLECTION, TIME_MINIATURE, STUDY_MINIATURE,
        // SECURITY_BULLETIN), else the last four.
        return mutableListOf<ServiceType>(
            ServiceType.PET_COLLECTION, ServiceType.TIME_MINIATURE, ServiceType.STUDY_MINIATURE, ServiceType.SECURITY_BULLETIN
        ).apply {
            if (enableCurrentDeviceFlowCard()) {
                add(0, ServiceType.FLOW_CARD)
            }
        }.apply {
            // The second apply only closes the trace once the list is built, and it still returns
            // the list itself.
            MethodTrace.exit(69308)
        }
    }

    override fun updateServiceStatusByType(type: ServiceType?, enabled: Boolean) {
        MethodTrace.enter(69312)
        when (type) {
            ServiceType.FLOW_CARD -> {
                // A flow card entry takes no counts query: its status is replaced outright with
                // isShow set from enabled, and the early return keeps the exit trace below from
                // running twice.
                serviceUpdateMap[ServiceType.FLOW_CARD]?.value = ServiceStatus(
                    type = ServiceType.FLOW_CARD, isShow = enabled
                )
                MethodTrace.exit(69312)
                return
            }
            ServiceType.PET_COLLECTION, ServiceType.TIME_MINIATURE, ServiceType.STUDY_MINIATURE -> {
                // Each refresh gets fresh Ref holders, which reqGetServiceListSize fills and
                // reads, so concurrent refreshes do not share results; enabled is not read on this
                // path.
                viewModelScope.launch {
                    reqGetServiceListSize(
                        type,
                        this@DeviceFeatureServiceViewModel,
                        Ref.BooleanRef(),
                        Ref.IntRef()
                    )
                }
            }
            ServiceType.SECURITY_BULLETIN -> {
                viewModelScope.launch {
                    // All three callbacks run on the main thread, since AlbumUtils switches to
                    // Dispatchers.Main before picking one.
                    AlbumUtils.isFullAlbumPermissionDeniedSuspend(
                        deviceId, currentChannelType, deviceListType,
                        {
                            MethodTrace.enter(69321)
                            updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            MethodTrace.exit(69321)
                        },
                        {
                            MethodTrace.enter(69322)
                            // getPermissionMode gives FULL only for a device shared from others,
                            // so such a device hides the entry; an own device gives OWNER (0),
                            // which differs from FULL (1), so its counts are queried.
                            if (getPermissionMode(deviceId, currentChannelType, deviceListType) != ALBUM_PERMISSION_FULL_MBPM) {
                                // The callback is a plain lambda, not a suspend one, so the
                                // suspending query needs a new coroutine.
                                viewModelScope.launch {
                                    reqGetServiceListSize(
                                        ServiceType.SECURITY_BULLETIN,
                                        this@DeviceFeatureServiceViewModel,
                                        Ref.BooleanRef(), Ref.IntRef()
                                    )
                                }
                            } else {
                                updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            }
                            MethodTrace.exit(69322)
                        },
                        {
                            MethodTrace.enter(69323)
                            updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            MethodTrace.exit(69323)
                        }
                    )
                }
            }
            else -> {}
        }
        // The launched coroutines may still be running when this returns; their results reach the
        // screen later through serviceUpdateMap.
        MethodTrace.exit(69312)
    }

    /**
     * Fires the entry's requests, then applies what they left in featureItems and in the two Ref
     * holders. coroutineScope does not return until every coroutine those helpers launched into
     * its scope has finished, so the main-thread step reads results rather than defaults.
     */
    private suspend fun reqGetServiceListSize(
        areaType: ServiceType, viewModel: DeviceFeatureServiceViewModel,
        isAuto: Ref.BooleanRef, totalNum: Ref.IntRef
    ) {
        MethodTrace.enter(69351)
        coroutineScope {
            serviceListSizeCoroutine(this, areaType, viewModel, isAuto, totalNum)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(69314)
            // getFeatureItems seeds the map on first use, so the lookup finds any type from
            // getServiceTypes or DECORATION_DIARY; for other types nothing is posted.
            getFeatureItems(viewModel)[areaType]?.let {
                // Every type that updateServiceStatusByType sends here passes this check; it only
                // filters out other types, such as DECORATION_DIARY.
                if (areaType == ServiceType.PET_COLLECTION
                    || areaType == ServiceType.TIME_MINIATURE
                    || areaType == ServiceType.STUDY_MINIATURE
                    || areaType == ServiceType.SECURITY_BULLETIN
                ) {
                    // The channel-state count goes in as the code argument; an IntRef starts at 0,
                    // so if no callback wrote it, the red point is still recomputed.
                    updateFeatureState(viewModel, areaType, it.totalNum, isAuto.element, totalNum.element)
                    updateFeatureStatusTextStatic(viewModel, areaType, it.totalNum)
                }
                // setValue needs the main thread, which withContext gives; the posted object is
                // the map's own instance, not a copy.
                serviceUpdateMap[areaType]?.value = it
            }
            MethodTrace.exit(69314)
        }
        MethodTrace.exit(69351)
    }

    // ==================== The feature card's state ====================

    /** The secondary status of each feature entry: counts, status text and red point. */
    private val featureItems = LinkedHashMap<ServiceType, ServiceStatus>()

    /** The status text each entry shows instead of its counts (the fragment routes a click by it). */
    val statusTexts = HashMap<ServiceType, String>()

    /** The device's local pet highlight switch was read and is on. */
    var isStorageLoaded = false

    /** The study miniature has records of its own (its highlight setting page, not the care page). */
    var isSecurityLoadedState = false

    /** The current channel's cloud storage is in use; an entry without it asks for the service. */
    private var cloudStorageInUse = true

    /**
     * Holds the video share unit id that requestShareUnitId posts.
     */
    private val stateData = MutableLiveData<String>()
    /**
     * Written by loadMusicInfo and, on each countdown tick, by PlaybackCountDownTimer through
     * readMusicInfoLiveData.
     */
    private val musicInfoData = MutableLiveData<SingleMusicInfo>()
    /**
     * Holds "playing" or "paused" after a pause or resume the device accepted.
     */
    private val playStateData = MutableLiveData<String>()

    /** A number the screen dials. */
    val stateLiveData: LiveData<String>
        get() = stateData
    val musicInfoLiveData: LiveData<SingleMusicInfo>
        get() = musicInfoData
    val playStateLiveData: LiveData<String>
        get() = playStateData

    /**
     * At most one countdown runs: updateProgress() cancels the old one before making a new one,
     * and pause and onCleared cancel it.
     */
    private var musicTimer: PlaybackCountDownTimer? = null

    /** The playing track's time left, in milliseconds, as the countdown last counted it. */
    private var musicRemainingMillis = 0

    /**
     * Hands out the mutable holder so the nested timer class can set it.
     */
    fun readMusicInfoLiveData(): MutableLiveData<SingleMusicInfo> = musicInfoData

    /** The flow card entry goes first for a device with a cellular (LTE) card. */
    private fun enableCurrentDeviceFlowCard(): Boolean = deviceInfo.isSupportLTE()

    /** The end of today, in the time zone the app shows times in. */
    fun readDayEndMillis(): Long {
        // The calendar's year, month (Calendar.MONTH, zero-based, passed as it is) and day pick
        // today; TPTimeUtils turns them into the day's last millisecond.
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        return TPTimeUtils.getEndTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Today's first millisecond; together with readDayEndMillis it bounds the "today" count
     * window.
     */
    private fun readDayStartMillis(): Long {
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        return TPTimeUtils.getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * True only for PET_COLLECTION on a device with local pet highlight; every other type gives
     * false.
     */
    fun isPetHighlightSupported(serviceType: ServiceType): Boolean =
        serviceType == ServiceType.PET_COLLECTION && deviceInfo.isSupportLocalPetHighlight()

    /** Shows or hides a feature entry (its primary status). */
    fun setFeatureEnabledStatic(serviceType: ServiceType, enable: Boolean) {
        // postValue lets any thread call this; a type with no holder in serviceStatusMap is
        // ignored.
        serviceStatusMap[serviceType]?.postValue(ServiceStatus(type = serviceType, isShow = enable))
    }

    /** Marks the entry's records as seen, so its red point goes until newer ones arrive. */
    fun setCloudRecordingMode(type: Int) {
        // The type number is passed through unchanged to the cloud storage manager.
        CloudStorageServiceManagerImpl.updateLatestPlayTime(deviceId, cloudChannelId, type)
    }

    /** The decoration diary entry: posts the device's video share unit, which the screen dials. */
    fun requestShareUnitId() {
        // setValue must run on the main thread; with no share unit id nothing is posted and the
        // last value stays.
        deviceInfo.getVideoShareUnitId()?.let { stateData.value = it }
    }

    /** The device's local pet highlight switch (the pet_highlight detection). */
    fun queryPetHighlightEnabled(scope: CoroutineScope, callback: ResponseCallback<Boolean>) {
        // Runs on the IO dispatcher inside the caller's scope; a missing device id is sent as an
        // empty string.
        scope.launch(Dispatchers.IO) {
            reqLocalPetHighlightEnableStatus(deviceInfo.getDevID().orEmpty(), deviceInfo.getChannelID(), deviceInfo.getListType(), callback)
        }
    }

    /** Local pet highlight devices: the entry shows when the device's pet highlight is on. */
    fun requestPetCollectionStatic(scope: CoroutineScope) {
        // The flag starts false and is filled by one of the highlight queries.
        val supportLocalPetHighlight = BooleanRef()
        scope.launch {
            // Both queries launch into this scope, so coroutineScope waits for them before the
            // result is read.
            coroutineScope {
                localPetHighlightStatusCoroutine(this, this@DeviceFeatureServiceViewModel, supportLocalPetHighlight)
            }
            withContext(Dispatchers.Main) {
                // Visible only when isStorageLoaded and the flag are both true; either query
                // failing hides the entry.
                getLocalPetHighlightResult(ServiceToggleCallback(this@DeviceFeatureServiceViewModel, ServiceType.PET_COLLECTION), this@DeviceFeatureServiceViewModel, supportLocalPetHighlight)
            }
        }
    }

    /** Posts the feature entries as they stand, so the card redraws them. */
    fun loadFeatureListAsync(scope: CoroutineScope) {
        // Posts the map's own instances on the main thread; if the map was never seeded, nothing
        // is posted.
        scope.launch(Dispatchers.Main) {
            featureItems.forEach { (type, item) -> serviceUpdateMap[type]?.value = item }
        }
    }

    fun requestPetRecordsStatic(scope: CoroutineScope) {
        // Visibility follows pet recognition support; the counts are requested whatever the answer
        // is.
        setFeatureEnabledStatic(ServiceType.PET_COLLECTION, deviceInfo.isSupportPetRecognition())
        requestCloudCounts(scope, ServiceType.PET_COLLECTION, CloudStorageServiceManagerImpl::requestPetHighlightCount)
    }

    fun requestTimeMiniatureStatic(scope: CoroutineScope) {
        setFeatureEnabledStatic(ServiceType.TIME_MINIATURE, deviceInfo.isDeviceSupportTimeMiniature())
        requestCloudCounts(scope, ServiceType.TIME_MINIATURE, CloudStorageServiceManagerImpl::requestTimeMiniatureCount)
    }

    fun requestStudyMiniatureStatic(scope: CoroutineScope) {
        // All three flags start false, so a query that never answers counts as no support.
        val supportCloudStorage = BooleanRef()
        val supportAiAnalysis = BooleanRef()
        val supportStudyMiniature = BooleanRef()
        scope.launch {
            coroutineScope {
                studyMiniatureVisibilityCoroutine(this, this@DeviceFeatureServiceViewModel, supportCloudStorage, supportAiAnalysis, supportStudyMiniature)
            }
            withContext(Dispatchers.Main) {
                // True only when the count query found at least one study miniature record.
                isSecurityLoadedState = supportStudyMiniature.element
                getStudyMiniatureVisibilityResult(ServiceToggleCallback(this@DeviceFeatureServiceViewModel, ServiceType.STUDY_MINIATURE), supportStudyMiniature, supportCloudStorage, supportAiAnalysis)
            }
        }
        // Started outside the launch, so the counts run alongside the visibility queries rather
        // than after them.
        requestCloudCounts(scope, ServiceType.STUDY_MINIATURE, CloudStorageServiceManagerImpl::requestStudyMiniatureCount)
    }

    fun requestSecurityBulletinStatic(scope: CoroutineScope) {
        // Shown unconditionally here; updateServiceStatusByType can still hide it from the album
        // check.
        setFeatureEnabledStatic(ServiceType.SECURITY_BULLETIN, true)
        // Adapts the bulletin manager's three-argument callback to the ResponseCallback shape
        // requestCloudCounts passes in.
        requestCloudCounts(scope, ServiceType.SECURITY_BULLETIN) { s, devId, channel, start, end, callback ->
            SecurityBulletinManagerImpl.reqSecurityBulletinCount(s, devId, channel, start, end) { code, count, msg ->
                callback.callback(code, count, msg)
            }
        }
    }

    /** The decoration diary of the device's video share unit: its project's access (on), or its picture count. */
    fun requestDecorationDiary(scope: CoroutineScope, checkAccess: Boolean) {
        // With no share unit the id is an empty string.
        val unitId = deviceInfo.getVideoShareUnitId().orEmpty()
        if (checkAccess) {
            RouterServices.getDevicePlayService().queryFeatureEnabled(scope, unitId, object : ResponseCallback<Boolean> {
                override fun callback(errorCode: Int, data: Boolean, error: String) {
                    // Shown only when the query succeeds (code 0) and reports true; any error
                    // hides the entry.
                    setFeatureEnabledStatic(ServiceType.DECORATION_DIARY, errorCode == 0 && data)
                }
            })
        } else {
            RouterServices.getDevicePlayService().getPresetCount(scope, unitId, null, null, object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) {
                    if (errorCode == 0) {
                        // Only the total is set; the today count is left as it was.
                        updateFeatureCounts(ServiceType.DECORATION_DIARY, data, null)
                    }
                }
            })
        }
    }

    /**
     * A cloud entry's counts: today's and all of them up to the end of today; with no cloud storage
     * in use, the entry asks for the service instead.
     */
    private fun requestCloudCounts(
        scope: CoroutineScope, type: ServiceType,
        request: (CoroutineScope, String, Int, Long, Long, ResponseCallback<Int>) -> Unit
    ) {
        // The flag is updated whenever the info arrives and starts true, so a status text built
        // before that treats cloud storage as in use.
        PlaybackManager2.loadCloudStorageInfo(scope, false) { info ->
            cloudStorageInUse = !PlaybackManager2.isCloudStorageUnavailable(info)
        }
        // A start of -1L asks for all records up to the end of today, giving the total; a negative
        // code or a negative count is dropped.
        request(scope, deviceId, cloudChannelId, -1L, readDayEndMillis(), object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) {
                if (errorCode >= 0 && data >= 0) updateFeatureCounts(type, data, null)
            }
        })
        // Today's window gives the today count; the two answers may arrive in either order.
        request(scope, deviceId, cloudChannelId, readDayStartMillis(), readDayEndMillis(), object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) {
                if (errorCode >= 0 && data >= 0) updateFeatureCounts(type, null, data)
            }
        })
    }

    /**
     * A null argument leaves that count untouched; for example, total 12 then today 3 posts twice,
     * first 12/old today, then 12/3. getOrPut creates the item if it is missing.
     */
    private fun updateFeatureCounts(type: ServiceType, total: Int?, today: Int?) {
        val item = getFeatureItems(this).getOrPut(type) { ServiceStatus(type = type) }
        total?.let { item.totalNum = it }
        today?.let { item.todayNum = it }
        // A copy is posted so later changes to the map's item do not alter a value observers
        // already hold.
        serviceUpdateMap[type]?.postValue(item.copy())
    }

    /**
     * Seeded once from the given view model's getServiceTypes plus DECORATION_DIARY; a device
     * without LTE gets five entries, with DECORATION_DIARY last, and the flow card decision is
     * fixed at that first call.
     */
    private fun getFeatureItems(viewModel: DeviceFeatureServiceViewModel): MutableMap<ServiceType, ServiceStatus> {
        if (featureItems.isEmpty()) {
            viewModel.getServiceTypes().plus(ServiceType.DECORATION_DIARY).forEach { featureItems[it] = ServiceStatus(type = it) }
        }
        return featureItems
    }

    /** Shows or hides a feature entry. */
    private fun updateFeatureState(viewModel: DeviceFeatureServiceViewModel, type: ServiceType, enabled: Boolean) {
        // This overload only shows or hides the entry; the other overload works on the red point.
        viewModel.setFeatureEnabledStatic(type, enabled)
    }

    /**
     * After the entry's list query: [isAuto] is the pet highlight switch of a local pet highlight
     * device, else whether the cloud holds records newer than the last seen (the red point);
     * [code] below 0 is a failed query, which leaves the entry as it was.
     */
    private fun updateFeatureState(viewModel: DeviceFeatureServiceViewModel, type: ServiceType, totalNum: Int, isAuto: Boolean, code: Int) {
        // A type not in the map is ignored.
        val item = getFeatureItems(viewModel)[type] ?: return
        // On a local pet highlight device, isAuto is stored as isStorageLoaded and the red point
        // is left alone.
        if (viewModel.isPetHighlightSupported(type)) {
            viewModel.isStorageLoaded = isAuto
        } else if (code >= 0) {
            // For example, isAuto true with totalNum 0 gives no red point; with totalNum 4 it
            // shows one.
            item.isShowRedPoint = isAuto && totalNum > 0
        }
    }

    /**
     * The entry's status text: a local pet highlight that is off asks to be set, a cloud entry
     * without cloud storage asks for the service; otherwise the counts show (no text).
     */
    private fun updateFeatureStatusTextStatic(viewModel: DeviceFeatureServiceViewModel, type: ServiceType, totalNum: Int) {
        // A type not in the map keeps whatever text it had.
        val item = getFeatureItems(viewModel)[type] ?: return
        val text = when {
            // The pet highlight case is checked first, so cloud storage state never changes its
            // text.
            viewModel.isPetHighlightSupported(type) -> if (viewModel.isStorageLoaded) null else resContext.getString(ResourceIds.settingEntryStatus)
            // For example, cloud storage not in use with total 0 shows the cloud service text;
            // with total 5 no text is shown and the counts show instead.
            !cloudStorageInUse && totalNum <= 0 -> resContext.getString(ResourceIds.cloudServiceStatus)
            else -> null
        }
        item.statusStr = text
        // The shared map mirrors the item, so an entry with no text has no key at all.
        if (text == null) viewModel.statusTexts.remove(type) else viewModel.statusTexts[type] = text
    }

    // ==================== The music player panel ====================

    /** Asks the device for the track it plays; the panel shows the answer. */
    fun loadMusicInfo() {
        // Only a success (code 0) with a track updates the shared music info and the panel; a
        // failure leaves both as they were.
        deviceSettingService.devReqGetSingleMusicNotify(viewModelScope, deviceInfo.getDevID().orEmpty(), deviceInfo.getChannelID(), deviceInfo.getListType()) { errorCode, info ->
            if (errorCode == 0 && info != null) {
                deviceSettingService.setSingleMusicInfo(info)
                musicInfoData.value = info
            }
        }
    }

    /** A track plays: it becomes the current music, with its time left. */
    fun start(info: SingleMusicInfo) {
        deviceSettingService.setSingleMusicInfo(info)
        // For example, time 180000 and progress 30000 leave 150000 ms to count down.
        musicRemainingMillis = info.time - info.progress
    }

    /** Counts the playing track's time left down, a second a tick. */
    fun updateProgress() {
        // The old countdown is cancelled so two timers never write progress at once.
        musicTimer?.cancel()
        musicTimer = PlaybackCountDownTimer(this).apply {
            // Counts down from the stored time left, with one tick every 1000 ms.
            setTPCountDownTimerParams(musicRemainingMillis.toLong(), 1000L)
            start()
        }
    }

    fun updateProgress(remainingMillis: Int) {
        // Each tick stores the time left, so after pause a later updateProgress() resumes from
        // there.
        musicRemainingMillis = remainingMillis
    }

    fun pause() {
        // Stops the ticks but keeps the time left for the next updateProgress().
        musicTimer?.cancel()
    }

    override fun onCleared() {
        // Cancelling before super stops ticks from writing to the panel after the view model is
        // cleared.
        musicTimer?.cancel()
        musicTimer = null
        super.onCleared()
    }

    /** Pauses a playing track or plays a paused one on the device. */
    fun toggleMusicPlayback() {
        // A missing track counts as not playing, so a resume is requested.
        val playing = deviceSettingService.getSingleMusicInfo()?.state == "playing"
        requestMusicOperation(!playing)
    }

    /** The page goes away: a playing track is paused. */
    fun stopMusicIfPlaying() {
        // Nothing is sent unless the stored state is "playing".
        if (deviceSettingService.getSingleMusicInfo()?.state == "playing") {
            requestMusicOperation(false)
        }
    }

    private fun requestMusicOperation(play: Boolean) {
        // The device values are read on the calling thread, before the IO coroutine starts.
        val devId = deviceInfo.getDevID().orEmpty()
        val channelId = deviceInfo.getChannelID()
        val listType = deviceInfo.getListType()
        viewModelScope.launch(Dispatchers.IO) {
            val service = RouterServices.getDevicePlayService()
            // A result of 0 is success; any other value is treated as an error code.
            val result = if (play) service.resumePlayerMusic(devId, channelId, listType) else service.pausePlayerMusic(devId, channelId, listType)
            withContext(Dispatchers.Main) {
                if (result == 0) {
                    val newState = if (play) "playing" else "paused"
                    // The stored track gets a copy with the new state; with no track stored, only
                    // playStateData changes.
                    deviceSettingService.getSingleMusicInfo()?.let { deviceSettingService.setSingleMusicInfo(it.copy(state = newState)) }
                    playStateData.value = newState
                } else {
                    // The error code is turned into a toast message by the network library.
                    updateBaseUIState(toastMessage = com.jaltatia.tpnetworkutil.TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }

    // ==================== The album permission the security bulletin asks ====================

    /**
     * The account's permission on the device's album: a device shared from others is asked with
     * the sharer's whole album (full), an own device as its owner.
     */
    private fun getPermissionMode(deviceId: String, channelId: Int, listType: Int): Int =
        if (deviceInfo.isShareFromOthers()) ALBUM_PERMISSION_FULL_MBPM else ALBUM_PERMISSION_OWNER

    /**
     * Decides whether the security bulletin entry may show, from the current device's detail.
     */
    private object AlbumUtils {
        /**
         * [onDenied]: the device has no security bulletin; [onGranted]: it has; [onError]: the
         * device is not known.
         */
        suspend fun isFullAlbumPermissionDeniedSuspend(
            deviceId: String, channelId: Int, listType: Int,
            onDenied: () -> Unit, onGranted: () -> Unit, onError: () -> Unit
        ) = withContext(Dispatchers.Main) {
            // With no device id set, the device counts as unknown and onError runs.
            val device = if (PlaybackManager2.hasDeviceId()) PlaybackManager2.getDeviceDetail() else null
            when {
                device == null -> onError()
                !device.isSupportSecurityBulletin() -> onDenied()
                else -> onGranted()
            }
        }
    }

    /**
     * The helpers write their results into Ref holders instead of returning them, so callers read
     * them after coroutineScope has waited for the requests.
     */
    companion object {
        /**
         * The two album permission modes that getPermissionMode returns and
         * updateServiceStatusByType compares.
         */
        private const val ALBUM_PERMISSION_OWNER = 0
        private const val ALBUM_PERMISSION_FULL_MBPM = 1

        /**
         * 查询云存储服务、AI分析服务及设备缩影状态
         */
        fun studyMiniatureVisibilityCoroutine(scope: CoroutineScope, device: DeviceFeatureServiceViewModel, supportCloudStorage: BooleanRef, supportAiAnalysis: BooleanRef, supportStudyMiniature: BooleanRef) {
            // The cloud flag is true only for non-null info whose state equals 1.
            PlaybackManager2.loadCloudStorageInfo(scope, true, fun(cloudInfo: CloudStorageServiceInfo?) {
                supportCloudStorage.element = cloudInfo != null && cloudInfo.state == 1
            })
            // The AI flag is true when the service state equals UsageState.USING.
            PlaybackManager2.queryAiAnalysisService(scope, fun(serviceInfo: AiAnalysisServiceInfo) {
                supportAiAnalysis.element = serviceInfo.state == UsageState.USING.value
            })
            // Covers all records up to the end of today; only a success (code 0) sets the flag,
            // true when the count is above zero.
            CloudStorageServiceManagerImpl.requestStudyMiniatureCount(scope, device.deviceId, device.cloudChannelId, -1L, device.readDayEndMillis(), object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) {
                    if (errorCode == 0) {
                        supportStudyMiniature.element = data > 0
                    }
                }
            })
        }

        fun getStudyMiniatureVisibilityResult(callback: (Boolean) -> Unit, supportStudyMiniature: BooleanRef, supportCloudStorage: BooleanRef, supportAiAnalysis: BooleanRef) {
            // Records win: a count of 2 shows the entry whatever the services are; with no records
            // it needs both cloud storage and AI analysis, so cloud on and AI off hides it.
            val visible = if (supportStudyMiniature.element) true else supportCloudStorage.element && supportAiAnalysis.element
            callback(visible)
        }

        /**
         * 查询本地宠物精彩片段状态
         */
        fun localPetHighlightStatusCoroutine(scope: CoroutineScope, device: DeviceFeatureServiceViewModel, supportLocalPetHighlight: BooleanRef) {
            // Two identical queries run: this one sets isStorageLoaded, the next one sets the Ref,
            // and getLocalPetHighlightResult needs both to be true.
            device.queryPetHighlightEnabled(scope, object : ResponseCallback<Boolean> {
                override fun callback(i: Int, isSupported: Boolean, error: String) {
                    device.isStorageLoaded = i == 0 && isSupported
                }
            })
            device.queryPetHighlightEnabled(scope, object : ResponseCallback<Boolean> {
                // onRequest is overridden as empty, so this query does nothing when it starts.
                override fun onRequest() {}
                override fun callback(retCode: Int, enabled: Boolean, error: String) {
                    supportLocalPetHighlight.element = retCode == 0 && enabled
                }
            })
        }

        fun getLocalPetHighlightResult(callback: (Boolean) -> Unit, device: DeviceFeatureServiceViewModel, supportLocalPetHighlight: BooleanRef) {
            val visible = device.isStorageLoaded && supportLocalPetHighlight.element
            callback(visible)
        }

        /**
         * Each branch starts the entry's own requests, then a channel-state query with that
         * entry's type code whose callback fills hasService and serviceCount.
         */
        fun serviceListSizeCoroutine(scope: CoroutineScope, tab: ServiceType, device: DeviceFeatureServiceViewModel, hasService: BooleanRef, serviceCount: IntRef) {
            when (tab) {
                ServiceType.PET_COLLECTION -> {
                    // On a local pet highlight device, hasService follows the highlight switch and
                    // serviceCount stays 0.
                    if (device.deviceInfo.isSupportLocalPetHighlight()) {
                        device.requestPetCollectionStatic(scope)
                        device.loadFeatureListAsync(scope)
                        device.queryPetHighlightEnabled(scope, object : ResponseCallback<Boolean> {
                            override fun callback(errorCode: Int, enabled: Boolean, error: String) {
                                // enabled is stored whatever the errorCode is.
                                hasService.element = enabled
                            }
                        })

                    } else {
                        device.requestPetRecordsStatic(scope)
                        RouterServices.getServiceService().requestCloudChannelState(scope, device.deviceId, device.cloudChannelId, 3, fun(has, cnt) {
                            hasService.element = has
                            serviceCount.element = cnt
                        })
                    }
                }

                ServiceType.TIME_MINIATURE -> {
                    device.requestTimeMiniatureStatic(scope)
                    RouterServices.getServiceService().requestCloudChannelState(scope, device.deviceId, device.cloudChannelId, 5, fun(has, cnt) {
                        hasService.element = has
                        serviceCount.element = cnt
                    })
                }

                ServiceType.STUDY_MINIATURE -> {
                    device.requestStudyMiniatureStatic(scope)
                    RouterServices.getServiceService().requestCloudChannelState(scope, device.deviceId, device.cloudChannelId, 7, fun(has, cnt) {
                        hasService.element = has
                        serviceCount.element = cnt
                    })
                }

                ServiceType.SECURITY_BULLETIN -> {
                    device.requestSecurityBulletinStatic(scope)
                    RouterServices.getServiceService().requestCloudChannelState(scope, device.deviceId, device.cloudChannelId, 6, fun(enabledFlag, cnt) {
                        hasService.element = enabledFlag
                        serviceCount.element = cnt
                    })
                }

                // Asks for both the entry's access and its picture count; the Ref holders are left
                // at their defaults.
                ServiceType.DECORATION_DIARY -> {
                    device.requestDecorationDiary(scope, true)
                    device.requestDecorationDiary(scope, false)
                }

                else -> {}
            }
        }
    }

    /**
     * Drives the music panel's progress; it is cancelled through musicTimer.
     */
    class PlaybackCountDownTimer(private val viewModel: DeviceFeatureServiceViewModel) : AbstractCountDownTimer() {
        override fun onFinish() {
            // When the countdown ends, the track is asked for again, so the panel shows whatever
            // the device plays next.
            viewModel.loadMusicInfo()
        }

        override fun onTick(millisUntilFinished: Long) {
            val progress = millisUntilFinished.toInt()
            viewModel.updateProgress(progress)
            // The shared music info's progress is changed in place and set again; for example,
            // time 180000 with 149000 left gives progress 31000.
            viewModel.readMusicInfoLiveData().setValue(viewModel.deviceSettingService.getSingleMusicInfo()?.apply { this.progress = (this.time - progress) })
        }
    }

    /**
     * Lets a result callback show or hide one fixed entry; it is passed where a (Boolean) -> Unit
     * is expected.
     */
    class ServiceToggleCallback(private val viewModel: DeviceFeatureServiceViewModel, private val serviceType: ServiceType) : (Boolean) -> Unit {
        override fun invoke(enable: Boolean) {
            viewModel.setFeatureEnabledStatic(serviceType, enable)
        }
    }

    /**
     * A cloud storage info callback that ignores its argument.
     */
    object CloudStorageInfoIgnorer : (CloudStorageServiceInfo?) -> Unit {
        override fun invoke(info: CloudStorageServiceInfo?) {
        }
    }
}

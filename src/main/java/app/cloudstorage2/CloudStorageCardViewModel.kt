/*
 * Backs a cloud storage card. After initDevice picks a device and channel, it fetches the service
 * info, today's event count, the newest events and a poster, and publishes each result through its
 * own LiveData for the card to observe. Each network result is checked against the device that is
 * current when it returns, and it is dropped if initDevice has since switched devices.
 * loadLatestSixEvent fills the event list and then places at most one newest pet highlight and one
 * newest time miniature event at the front; getEventsInToday and canAddEvent read that list. Both
 * the event load and the service info request check for the other's result before setting
 * STATUS_SUCCESS.
 */
package app.cloudstorage2

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.AppState
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.GetEventCountOfDateReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventCountOfDateResponse
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureListReq
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import network.CoroutineReqHelper
import app.async.ResponseCallback
import com.jaltatia.ipc.R
import app.base.BaseUiViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class CloudStorageCardViewModel : BaseUiViewModel() {

    /**
     * Each service is resolved through ARouter when the view model is built; a Kotlin non-null
     * cast of a null route result throws at construction.
     */
    val serviceService = ARouter.getInstance()
        .build("/Service/ServiceService").navigation() as ServiceService

    private val shareService =
        ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService

    private val deviceSettingService =
        ARouter.getInstance()
            .build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService

    private val deviceInfoService =
        ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage

    private val accountService =
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService

    /**
     * Kept separately from deviceStorage because isCloudServiceEnabled queries the setting service
     * with these raw values.
     */
    private var deviceId: String? = null
    /**
     * -1 until initDevice runs and again after onCleared.
     */
    private var channelId: Int = -1
    /**
     * Current device for every request; isDeviceChanged compares request-time snapshots against it
     * to drop stale results.
     */
    var deviceStorage: DeviceForCloudStorage? = null
        private set
    /**
     * Passed to every cloud request; initDevice fills it from the share service.
     */
    private var shareLink: String? = null
    /**
     * True only while the main event-list request of loadLatestSixEvent is in flight;
     * reqServiceInfo reads it before marking the load successful.
     */
    private var isLoading = false
    /**
     * Set only when the event-list request returns code -82423; read through isLoadingFlag.
     */
    private var isPageLimited = false
    /**
     * Key 0 holds the event-list request and key 1 the follow-up newest-event job; a new load and
     * onCleared cancel every entry.
     */
    private val requestJobs =
        ConcurrentHashMap<Int, Job>()

    private val _serviceInfoLiveData = MutableLiveData<CloudStorageServiceInfo?>()
    val serviceInfoLiveData: LiveData<CloudStorageServiceInfo?>
        get() = _serviceInfoLiveData

    /**
     * First is the count from getCloudStorageCount, second the timestamp from getEventTimestamp;
     * posted only when both are in range.
     */
    private val _storageTimeInfoLiveData = MutableLiveData<Pair<Int, Long>>()
    val storageTimeInfoLiveData: LiveData<Pair<Int, Long>>
        get() = _storageTimeInfoLiveData

    /**
     * Carries the holder that asked for the poster, so the observer binds the poster to that row.
     */
    private val _posterLiveData = MutableLiveData<Pair<RecyclerView.ViewHolder, String>>()
    val posterLiveData: LiveData<Pair<RecyclerView.ViewHolder, String>>
        get() = _posterLiveData

    /**
     * -1 means the count could not be loaded.
     */
    private val _eventCountOfTodayLiveData = MutableLiveData<Int>()
    val eventCountOfTodayLiveData: LiveData<Int>
        get() = _eventCountOfTodayLiveData

    /**
     * Holds one of STATUS_LOADING, STATUS_FAIL or STATUS_SUCCESS.
     */
    private val _eventLoadStatusLiveData = MutableLiveData<Int>()
    val eventLoadStatusLiveData: LiveData<Int>
        get() = _eventLoadStatusLiveData

    private val _eventLiveData = MutableLiveData<CloudStorageEvent?>()
    val eventLiveData: LiveData<CloudStorageEvent?>
        get() = _eventLiveData

    private val _petHighlightLiveData = MutableLiveData<CloudStorageEvent?>()
    val petHighlightLiveData: LiveData<CloudStorageEvent?>
        get() = _petHighlightLiveData

    private val _timeMiniatureLiveData = MutableLiveData<CloudStorageEvent?>()
    val timeMiniatureLiveData: LiveData<CloudStorageEvent?>
        get() = _timeMiniatureLiveData

    private val _errorMessageLiveData = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?>
        get() = _errorMessageLiveData

    /**
     * Newest time miniature event from the last fetch, set even when the event is not added to the
     * list; isLatestTimeMiniatureSet reads it.
     */
    private val _latestEventLiveData = MutableLiveData<CloudStorageEvent?>()
    val latestEventLiveData: LiveData<CloudStorageEvent?>
        get() = _latestEventLiveData

    /**
     * First tells whether the request succeeded; second is the upgrade package, or null on failure
     * or when isSupportFreeUpgrade was false.
     */
    private val _upgradeResultLiveData = MutableLiveData<Pair<Boolean, UpgradePackageInfo?>>()
    val upgradeResultLiveData: LiveData<Pair<Boolean, UpgradePackageInfo?>>
        get() = _upgradeResultLiveData

    /**
     * Replaced wholesale by the server list in loadLatestSixEvent, then edited in place by the two
     * newest-event loaders.
     */
    private var eventList = ArrayList<CloudStorageEvent>()
    /**
     * Used both as the request page size and as the cap in canAddEvent.
     */
    private var pageSize = 6


    fun isShareFromOthers(): Boolean {
        return deviceStorage?.isShareFromOthers() ?: false
    }

    fun isCloudServiceEnabled(): Boolean {
        // Uses the raw deviceId and channelId from initDevice, not the cloud IDs of deviceStorage;
        // before initDevice this passes "" and -1.
        return deviceSettingService.isCloudStorageSettingEnabled(deviceId ?: "", channelId, 0)
    }

    fun isServiceEnabled(): Boolean {
        return deviceStorage?.let {
            serviceService.isCloudStorageEnabled(it.getCloudDeviceId(), it.getCloudChannelId())
        } ?: false
    }

    fun isSupportCloudStorage(): Boolean {
        return deviceStorage?.isSupportCloudStorage() ?: false
    }

    /**
     * True only when service info is present, fetched, not in state 0 or 5, and today's list is
     * shorter than pageSize; with pageSize 6 and five events today it returns true, with six it
     * returns false.
     */
    fun canAddEvent(): Boolean {
        val serviceInfo = serviceInfoLiveData.value
        if (serviceInfo != null) {
            val todayEventCount = getEventsInToday().size
            return (serviceInfo.hasGetInfo() && (serviceInfo.state != 0
                    && serviceInfo.state != 5) && todayEventCount < pageSize)
        }
        return false
    }

    /**
     * Publishes the event only when the list already holds it, matched by equality or by the same
     * start time and event type. An event that matches nothing is neither added nor published. The
     * LiveData it goes to depends on which newest flag it carries.
     */
    fun addEventIfAbsent(event: CloudStorageEvent) {
        var isInEventList = eventList.contains(event)
        if (!isInEventList) {
            for (cloudStorageEvent in eventList) {
                if (cloudStorageEvent.startTimeStamp == event.startTimeStamp && cloudStorageEvent.eventType == event.eventType) {
                    isInEventList = true
                    break
                }
            }
        }
        if (isInEventList) {
            if (event.isNewestTimeMiniatureEvent) {
                _timeMiniatureLiveData.value = event
            } else if (event.isNewestPetHighlightEvent) {
                _petHighlightLiveData.value = event
            } else {
                _eventLiveData.value = event
            }
        }
    }

    /**
     * Builds an event name of the form page.operands.record-name, so page "P" and operands "tap"
     * give "P.tap." followed by the card's record name string. Nothing is recorded when the
     * activity has no page name.
     */
    fun recordUsage(
        activity: Activity,
        operands: String,
        map: HashMap<String, String>? = null
    ) {
        val pageName = DataRecordUtils.getPageName(activity) ?: return
        var metrics = map
        if (null == metrics) {
            metrics = HashMap()
        }
        // A devId passed in by the caller wins; otherwise the cloud device ID is added to the
        // caller's map, which is modified in place.
        if (!metrics.containsKey("devId")) {
            deviceStorage?.let {
                metrics["devId"] = it.getCloudDeviceId()
            }
        }
        DataRecordUtils.trackEventOnActivity(
            "$pageName.$operands.${BaseApplication.getInstance().getString(R.string.cloud_storage_card_record_name)}",
            activity, metrics
        )
    }

    /**
     * Fetches one highlight event and places it near the front of eventList, replacing any earlier
     * newest highlight.
     */
    private fun loadHighlightEvent(coroutineScope: CoroutineScope) {
        // Snapshot of the device at request time, compared in the callback to drop responses for a
        // device that has since been replaced.
        val requestDevice = deviceStorage
        val getHighlightListReq = GetHighlightListReq(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0, "-1", "-1", 1
        )
        CoroutineReqHelper.launchReqWithLog(scope = coroutineScope, loadBlock = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/petDetect/v1/", "getHighlightListByPage", getHighlightListReq,
                "service.bizCloud", false, shareLink
            )
        }, callback = {
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            if (it.first == 0) {
                val response =
                    TPGson.fromJson<GetHighlightResponse>(
                        it.second,
                        GetHighlightResponse::class.java
                    )
                        ?: return@launchReqWithLog
                val cloudStorageEvent =
                    response.eventList?.firstOrNull() ?: return@launchReqWithLog
                // Drops the highlight when the service is not valid at its start time for sub type
                // 3.
                if (isEventOutOfRange(
                        cloudStorageEvent.startTimeStamp,
                        3
                    )
                ) return@launchReqWithLog
                cloudStorageEvent.setIsNewestPetHighlightEvent(true)
                // Keeps at most one flagged highlight in the list. For example, with [miniature,
                // a, b] and no highlight yet, it is inserted at index 1, giving [miniature,
                // highlight, a, b].
                var index = eventList.indexOfFirst { event -> event.isNewestPetHighlightEvent }
                if (index >= 0) {
                    eventList[index] = cloudStorageEvent
                } else {
                    // keep the newest time miniature event in front when present
                    index = if (eventList.isNotEmpty() && eventList[0].isNewestTimeMiniatureEvent) {
                        1
                    } else {
                        0
                    }
                    eventList.add(index, cloudStorageEvent)
                }
            }
        })
    }

    /**
     * Fetches the newest time miniature event and puts it at the head of eventList unless it falls
     * outside the valid storage window.
     */
    private fun loadTimeMiniatureEvent(coroutineScope: CoroutineScope) {
        val requestDevice = deviceStorage
        val getEventListByPageReq = GetTimeMiniatureListReq(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0, "-1", "-1", 1
        )
        CoroutineReqHelper.launchReqWithLog(scope = coroutineScope, loadBlock = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/timeMiniature/v1/", "getTimeMiniatureListByPage", getEventListByPageReq,
                "service.bizCloud", false, shareLink
            )
        }, callback = {
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            if (it.first == 0) {
                val response =
                    TPGson.fromJson<GetTimeMiniatureResponse>(
                        it.second,
                        GetTimeMiniatureResponse::class.java
                    ) ?: return@launchReqWithLog
                // This local list shadows the eventList field, so the lines below use
                // this.eventList for the field.
                val eventList = response.eventList ?: return@launchReqWithLog
                if (eventList.isNotEmpty()) {
                    val event = eventList[0]
                    // Must be published before the two isLatestTimeMiniatureSet calls, because
                    // that method reads this LiveData. Both calls therefore test this event's
                    // start time.
                    _latestEventLiveData.value = event
                    // The flag is set only when the event is within range; an out-of-range event
                    // returns on the next line and never enters the list.
                    event.setIsNewestTimeMiniatureEvent(!isLatestTimeMiniatureSet())
                    if (isLatestTimeMiniatureSet()) {
                        return@launchReqWithLog
                    }
                    val index = this.eventList.indexOfFirst { it.isNewestTimeMiniatureEvent }
                    if (index == -1) {
                        this.eventList.add(0, event)
                    } else {
                        this.eventList[index] = event
                    }
                }
            }
        })
    }

    /**
     * startValue is a string resource whose one argument is the remaining days. For example,
     * remainDay 3 posts getString(startValue, 3); a negative value posts nothing.
     */
    private fun checkCloudServiceStatus(startValue: Int) {
        serviceService.queryCloudStorageCount(viewModelScope) { statusCode, remainDay ->
            if (statusCode == 0) {
                if (remainDay >= 0) {
                    _errorMessageLiveData.value =
                        BaseApplication.getInstance().getString(startValue, remainDay)
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(statusCode))
            }
        }
    }

    /**
     * A null service info with success code does nothing. State 1 checks storage usage first; any
     * other state goes straight to the status check.
     */
    fun loadServiceInfo(startValue: Int) {
        serviceService.queryCloudStorageList(viewModelScope) { statusCode, serviceInfo ->
            if (statusCode == 0) {
                if (serviceInfo != null) {
                    if (serviceInfo.state == 1) {
                        checkStorageUsage(startValue)
                    } else {
                        checkCloudServiceStatus(startValue)
                    }
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(statusCode))
            }
        }
    }

    /**
     * Only calls checkCloudServiceStatus when the used size exceeds the total. Null sizes count as
     * 0, so used 10 and total 10 posts nothing.
     */
    private fun checkStorageUsage(startValue: Int) {
        AppState.fileListService.requestDalraNiaUsage(
            viewModelScope,
            object : ResponseCallback<DalraNiaUsage> {
                override fun onRequest() {
                }

                override fun callback(
                    errorCode: Int,
                    dalraNiaUsage: DalraNiaUsage,
                    error: String
                ) {
                    if (errorCode == 0) {
                        if (dalraNiaUsage != null && (dalraNiaUsage.usedSize
                                ?: 0L) > (dalraNiaUsage.totalSize ?: 0L)
                        ) {
                            checkCloudServiceStatus(startValue)
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            })
    }

    /**
     * The date string is today formatted with the event date format through the GMT time zone
     * helpers, sent together with the time zone name.
     */
    fun loadEventCountOfToday() {
        val requestDevice = deviceStorage
        val timeFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            BaseApplication.getInstance().getString(R.string.event_date_format)
        )
        val today = timeFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time)
        val eventCountOfDateReq = GetEventCountOfDateReq(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0,
            today, TPTimeUtils.getTimeZoneName()
        )
        CoroutineReqHelper.launchReqWithLog(scope = viewModelScope, loadBlock = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/",
                "getEventCountOfDate",
                eventCountOfDateReq,
                "service.bizCloud",
                deviceStorage?.isDepositFromOthers() ?: false, shareLink
            )
        }, onError = {
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            _eventCountOfTodayLiveData.value = -1
        }, callback = {
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            if (it.first == 0) {
                val eventCountOfDateResponse =
                    TPGson.fromJson<GetEventCountOfDateResponse>(
                        it.second,
                        GetEventCountOfDateResponse::class.java
                    )
                if (eventCountOfDateResponse != null) {
                    _eventCountOfTodayLiveData.value =
                        eventCountOfDateResponse.count
                } else {
                    _eventCountOfTodayLiveData.value = -1
                }
            } else {
                _eventCountOfTodayLiveData.value = -1
            }
        })
    }

    /**
     * Posts the storage range only on success code and only when the count is positive and the
     * timestamp non-negative. Both getters return -1 when no device is set, so nothing is posted
     * before initDevice.
     */
    private fun updateEventTimeRange() {
        serviceService.requestFlowCardStatus(viewModelScope, 0) {
            if (it == 0) {
                val cloudStorageCount = getCloudStorageCount()
                val earliestCloudTime = getEventTimestamp()
                if (cloudStorageCount > 0 && earliestCloudTime >= 0) {
                    _storageTimeInfoLiveData.value =
                        Pair(cloudStorageCount, earliestCloudTime)
                }
            }
        }
    }

    /**
     * Reloads eventList from scratch. The list is cleared and status set to STATUS_LOADING before
     * the request, so observers never see old events mixed with new ones.
     */
    fun loadLatestSixEvent(callback: ResponseCallback<String>? = null) {
        isLoading = true
        isPageLimited = false
        eventList.clear()
        _eventLoadStatusLiveData.value = STATUS_LOADING
        val requestDevice = deviceStorage
        val getEventListByPageReq = GetEventListByPageReq(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0, "-1", "-1", pageSize, null
        )
        // Earlier jobs are cancelled before the new one replaces key 0, so an old response cannot
        // refill the cleared list.
        for (entry in requestJobs) {
            entry.value.cancel()
        }
        requestJobs[0] = CoroutineReqHelper.launchReqWithLog(scope = viewModelScope, loadBlock = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/",
                "getEventListByPage",
                getEventListByPageReq,
                "service.bizCloud",
                deviceStorage?.isDepositFromOthers() ?: false, shareLink
            )
        }, onError = {
            isLoading = false
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            _eventLoadStatusLiveData.value = STATUS_FAIL
            callback?.callback(-1, "", "")
        }, callback = {
            isLoading = false
            if (isDeviceChanged(requestDevice)) {
                return@launchReqWithLog
            }
            callback?.callback(it.first, "", "")
            if (it.first != 0) {
                // This code is reported as STATUS_SUCCESS with an empty list and isPageLimited
                // set, rather than as a failure.
                if (it.first == -82423) {
                    isPageLimited = true
                    _eventLoadStatusLiveData.value = STATUS_SUCCESS
                } else {
                    _eventLoadStatusLiveData.value = STATUS_FAIL
                }
                return@launchReqWithLog
            }
            val response = TPGson.fromJson<GetEventListByPageResponse>(
                it.second,
                GetEventListByPageResponse::class.java
            )
            if (response != null) {
                // The list from the response becomes eventList directly, and the newest-event
                // loaders below then insert into it.
                eventList =
                    response.eventList
                // Stored under key 1 so a later reload or onCleared can cancel the follow-up loads
                // too.
                requestJobs[1] = viewModelScope.launch {
                    // wait for both newest-event requests before marking the list as loaded
                    supervisorScope {
                        loadHighlightEvent(this)
                        loadTimeMiniatureEvent(this)
                    }

                    // Success here needs the service info already present; if it arrives later,
                    // reqServiceInfo makes the same transition.
                    if (serviceInfoLiveData.value != null && eventLoadStatusLiveData.value == STATUS_LOADING) {
                        _eventLoadStatusLiveData.value =
                            STATUS_SUCCESS
                    }
                }
            }
        })
    }

    /**
     * Requests the quota with the current service ID, or "" before service info arrives, and
     * refreshes the service info on success.
     */
    fun enableService() {
        val service = ARouter.getInstance()
            .build("/Service/ServiceService").navigation() as ServiceService
        service.requestCloudVideoQuota(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0,
            serviceInfoLiveData.value?.serviceID ?: "", true, object : ResponseCallback<Int> {
                override fun onRequest() {
                    super.onRequest()
                }

                override fun callback(errorCode: Int, data: Int, error: String) {
                    if (errorCode == 0) {
                        refreshServiceInfo()
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                }
            },
            "CloudStorageCardCardViewModel_cloudStorageReqEnableService"
        )
    }

    /**
     * True when the service is not valid at eventTime for the given sub type; with no device it
     * queries with "" and channel 0.
     */
    private fun isEventOutOfRange(
        eventTime: Long,
        subInnerCloudType: Int
    ): Boolean {
        return !serviceService.isCloudStorageValidAt(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0, subInnerCloudType,
            eventTime
        )
    }

    /**
     * Returns false when no newest time miniature event has been loaded yet, otherwise whether
     * that event lies outside the valid window for sub type 5.
     */
    fun isLatestTimeMiniatureSet(): Boolean {
        val latestEvent =
            latestEventLiveData.value ?: return false
        return isEventOutOfRange(
            latestEvent.startTimeStamp,
            5
        )
    }

    /**
     * Runs the service info and time miniature setting requests in one supervisorScope. Their
     * callbacks only store into local variables, which are read after both children finish.
     * Devices marked as others or deposited from others skip the service request and get an empty
     * info flagged with setIsOthers(true).
     */
    private fun reqServiceInfo(deviceStorage: DeviceForCloudStorage) {
        viewModelScope.launch {
            var cloudStorageServiceInfo: CloudStorageServiceInfo? = null
            var msg = ""
            var timeMiniatureEnable = false
            var statusCode = 0
            supervisorScope {
                if (!deviceStorage.isOthers() && !deviceStorage.isDepositFromOthers()) {
                    serviceService.requestCloudStorageServiceInfo(
                        this,
                        deviceStorage.getCloudDeviceId(), deviceStorage.getCloudChannelId(),
                        object : ResponseCallback<CloudStorageServiceInfo> {
                            override fun onRequest() {
                                super.onRequest()
                            }

                            override fun callback(
                                errorCode: Int,
                                info: CloudStorageServiceInfo,
                                error: String
                            ) {
                                // A failing callback still overwrites the info with what it
                                // returns, so the published value follows the last callback.
                                statusCode = errorCode
                                msg = error
                                cloudStorageServiceInfo = info
                            }
                        }
                    )
                } else {
                    cloudStorageServiceInfo = CloudStorageServiceInfo().apply {
                        setIsOthers(true)
                    }
                }
                // Without support the flag stays false, and a failing setting request also leaves
                // it false.
                if (deviceStorage.isSupportTimeMiniature()) {
                    deviceSettingService.devReqGetBoolNotifyC(
                        this,
                        deviceStorage.getCloudDeviceId(),
                        deviceStorage.getCloudChannelId()
                    ) { errorCode, data ->
                        if (errorCode == 0) {
                            timeMiniatureEnable = data
                        }
                    }
                }
            }

            // The parameter captured at launch is compared with the current device. If initDevice
            // switched devices in the meantime, this result is discarded; initDevice has already
            // reset the service info to null.
            if (isDeviceChanged(deviceStorage)) {
                return@launch
            }

            // A failure shows the message, but whatever info the callback delivered is still
            // published below.
            if (statusCode != 0) {
                updateBaseUIState(toastMessage = msg)
            }

            _serviceInfoLiveData.value = cloudStorageServiceInfo?.apply {
                setTimeMiniatureEnable(timeMiniatureEnable)
            }
            // Success here needs the main event request finished; if it is still running,
            // loadLatestSixEvent makes the same transition.
            if (!isLoading && eventLoadStatusLiveData.value == STATUS_LOADING) {
                _eventLoadStatusLiveData.value =
                    STATUS_SUCCESS
            }
            // Runs after every successful delivery, so the storage time range follows each service
            // info refresh.
            updateEventTimeRange()
        }
    }

    fun refreshServiceInfo() {
        deviceStorage?.let { reqServiceInfo(it) }
    }

    /**
     * Returns silently when service info or the device is missing. Both are read once here and
     * captured by the callback.
     */
    fun openProbationService() {
        val serviceInfo =
            serviceInfoLiveData.value ?: return
        val deviceForCloud = deviceStorage ?: return
        val hasUsedFreeUpgrade = serviceInfo.isSupportFreeUpgrade()
        serviceService.requestCloudEventTotal(
            deviceForCloud.getCloudDeviceId(), deviceForCloud.getCloudChannelId(),
            deviceForCloud.getSubType(),
            object : ResponseCallback<Int> {
                override fun onRequest() {
                    updateBaseUIState("")
                }

                override fun callback(errorCode: Int, data: Int, error: String) {
                    // Results that arrive after the view model is cleared are ignored.
                    if (cleared) {
                        return
                    }
                    if (errorCode == 0) {
                        updateBaseUIState(dismissLoading = true)
                        // On success the package is attached only when isSupportFreeUpgrade was
                        // true at call time.
                        _upgradeResultLiveData.value = Pair(
                            true,
                            if (hasUsedFreeUpgrade) serviceInfo.upgradePackageInfo else null
                        )
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = error)
                        _upgradeResultLiveData.value = Pair(false, null)
                    }
                }
            }, "cloudReqOpenProbationService"
        )
    }

    /**
     * Takes effect on the next loadLatestSixEvent request and immediately in canAddEvent.
     */
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setServiceState(serviceState: Int) {
        serviceService.clearCloudCache(
            deviceStorage?.getCloudDeviceId() ?: "",
            deviceStorage?.getCloudChannelId() ?: 0,
            serviceState
        )
    }

    /**
     * Selects the device and starts the service info request.
     */
    fun initDevice(deviceId: String, channelId: Int) {
        this.deviceId = deviceId
        this.channelId = channelId
        val storage = deviceInfoService.getCloudStorageDevice(deviceId, channelId, 0)
        // Compared before deviceStorage is replaced, since isDeviceChanged reads the old value. On
        // the first call deviceStorage is null, so the info is reset unless the new device ID is
        // also null. Re-selecting the same device keeps the old info visible until the new one
        // arrives.
        if (isDeviceChanged(storage)) {
            _serviceInfoLiveData.value = null
        }
        deviceStorage = storage
        shareLink = shareService.getShareTitle(
            storage.getCloudDeviceId(),
            storage.getCloudChannelId(), false
        )
        // reqServiceInfo receives this storage object, so a later switch makes its result stale.
        reqServiceInfo(storage)
    }

    /**
     * The card's service rows open the service page only once the service info has arrived.
     */
    fun isServiceInfoClickable(): Boolean {
        return serviceInfoLiveData.value != null
    }

    /**
     * Queries with the cloud device ID but the raw channelId from initDevice.
     */
    fun isShareFromOthersChecked(): Boolean {
        return shareService.isDeviceShareEnabled(
            deviceStorage?.getCloudDeviceId() ?: "",
            channelId, 2
        )
    }

    fun loadPoster(holder: RecyclerView.ViewHolder) {
        // No poster is requested unless the cloud service is enabled for the current device; the
        // poster is posted only when it is non-empty and the time check passes.
        if (isServiceEnabled()) {
            serviceService.queryCloudPlanStatus(viewModelScope) { errorCode, poster, isCheckTimeCorrect ->
                if (errorCode == 0 && poster.isNotEmpty() && isCheckTimeCorrect) {
                    _posterLiveData.value = Pair(holder, poster)
                }
            }
        }
    }

    /**
     * -1 when no device is set; otherwise whatever the service returns for type 0.
     */
    fun getCloudStorageCount(): Int {
        return deviceStorage?.let {
            serviceService.getCloudStorageCode(
                0, it.getCloudDeviceId(), it.getCloudChannelId()
            )
        } ?: -1
    }

    /**
     * -1 when no device is set, which updateEventTimeRange treats as out of range.
     */
    fun getEventTimestamp(): Long {
        return deviceStorage?.let {
            serviceService.getCloudStorageTimestamp(
                0, it.getCloudDeviceId(), it.getCloudChannelId()
            )
        } ?: -1L
    }

    /**
     * Flagged newest events are always included whatever their date; other events only if they
     * fall between today's start and end in the GMT time zone helpers.
     */
    fun getEventsInToday(): List<CloudStorageEvent> {
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val startOfToday = TPTimeUtils.getStartTimeMillis(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        val endOfToday = TPTimeUtils.getEndTimeMillis(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // newest time miniature / pet highlight events first, then by start time descending
        return eventList.filter {
            (it.isNewestTimeMiniatureEvent || it.isNewestPetHighlightEvent) || startOfToday <= it.startTimeStamp && it.startTimeStamp <= endOfToday
        }.sortedWith(
            compareBy<CloudStorageEvent>(
                { if (!it.isNewestTimeMiniatureEvent && !it.isNewestPetHighlightEvent) 1 else 0 },
                { -it.startTimeStamp })
        )
    }

    /**
     * Returns isPageLimited, which is true after the last load got the page-limit code.
     */
    fun isLoadingFlag(): Boolean {
        return isPageLimited
    }

    /**
     * Returns the live list itself, so callers see and can change the view model's own list.
     */
    fun getEventList(): ArrayList<CloudStorageEvent> {
        return eventList
    }

    /**
     * Two nulls count as unchanged. A null on one side only counts as changed, unless the other
     * side's ID and channel also come back null.
     */
    private fun isDeviceChanged(deviceForCloudStorage: DeviceForCloudStorage?): Boolean {
        return deviceForCloudStorage?.getDeviceID() != deviceStorage?.getDeviceID() || deviceForCloudStorage?.getCloudChannelId() != deviceStorage?.getCloudChannelId()
    }

    /**
     * Also cancels the event-list jobs here; requests started directly on viewModelScope end with
     * that scope.
     */
    public override fun onCleared() {
        super.onCleared()
        deviceId = null
        channelId = -1
        for (entry in requestJobs) {
            entry.value.cancel()
        }
    }

    companion object {
        /**
         * Values posted to eventLoadStatusLiveData.
         */
        const val STATUS_LOADING = 0
        const val STATUS_FAIL = 1
        const val STATUS_SUCCESS = 2

    }
}

/*
 * Loads the cloud-storage recording list for a screen in stages and reports progress through
 * LiveData. reset() pages through unbound devices 20 at a time and checks each one for at least
 * one event. It then walks the cloud-storage devices, checking or admitting each, sorts what was
 * collected and posts STATUS_DONE. pendingRequests holds the outstanding event checks, so the last
 * check to finish moves the load to the next stage. loadGeneration stamps every request so that
 * callbacks from a superseded load are dropped. fetchEventCounts is a separate later pass that
 * fills recordNums for records that are not unbound and signals countDoneLiveData once every reply
 * is in.
 */
package calrerio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.async.RequestExecutor
import app.playback.cache.PlaybackCache
import app.res.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordBean
import com.jaltatia.filelistplaybackimpl.bean.GetEventCountOfDateReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventCountOfDateResponse
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetUnbindDeviceListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetUnbindDeviceListByPageResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Job
import tracelog.MethodTrace
import java.text.DateFormat

class CloudStorageRecordListViewModel : BaseUiViewModel() {

    /**
     * This enter and the exit in the second init block bracket the property initializers, because
     * Kotlin runs init blocks and initializers in declaration order.
     */
    init {
        MethodTrace.enter(94039)
    }

    /**
     * The services are resolved by route when the view model is built. The hard cast fails at
     * construction if a route yields nothing of that type, unlike the optional deposit lookup in
     * loadDeviceRecords.
     */
    private val serviceService = ARouter.getInstance().build("/Service/ServiceService")
        .navigation() as ServiceService
    private val shareService = ARouter.getInstance().build("/Share/ShareService")
        .navigation() as ShareService
    private val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
        .navigation() as DeviceInfoServiceForCloudStorage

    /**
     * Collects devices across all pages of the unbound-device request. Its items are later flagged
     * isUnbindDevs and event-checked.
     */
    private val unbindDeviceList = ArrayList<CloudStorageRecordBean>()
    /**
     * Outstanding event-list checks keyed by record. An empty map means the current stage has
     * finished, and reset cancels every job it holds.
     */
    private val pendingRequests = HashMap<CloudStorageRecordBean, Job>()
    /**
     * Result list. A record joins it only after an event check finds events, or directly for a
     * default device whose cloud storage state is 1 or 2.
     */
    private val cloudRecords = ArrayList<CloudStorageRecordBean>()

    private val statusLiveData = MutableLiveData<Int>()
    private val countDoneLiveData = MutableLiveData<Boolean>()
    /**
     * Number of replies fetchEventCounts still awaits. Each onFinally counts it down.
     */
    private var pendingCount = 0
    /**
     * Bumped by every reset. Requests capture the value at start and ignore their results once it
     * has moved on.
     */
    private var loadGeneration = 0

    init {
        MethodTrace.exit(94039)
    }

    fun getStatusLiveData(): LiveData<Int> {
        return statusLiveData
    }

    fun getCountDoneLiveData(): LiveData<Boolean> {
        return countDoneLiveData
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and sorting.
     */
    fun getCloudRecords(): ArrayList<CloudStorageRecordBean> {
        return cloudRecords
    }

    fun reset() {
        MethodTrace.enter(94042)
        // Posts 0, which is neither STATUS_DONE nor STATUS_ERROR, before restarting. Cancelling
        // the jobs and bumping the generation stop old replies from landing in the freshly cleared
        // lists.
        statusLiveData.postValue(0)
        loadGeneration++
        pendingRequests.values.toList().forEach { it.cancel() }
        pendingRequests.clear()
        unbindDeviceList.clear()
        cloudRecords.clear()
        fetchUnbindDeviceList(0)
        MethodTrace.exit(94042)
    }

    private fun fetchUnbindDeviceList(nextStart: Int) {
        MethodTrace.enter(94043)
        // Requests a page of 20 starting at nextStart. reset begins at 0.
        val req = GetUnbindDeviceListByPageReq(nextStart, 20)
        val generation = loadGeneration
        RequestExecutor.instance.executeSingleRequestWithScope(scope = viewModelScope, request = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/service/v1/",
                "getUnbindDeviceListByPage",
                req,
                "service.bizCloud"
            )
        }, onSuccess = { (code, json) ->
            MethodTrace.enter(94027)
            if (generation != loadGeneration) {
                // A reply from an earlier load is discarded. The trace exit is called before every
                // early return so that enter and exit stay paired.
                MethodTrace.exit(94027)
                return@executeSingleRequestWithScope
            }
            if (code == 0) {
                val resp = TPGson.fromJson(json, GetUnbindDeviceListByPageResponse::class.java)
                if (resp != null) {
                    unbindDeviceList.addAll(resp.deviceList)
                    if (resp.nextStart > 0) { //不为0就开启fetchUnbindDeviceList直到nextStart为0才进行载入，并对nextStart走请求
                        fetchUnbindDeviceList(resp.nextStart)
                        MethodTrace.exit(94027)
                        return@executeSingleRequestWithScope
                    }
                }
                // Reached on the last page, or when a successful reply fails to parse, in which
                // case the devices gathered so far are used. The shared cache receives the same
                // objects before any event check starts.
                val playbackCache = PlaybackCache
                playbackCache.cloudStorageRecords.clear()
                playbackCache.cloudStorageRecords.addAll(unbindDeviceList)
                loadUnbindRecords()
            } else {
                // A non-zero code on any page ends the load with an error, and no later stage
                // runs.
                statusLiveData.setValue(STATUS_ERROR)
            }
            MethodTrace.exit(94027)
        }, onException = {
            MethodTrace.enter(94031)
            if (generation == loadGeneration) {
                // Exceptions from a stale load are ignored, so they can't mark the current load as
                // failed.
                statusLiveData.setValue(STATUS_ERROR)
            }
            MethodTrace.exit(94031)
        })
        MethodTrace.exit(94043)
    }

    private fun loadUnbindRecords() {
        MethodTrace.enter(94045)
        // Each unbound device gets its own event check, and the last check to finish starts the
        // device stage. Only when there are no unbound devices does the device stage start
        // directly.
        if (unbindDeviceList.isNotEmpty()) {
            for (item in unbindDeviceList) {
                item.isUnbindDevs = true
                checkEventList(item)
            }
        } else {
            loadDeviceRecords()
        }
        MethodTrace.exit(94045)
    }

    private fun loadDeviceRecords() {
        MethodTrace.enter(94050)
        val shareDevice = deviceInfoService.getCloudStorageDevices()
        if (shareDevice.isNotEmpty()) {
            for (item in shareDevice) {
                when {
                    // Case 1: Shared from others
                    item.isShareFromOthers() -> {
                        // A device shared from others is checked only when sharing is enabled for
                        // its id and channel with the argument 2. Its share title travels with the
                        // request.
                        if (shareService.isDeviceShareEnabled(item.getCloudDeviceId(), item.getCloudChannelId(), 2)) {
                            val shareTitle = shareService.getShareTitle(item.getCloudDeviceId(), item.getCloudChannelId(), false)
                            checkEventList(toRecordBean(item, false), shareTitle)
                        }
                    }
                    // Case 2: Deposit from others
                    item.isDepositFromOthers() -> {
                        // This is an optional cast, so without a deposit service, deposit devices
                        // are skipped entirely.
                        val depositService = ARouter.getInstance().build("/Deposit/DepositService")
                                .navigation() as? DepositService
                        if (depositService != null) {
                            if (depositService.hasDepositBalance(item.getCloudDeviceId(), 4)) {
                                checkEventList(toRecordBean(item, false), isDepositFromOthers = true)
                            }
                        }
                    }
                    // Case 3: Default
                    else -> {
                        val record = toRecordBean(item, false)
                        val cloudStorageInfo = serviceService.getCloudStorageInfo(item.getCloudDeviceId(), item.getCloudChannelId())

                        // A default device is considered only if it supports cloud storage and the
                        // flow card check returns false. State 1 or 2 admits it without a request;
                        // any other state, or no info, triggers an event check.
                        val needLoadRecords = (item.isSupportCloudStorage()
                                && !serviceService.isFlowCardEnabled(item.getCloudDeviceId(), true))

                        if (needLoadRecords) {
                            if (cloudStorageInfo != null && (cloudStorageInfo.state == 1 || cloudStorageInfo.state == 2)) {
                                cloudRecords.add(record)
                            } else {
                                checkEventList(record)
                            }
                        }
                    }
                }
            }

            // If no check was started, no onFinally would ever fire, so the load finishes here.
            // Otherwise the last onFinally finishes it.
            if (pendingRequests.isEmpty()) {
                sortCloudRecords()
                statusLiveData.setValue(STATUS_DONE)
            }
        } else {
            sortCloudRecords()
            statusLiveData.setValue(STATUS_DONE)
        }
        MethodTrace.exit(94050)
    }

    private fun toRecordBean(item: DeviceForCloudStorage, isUnbindDevs: Boolean): CloudStorageRecordBean {
        MethodTrace.enter(94053)
        // Takes getChannelId here, while the lookups in loadDeviceRecords pass getCloudChannelId.
        return CloudStorageRecordBean(item.getCloudDeviceId(), item.getChannelId(), "", "", "", isUnbindDevs, 0)
            .also {
                MethodTrace.exit(94053)
            }
    }

    private fun sortCloudRecords() {
        MethodTrace.enter(94054)
        cloudRecords.sortWith(Comparator { left, right ->
            compareRecords(left, right)
        })
        MethodTrace.exit(94054)
    }

    /**
     * Unbound records sort before all others, and records in the same group sort by alias.
     * Example: unbound "Z" comes before bound "A", and bound "B","A" become "A","B".
     */
    private fun compareRecords(left: CloudStorageRecordBean, right: CloudStorageRecordBean): Int {
        MethodTrace.enter(94061)
        val result = when {
            left.isUnbindDevs == right.isUnbindDevs ->
                left.alias.compareTo(right.alias)
            left.isUnbindDevs -> -1
            else -> 1
        }
        MethodTrace.exit(94061)
        return result
    }

    private fun normalizeChannelId(channelId: Int): Int {
        // Maps any negative channel to 0, e.g. -1 becomes 0, while 3 stays 3.
        return if (channelId < 0) 0 else channelId
    }

    private fun checkEventList(record: CloudStorageRecordBean,
                               shareTitle: String? = null,
                               isDepositFromOthers: Boolean = false) {
        MethodTrace.enter(94051)
        // With PAGE_SIZE 1 and EVENT_START and EVENT_END of "-1", the reply only needs to show
        // whether any event exists.
        val req = GetEventListByPageReq(record.deviceId, normalizeChannelId(record.channelId),
            EVENT_START, EVENT_END, PAGE_SIZE, null)
        val generation = loadGeneration
        val job = RequestExecutor.instance.executeSingleRequestWithScope(scope = viewModelScope, request = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/",
                "getEventListByPage",
                req,
                "service.bizCloud",
                isDepositFromOthers,
                shareTitle)
        }, onSuccess = { (errorCode, json) ->
            MethodTrace.enter(93995)
            if (errorCode == 0) {
                val resp = TPGson.fromJson(json, GetEventListByPageResponse::class.java)
                if (generation == loadGeneration && resp != null && resp.eventList.isNotEmpty()) {
                    // Only a current-generation reply with a non-empty event list adds the record.
                    // Error codes, parse failures and empty lists drop it, and onFinally still
                    // runs.
                    getCloudRecords().add(record)
                }
            }
            MethodTrace.exit(93995)
        }, onFinally = {
            MethodTrace.enter(93999)
            if (generation != loadGeneration) {
                // A stale check must not touch pendingRequests, which now belongs to the newer
                // load.
                MethodTrace.exit(93999)
                return@executeSingleRequestWithScope
            }
            pendingRequests.remove(record)
            if (pendingRequests.isEmpty()) {
                // When the last pending check was for an unbound device, the device stage starts.
                // When it was a device-stage check, the load is complete.
                if (record.isUnbindDevs) {
                    loadDeviceRecords()
                } else {
                    sortCloudRecords()
                    statusLiveData.setValue(STATUS_DONE)
                }
            }
            MethodTrace.exit(93999)
        })
        // The job is stored after the call returns, keyed by the record that onFinally later
        // removes.
        pendingRequests[record] = job
        MethodTrace.exit(94051)
    }

    fun fetchEventCounts() {
        MethodTrace.enter(94057)
        // Today's date in the time zone from the time utils, formatted with the pattern from the
        // string resources.
        val dateFormat: DateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            BaseApplication.appContext.getString(StringRes.dateFormat))
        val dateStr = dateFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time)
        // Unbound records get no count request.
        val countRecords = cloudRecords.filter { !it.isUnbindDevs }
        // pendingCount is set before any request starts. With no device records no request runs,
        // so countDoneLiveData is set here.
        pendingCount = countRecords.size
        if (pendingCount == 0) {
            countDoneLiveData.postValue(true)
        }
        for (record in countRecords) {
            fetchEventCountOfDate(record, dateStr)
        }
        MethodTrace.exit(94057)
    }

    private fun fetchEventCountOfDate(record: CloudStorageRecordBean, dateStr: String) {
        MethodTrace.enter(94058)
        val req = GetEventCountOfDateReq(record.deviceId, normalizeChannelId(record.channelId),
                dateStr, TPTimeUtils.getTimeZoneName())
        // Looks up the share title and the deposit flag per record, as was done during loading, so
        // the request carries the same context.
        val shareTitle = shareService.getShareTitle(record.deviceId, normalizeChannelId(record.channelId), false)
        val isDepositFromOthers = deviceInfoService.getCloudStorageDevice(record.deviceId,
                normalizeChannelId(record.channelId), 0).isDepositFromOthers()
        RequestExecutor.instance.executeSingleRequestWithScope(scope = viewModelScope, request = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/",
                "getEventCountOfDate",
                req,
                "service.bizCloud",
                isDepositFromOthers,
                shareTitle)
        }, onSuccess = { (errorCode, json) ->
            MethodTrace.enter(94011)
            if (errorCode == 0) {
                val resp = TPGson.fromJson(json, GetEventCountOfDateResponse::class.java)
                if (resp != null) {
                    // On an error code or a failed parse, recordNums keeps whatever value it had.
                    record.recordNums = resp.count
                }
            }
            MethodTrace.exit(94011)
        }, onFinally = {
            MethodTrace.enter(94015)
            pendingCount--
            if (pendingCount == 0) {
                // The count is decremented on success and failure alike, so one failed reply
                // doesn't hold back the signal.
                countDoneLiveData.setValue(true)
            }
            MethodTrace.exit(94015)
        })
        MethodTrace.exit(94058)
    }

    companion object {
        /**
         * Values posted to statusLiveData. reset posts 0 before either of these.
         */
        const val STATUS_DONE = 2
        const val STATUS_ERROR = 1
        const val EVENT_END = "-1"
        const val EVENT_START = "-1"
        const val PAGE_SIZE = 1
    }
}

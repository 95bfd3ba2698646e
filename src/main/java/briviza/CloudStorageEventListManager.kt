/*
 * Keeps cloud-storage event-list state for a device in infoMap, one
 * DeviceCloudStorageEventListInfo per key, and the key in use is the one chosen by setCurrentKey
 * or onDeviceChanged. loadAllHours resets the caches and cancels pending jobs, then sends 24
 * hourly paged requests for each channel from getChannelIds. Each response adds its events to
 * reqEventListMap, and a new page is requested while a page comes back full. When the count of
 * finished hours reaches channels × 24, onEventListLoaded fills the per-channel caches that the
 * playback lookups read. Any error cancels all pending jobs. A separate day-keyed map,
 * smartSearchResult, feeds updateDayEvents and updateEventDateList.
 */
package briviza

import android.util.SparseArray
import androidx.core.util.forEach
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.coupon.CouponManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.filelistplaybackimpl.bean.CloudEventCache
import com.jaltatia.filelistplaybackimpl.bean.CloudPlayingEventCache
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.DeviceCloudStorageEventListInfo
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import eventlist.CloudEventListService
import app.ui.highlight.EventListMode
import filelist.R
import app.res.ids4.ServiceLocator
import app.perfstats.TimedEvent
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object CloudStorageEventListManager : CloudEventListService {

    private val TAG: String = CloudStorageEventListManager::class.java.simpleName

    /**
     * Selects which infoMap entry every per-device accessor reads and writes. Only setCurrentKey
     * and onDeviceChanged change it. It starts at 0, so state used before either call lives under
     * key 0.
     */
    private var currentKey = 0
    /**
     * Entries are created on first access by getDeviceInfo, replaced in onDeviceChanged when the
     * key changes, and dropped by onChannelRemoved.
     */
    private var infoMap = SparseArray<DeviceCloudStorageEventListInfo>()

    /** 当前 key 对应的缓存数据*/
    private fun getDeviceInfo(): DeviceCloudStorageEventListInfo {
        // A read with no stored entry creates and stores an empty info, so the accessors never see
        // null state. Even a getter call can therefore add an entry for the current key.
        return infoMap[currentKey] ?: DeviceCloudStorageEventListInfo().also { infoMap.put(currentKey, it) }
    }

    /**
     * Each accessor down to the cache getters reads or writes one field of the entry for
     * currentKey. Their values therefore switch whenever currentKey changes, and none of them
     * touch infoMap directly.
     */
    private fun deviceDetail() = getDeviceInfo().deviceBean
    private fun setDeviceForDetail(bean: DeviceForDetail?) { getDeviceInfo().deviceBean = bean }
    private fun getDeviceId3() = getDeviceInfo().deviceId
    private fun setDeviceId2(deviceId: String) { getDeviceInfo().deviceId = deviceId }
    private fun getChannelId7() = getDeviceInfo().channelId
    private fun setChannelId2(channelId: Int) { getDeviceInfo().channelId = channelId }
    private fun getDownloadNumValue() = getDeviceInfo().downloadNum
    private fun setDownloadNum2(num: Int) { getDeviceInfo().downloadNum = num }
    fun setDownLoading2(isDownLoading: Boolean) { getDeviceInfo().isDownLoading = isDownLoading }
    private fun isDownLoadingValue() = getDeviceInfo().isDownLoading
    private fun isDownloadAllSuccess2() = getDeviceInfo().isDownloadAllSuccess
    fun setDownloadAllSuccess2(isSuccess: Boolean) { getDeviceInfo().isDownloadAllSuccess = isSuccess }
    fun setDownloadStatusBarVisible2(shown: Boolean) { getDeviceInfo().isDownloadStatusBarVisible = shown }
    fun isDownloadStatusBarVisible2() = getDeviceInfo().isDownloadStatusBarVisible
    fun setPlayingLastEvent2(isPlayingLastEvent: Boolean) { getDeviceInfo().isPlayingLastEvent = isPlayingLastEvent }
    fun setPlayingTime2(playTime: Long) { getDeviceInfo().playingTime = playTime }
    fun getTimeAxisZoomRateValue() = getDeviceInfo().timeAxisZoomRate
    fun saveTimeAxisZoomRate(timeAxisZoomRate: Float) { getDeviceInfo().timeAxisZoomRate = timeAxisZoomRate }
    private fun isFirstLoadList2() = getDeviceInfo().isFirstLoadList
    fun setFirstLoadList2(isFirstLoadList: Boolean) { getDeviceInfo().isFirstLoadList = isFirstLoadList }
    private fun setHasCallPlay2(hasCallPlay: Boolean) { getDeviceInfo().hasCallPlay = hasCallPlay }
    private fun hasCallPlay() = getDeviceInfo().hasCallPlay
    private fun isCalendarChange2() = getDeviceInfo().isCalendarChange
    fun setCalendarChange2(calendarChange: Boolean) { getDeviceInfo().isCalendarChange = calendarChange }
    fun getCurrentDateValue() = getDeviceInfo().currentDate
    private fun setCurrentDate2(calendarDate: Long) { getDeviceInfo().currentDate = calendarDate }
    fun getCurrentPlayingCloudStorageEvent2() = getDeviceInfo().currentPlayingCloudStorageEvent
    fun setCurrentPlayingEvent(cloudStorageEvent: EventListItemBean?) {
        getDeviceInfo().currentPlayingCloudStorageEvent = cloudStorageEvent
    }
    private fun isNeedRefreshData() = getDeviceInfo().needRefreshData
    private fun setNeedRefreshData2(needRefreshData: Boolean) { getDeviceInfo().needRefreshData = needRefreshData }
    private fun getEventDateList2() = getDeviceInfo().eventDateList
    private fun getEventSupportFilters2() = getDeviceInfo().eventSupportFilters
    private fun getRecordEventFiltersValue() = getDeviceInfo().recordEventFilters
    private fun setEventListMode2(eventListMode: EventListMode) { getDeviceInfo().eventListMode = eventListMode }
    fun getAutoPlayingEventListMode2() = getDeviceInfo().autoPlayingEventListMode
    private fun getEventListCache2() = getDeviceInfo().eventListCache
    private fun getAutoPlayingListCache2() = getDeviceInfo().autoPlayingListCache
    private fun getAiAnalysisAutoPlayingListCache2() = getDeviceInfo().aiAnalysisAutoPlayingListCache

    //======================Helpers========================================
    fun getOrCreateEventCache(channelId: Int? = null): CloudEventCache {
        // A null channelId falls back to the stored channel of the current entry. The channel map
        // itself lives inside that entry, so the same channel number under another key has its own
        // cache. For example, with stored channel 3, getOrCreateEventCache() returns
        // eventListCache[3] and creates it if absent.
        val key = channelId ?: getChannelId7()
        return getEventListCache2()[key] ?: CloudEventCache().also { getEventListCache2().put(key, it) }
    }

    /**
     * Same lookup as getOrCreateEventCache but on the auto-playing map, which getEventListForMode
     * reads in NORMAL mode.
     */
    private fun getOrCreateAutoPlayingCache(channelId: Int? = null): CloudPlayingEventCache {
        val key = channelId ?: getChannelId7()
        return getAutoPlayingListCache2()[key] ?: CloudPlayingEventCache().also { getAutoPlayingListCache2().put(key, it) }
    }

    /**
     * Same lookup on the AI-analysis map. getEventListForMode reads it in every mode except
     * NORMAL. onEventListLoaded and updateAiPlayingCache fill it only with events whose
     * aiGenerateMsg is non-empty.
     */
    private fun getOrCreatePlayingCache(channelId: Int? = null): CloudPlayingEventCache {
        val key = channelId ?: getChannelId7()
        return getAiAnalysisAutoPlayingListCache2()[key]
            ?: CloudPlayingEventCache().also { getAiAnalysisAutoPlayingListCache2().put(key, it) }
    }

    //====================支持多通道======================================
    private val shareService = ARouter.getInstance()
        .build("/Share/ShareService").navigation() as ShareService

    /**
     * When this is false, getChannelIds offers only the stored channel.
     */
    private fun supportsMultiChannel(): Boolean =
        ServiceLocator.deviceDetailService.isSupportedDevice()

    /**
     * Share title for the current device and stored channel. It is passed as the last argument of
     * the cloud request in queryEventCalendar and reqHasCalreRio. requestEventListOfTime builds
     * its own title per requested channel instead.
     */
    private fun getCloudUrl() = shareService.getShareTitle(getDeviceId3(), getChannelId7(), false)

    /**
     * Builds the candidate channels and keeps only those in the alarm day list. loadAllHours and
     * the completion check in requestEventListOfTime both call it. The size it returns must stay
     * the same for a whole load, or loadedHours never equals channels × 24.
     */
    private fun getChannelIds(): IntArray {
        val list = if (!supportsMultiChannel()) {
            intArrayOf(getChannelId7())
        } else {
            // Negative channel IDs are clamped to 0. A missing bean or a missing channel list
            // falls back to the stored channel alone.
            deviceDetail()?.getSortedMultiSensorChannelIDs()?.map { it.coerceAtLeast(0) }?.toIntArray()
                ?: intArrayOf(getChannelId7())
        }

        val hasAlarmChannels = ServiceLocator.deviceDetailService.getAlarmDayList(
            getDeviceId3(), getChannelId7(), deviceDetail()?.getListType() ?: 0
        )
        // This is true only when a bean exists, its cloud device ID is the empty string, and the
        // stored device ID is non-empty. A null bean or a null ID yields null length, so the flag
        // is false.
        val specialNvrNeedShowAllChannel = deviceDetail()?.getCloudDeviceID()?.length == 0 && getDeviceId3().isNotEmpty()

        val channelIds = list.filter { hasAlarmChannels.contains(it) }.toIntArray()
        // Example: candidates [0,1,2] and alarm list [1] give [1]. If the alarm list matches none
        // of them and the flag above is true, all of [0,1,2] are returned. Otherwise the empty
        // result makes loadAllHours fail at once.
        return if (channelIds.isEmpty() && specialNvrNeedShowAllChannel) list else channelIds
    }

    //=======================接口实现=======================================
    override fun needRefreshData(): Boolean = isNeedRefreshData()

    override fun isCalendarChanged(): Boolean = isCalendarChange2()

    /**
     * Filters the user has applied take priority. An empty selection falls back to every filter
     * the loaded events support.
     */
    override fun getEventFilters(): List<IPCAppBaseConstants.DetectType> =
        if (getRecordEventFiltersValue().isEmpty()) getEventSupportFilters2() else getRecordEventFiltersValue()

    override fun getSupportFilterList(): List<IPCAppBaseConstants.DetectType> = getEventSupportFilters2()

    override fun getPlayingEvent() = getCurrentPlayingCloudStorageEvent2()

    /**
     * Only switches the key and does not create an entry; getDeviceInfo creates one on the next
     * access. seq is not read here.
     */
    override fun setCurrentKey(expectChannelId: Int, seq: Int) {
        if (currentKey != expectChannelId) {
            currentKey = expectChannelId
        }
    }

    /**
     * Pending jobs, reqEventListMap and loadedHours belong to the load running for the current
     * key, so they are reset only when that key is removed. trace is dropped in every case, so a
     * load still finishing afterwards reports nothing. If the removed key is current, the next
     * access recreates an empty entry.
     */
    override fun onChannelRemoved(channelId: Int) {
        if (channelId == currentKey) {
            cancelJobs(pendingJobs)
            reqEventListMap.clear()
            loadedHours = 0
        }
        trace = null
        infoMap.remove(channelId)
    }

    /**
     * Moving to another channel key replaces any stored entry with a fresh one. The bean
     * comparison below then finds no stored bean, so a refresh is always flagged after a key
     * change.
     */
    override fun onDeviceChanged(
        channelId: Int,
        uuid: Int,
        deviceBean: DeviceForDetail,
        deviceId: String,
        deviceChanged: Boolean
    ) {
        if (currentKey != channelId) {
            currentKey = channelId
            infoMap.put(channelId, DeviceCloudStorageEventListInfo())
        }
        // A refresh is needed when the device bean differs from the one stored under channelId,
        // when no bean is stored yet, or when the caller says the device changed.
        setNeedRefreshData2((!(deviceDetail()?.isSameDevice(deviceBean) ?: false)) || deviceChanged)

        // On refresh, the stored device ID prefers the bean's cloud device ID and falls back to
        // the deviceId argument when that is null or empty. The channel is clamped to at least 0.
        // The event date list is cleared, so hasEventOnDay returns false until a calendar query or
        // updateEventDateList refills it.
        if (isNeedRefreshData()) {
            setDeviceForDetail(deviceBean)
            setDeviceId2((deviceBean.getCloudDeviceID() ?: "").ifEmpty { deviceId })
            setChannelId2(deviceBean.getChannelID().coerceAtLeast(0))
            getEventDateList2().clear()
        }
    }

    /**
     * The deviceId argument is used only for the lookup, and the stored device ID is left as it
     * is. The bean is fetched again only when one is already stored; otherwise it stays null. The
     * played flag is also reset.
     */
    fun updateDeviceInfo(deviceId: String, channelId: Int, listType: Int) {
        setHasCallPlay2(false)
        setChannelId2(channelId)
        setDeviceForDetail(
            if (deviceDetail() != null) ServiceLocator.devInfoService.getDeviceForDetailByUid(deviceId, channelId, listType) else null
        )
    }

    //=====================================================================
    private val smartSearchResult = HashMap<String, MutableList<CloudEventListItemBean>>()
    /**
     * loadAllHours starts it. notifyEventNum reports it once and sets it to null, so only the
     * first outcome of a load is reported.
     */
    var trace = null as TimedEvent?

    fun removeDeletedEvents(deleteList: List<String>) {
        // Entries are timestamps in text form. Each one picks its day bucket through formatDayKey,
        // and removal needs an exact startTime match inside that bucket.
        val ts = deleteList.map { it.toLongSafe() }
        for (t in ts) {
            val key = formatDayKey(t)
            smartSearchResult[key]?.removeIf { it.startTime == t }
        }
    }

    /** 以 yyyyMMdd 格式得到时间戳所在日期的键 */
    fun formatDayKey(timestamp: Long): String =
        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(Date(timestamp))

    /**
     * Sets the current date and pushes that day's grouped events into the stored channel's cache
     * before regrouping. A day with no bucket yields an empty list. With classifyType set, both
     * playing caches are then rebuilt from the filtered list.
     */
    fun updateDayEvents(
        date: Long,
        classifyType: Boolean,
    ) {
        setCurrentDate2(date)
        val events = smartSearchResult[formatDayKey(date)] ?: emptyList()

        getOrCreateEventCache().run {
            updateEventList(events)
            updateGroupListByFilters(date)
        }

        if (classifyType) {
            updateAiPlayingCache()
        }
    }

    /** 记录以 date 开头的日期为有事件的日期 */
    fun updateEventDateList(date: String) {
        // Clearing first means the date list holds only the keys matched by this call. A prefix
        // such as a yyyyMM string selects every day key of that month.
        getEventDateList2().clear()
        for (key in smartSearchResult.keys) {
            if (key.startsWith(date)) {
                getEventDateList2().add(key)
            }
        }
    }

    //按照年月日进行分组
    fun groupEventsByDay(newResult: List<CloudEventListItemBean>) {
        // The whole map is replaced on each call. Events keep their input order within each day
        // bucket.
        smartSearchResult.clear()
        for (e in newResult) {
            val key = formatDayKey(e.startTime)
            val list = smartSearchResult.getOrPut(key) { ArrayList() }
            list.add(e)
        }
    }

    private fun getLogPrefix(isMainCurrent: Boolean): String =
        if (isMainCurrent) "CSClientAA[Main]" else "CSClientAA[Sub]"

    /**
     * With isMainCurrent false the list is empty, so this always returns null. Otherwise a
     * negative preIndex selects the first event. If the event at preIndex still has preStartTime,
     * the one after it is chosen. Failing that, the first event starting after preStartTime is
     * chosen.
     */
    fun getEventNextByIndex(preIndex: Int, preStartTime: Long, isMainCurrent: Boolean = true): EventListItemBean? {
        val prefix = getLogPrefix(isMainCurrent)
        TPLog.d(TAG, "$prefix: GetEventNextByIndex. PreIndex = $preIndex, PreStartTime = $preStartTime")
        val events = if (isMainCurrent) getEventListForMode() else emptyList()
        // Example with start times [100,200,300]: preIndex 1 and preStartTime 200 give index 2. If
        // position 1 now holds 150, the search for a start above 200 also finds index 2.
        val index = when {
            preIndex < 0 -> {
                TPLog.d(TAG, "$prefix: return the first index")
                0
            }
            preIndex < events.size && events[preIndex].startTime == preStartTime -> preIndex + 1
            // 上一个事件已不在原位置时，按开始时间找下一个事件
            else -> events.indexOfFirst { it.startTime > preStartTime }
        }
        // Rejects -1 from indexOfFirst and the position past the last event, so the end of the
        // list yields null.
        if (index >= 0 && index < events.size) {
            val event = events[index]
            TPLog.d(TAG, "$prefix: EVENT($index) the next event is ${event.startTime}")
            TPLog.d(TAG, "$prefix: GetEventNextByIndex = $event")
            // Writes the position into the shared bean so the caller can pass it back as preIndex
            // next time.
            event.index = index
            return event
        }
        return null
    }

    /**
     * A time falling in a gap, including any time before the first event since lastEndTime starts
     * at Long.MIN_VALUE, jumps forward to the next event's start. The event containing the time is
     * then returned. Example: events at 1000 ms lasting 10 s and at 20000 ms lasting 5 s. For
     * 15000, lastEndTime is 11000 after the first event, so time becomes 20000 and the second
     * event is returned. The gap jump works as described only when starts are in ascending order.
     * A time after the last event's end gives null.
     */
    override fun getEvent(timeStamp: Long): EventListItemBean? {
        var time = timeStamp
        var lastEndTime = Long.MIN_VALUE
        getEventListForMode().forEachIndexed { index, event ->
            val startTime = event.startTime
            // 落在两个事件之间时，取下一个事件的开始时间
            if (lastEndTime <= time && time < startTime) {
                time = startTime
            }
            lastEndTime = event.durationInSec * 1000 + startTime
            if (startTime <= time && time < lastEndTime) {
                event.index = index
                return event
            }
        }
        return null
    }

    /**
     * findNext searches the list for the current mode and returns the first event starting
     * strictly after timeStamp. Otherwise it searches all events of the stored channel for an
     * exact start match. index is the position in whichever list was searched.
     */
    override fun getEventByTimeStamp(timeStamp: Long, findNext: Boolean): EventListItemBean? {
        TPLog.d(TAG, "GetEventByTimeStamp. TimeStamp = $timeStamp, findNext = $findNext")
        val events = if (findNext) getEventListForMode() else getAllEventList2()
        events.forEachIndexed { index, event ->
            val startTime = event.startTime
            if (findNext) {
                if (startTime > timeStamp) {
                    TPLog.d(TAG, "GetEventByTimeStamp = $event")
                    event.index = index
                    return event
                }
            } else if (startTime == timeStamp) {
                TPLog.d(TAG, "GetEventByTimeStamp = $event")
                event.index = index
                return event
            }
        }
        return null
    }

    /**
     * Checks for an empty list before delegating with the main list.
     */
    override fun getEventNext(preIndex: Int, preStartTime: Long): EventListItemBean? {
        if (getEventListForMode().isEmpty()) {
            return null
        }
        return getEventNextByIndex(preIndex, preStartTime)
    }

    override fun queryEventCalendar(
        scope: CoroutineScope,
        startTime: Long,
        endTime: Long,
        callback: ResponseCallback<Boolean>
    ) {
        // Both bounds are reduced to day keys in the same time zone used by formatDayKey, so the
        // time of day in startTime and endTime has no effect.
        val yyyyMMdd = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        val req = GetEventCalendarReq(
            getDeviceId3(), getChannelId7(),
            yyyyMMdd.format(Date(startTime)),
            yyyyMMdd.format(Date(endTime)),
            TPTimeUtils.getTimeZoneName()
        )
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/index/v1/",
                    "getEventCalendar",
                    req, "service.bizCloud",
                    deviceDetail()?.isEntrustDevice() == true,
                    getCloudUrl()
                )
            },
            onSuccess = {
                val isSuccess = it.first == 0
                if (isSuccess) {
                    // On code 0 the returned dates replace the stored list. That list is what
                    // hasEventOnDay checks. The callback receives the code and the success flag
                    // whether or not parsing succeeded.
                    TPGson.fromJson(it.second, GetEventCalendarResponse::class.java)
                        ?.let { res ->
                            getEventDateList2().clear()
                            getEventDateList2().addAll(res.dateList)
                        }
                }
                callback.callback(it.first, isSuccess, "")
            }
        )
    }

    /**
     * Channel to events gathered from every hourly page of the current load. It is cleared when a
     * load starts and when the current key is removed.
     */
    private var reqEventListMap = SparseArray<ArrayList<CloudStorageEvent>>()
    private var pendingJobs = mutableMapOf<Pair<Int, Int>, Job>()   // 使用与请求中使用的channel和hour对象进行关联取消功能

    /**
     * The map is emptied after cancelling, so a later onChannelRemoved or error does not cancel
     * the same jobs twice.
     */
    private fun cancelJobs(jobs: MutableMap<Pair<Int, Int>, Job>) {
        jobs.forEach { it.value.cancel() }
        jobs.clear()
    }

    /**
     * 请求指定时间包含的某一通道的事件列表
     * */
    private fun requestEventListOfTime(
        scope: CoroutineScope,
        channelId: Int,
        calendarDate: Long,
        hour: Int,
        startTime: Long,
        endTime: Long,
        callback: ResponseCallback<Int>
    ) {
        // A follow-up page for the same hour reuses this key, so its job replaces the finished one
        // in pendingJobs.
        val key = Pair(channelId, hour)

        // Page size 20, with bounds as millisecond strings. The ">= 20" check below must use the
        // same number to decide whether another page exists.
        val req = GetEventListByPageReq(
            getDeviceId3(), channelId,
            startTime.toString(), endTime.toString(), 20, null
        )
        val job = RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/index/v1/",
                    "getEventListByPage",
                    req, "service.bizCloud",
                    deviceDetail()?.isDepositFromOthers() == true,
                    shareService.getShareTitle(getDeviceId3(), channelId, false)
                )
            },
            onSuccess = {
                pendingJobs.remove(key)
                if (it.first == 0) {
                    // A response that fails to parse is treated as error -1, which cancels the
                    // whole load.
                    TPGson.fromJson(it.second, GetEventListByPageResponse::class.java)
                        ?.let { res ->
                            if (res.eventList.isNotEmpty()) {
                                // get with a default returns a new list for a channel seen for the
                                // first time, and put stores it. Pages from all hours of a channel
                                // are appended in the order the responses arrive.
                                val list = reqEventListMap.get(channelId, ArrayList())
                                list.addAll(res.eventList)
                                reqEventListMap.put(channelId, list)
                            }
                            val nextTime = res.nextTimestamp.toLong()
                            var sendNext = false
                            TPLog.d(TAG, "get EventList hour(${hour}), nextTime: ${res.nextTimestamp}")
                            // Example: a full page of 20 whose nextTimestamp lies inside the hour
                            // sends the next page and leaves the hour open. If nextTimestamp is 0
                            // or at or past endTime, or the page is shorter, the hour counts as
                            // done.
                            if (res.eventList.size >= 20) {
                                // 本小时还有下一页，继续请求
                                if (nextTime != 0L && nextTime < endTime) {
                                    requestEventListOfTime(scope, channelId, calendarDate, hour, nextTime, endTime, callback)
                                    sendNext = true
                                }
                            }
                            if (!sendNext) {
                                // Counts finished (channel, hour) slots across all channels. For
                                // example, with 2 channels the load completes at the 48th.
                                loadedHours++
                                TPLog.d(TAG, "get EventList hour(${hour})")
                                if (loadedHours == getChannelIds().size * 24) {
                                    onEventListLoaded(calendarDate, callback)
                                }
                            }
                        } ?: onEventListError(-1, callback)
                } else {
                    onEventListError(it.first, callback)
                }
            },
            onException = {
                onEventListError(-1, callback)
            }
        )
        // Stored after the request is launched, so cancelJobs can stop it. onSuccess removes the
        // entry again.
        pendingJobs[key] = job
    }

    /**
     * Reset to 0 by loadAllHours and by removal of the current key.
     */
    private var loadedHours = 0
    private fun onEventListLoaded(startTime: Long, callback: ResponseCallback<Int>) {
        TPLog.d(TAG, "reqEventList finish")
        // The startTime parameter receives the calendar date passed to loadAllHours and is used as
        // the date for grouping.
        getChannelIds().forEach { channelId ->
            // 1. 映射成事件列表并更新缓存
            getOrCreateEventCache(channelId).run {
                updateEventList(reqEventListMap[channelId]?.map { it.toEventListItem() } ?: emptyList())
                updateGroupListByFilters(startTime, getRecordEventFiltersValue())
            }

            // 2. 首次加载时更新自动播放缓存
            if (isFirstLoadList2()) {
                // Only on the first load are the playing caches seeded with every event rather
                // than the filtered list. Later loads leave them to updateAiPlayingCache.
                getOrCreateAutoPlayingCache(channelId).updateEventList(
                    reqEventListMap.get(channelId)?.map { it.toEventListItem() } ?: emptyList()
                )

                // 3. 支持 AI 分析时更新 AI 播放缓存
                if (deviceDetail()?.isSupportAIAnalysisInAccount() == true) {
                    getOrCreatePlayingCache(channelId).updateEventList(
                        reqEventListMap.get(channelId)
                            ?.filter { it.aiGenerateMsg.isNotEmpty() }
                            ?.map { it.toEventListItem() }   // 转换
                            ?: emptyList()
                    )
                }
            }
        }

        // Cleared after all channels are processed, so every channel in the first load gets its
        // playing caches.
        setFirstLoadList2(false)

        // The reported count covers only the stored channel's cache, not the sum over all
        // channels.
        notifyEventNum(0, getOrCreateEventCache().allEventList.size)

        // Supported filters are rebuilt only after every channel cache holds its new events.
        updateEventSupportFilters()
        // 状态 2 表示加载成功
        callback.callback(0, 2, "")
    }

    /**
     * Cancels every pending hour, so one failed hour ends the whole load. The first failure also
     * consumes trace.
     */
    private fun onEventListError(code: Int, callback: ResponseCallback<Int>) {
        TPLog.d(TAG, "reqEventList fail: $code")
        cancelJobs(pendingJobs)
        // 该错误码以状态 3 回调，其余错误以状态 1 回调
        if (code == -82423) {
            callback.callback(-82423, 3, "")
        } else
            callback.callback(code, 1, TPNetworkContext.getErrorMessage(code))
        notifyEventNum(code)
    }

    /**
     * eventNum is attached only for status 0. Setting trace to null makes every later call a no-op
     * until loadAllHours sets a new trace.
     */
    private fun notifyEventNum(infoStatusCode: Int, cloudEventNum: Int = 0) {
        val infoMap = HashMap<String, String>()
        if (infoStatusCode == 0) infoMap["eventNum"] = cloudEventNum.toString()
        trace?.report(infoStatusCode, infoMap)
        trace = null
    }

    /**
     * Days are truncated, so anything under 24 hours picks the "today" text. For example, 36 hours
     * gives 1.
     */
    private fun getRemainTimeString(remainTime: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(remainTime)
        return if (days == 0L) {
            BaseApplication.getInstance().getString(R.string.cloud_storage_remain_today_info)
        } else {
            BaseApplication.getInstance().getString(R.string.cloud_storage_remain_days_info, days.toString())
        }
    }

    /**
     * HUMAN comes from isHumanEvent, which requires type 21 and a device that is not a smart lock.
     * CAR comes from type 22, MOTION from type 2, and PET from the petDetected flag. isConsecutive
     * is set only when the meta map holds the text "true".
     */
    fun CloudStorageEvent.toEventListItem(): CloudEventListItemBean {
        val item = CloudEventListItemBean(
            startTime = startTimeStamp,
            endTime = endTimeStamp,
            coverImagePath = coverImgpath,
            isCollected = mIsCollected,
            videoTimeStamp = videoTimeStamp,
            strFileSize = strFileSize ?: "",
            duration = duration,
            baseUrl = baseUrl,
            encryptKey = encryptKey,
            aiGenerateMsg = aiGenerateMsg
        )
        if (isHumanEvent(this)) {
            item.supportTypes.add(IPCAppBaseConstants.DetectType.HUMAN)
        }
        if (eventTypeList.contains(22)) {
            item.supportTypes.add(IPCAppBaseConstants.DetectType.CAR)
        }
        if (eventTypeList.contains(2)) {
            item.supportTypes.add(IPCAppBaseConstants.DetectType.MOTION)
        }
        if (petDetected) {
            item.supportTypes.add(IPCAppBaseConstants.DetectType.PET)
        }
        if (mMetaMap?.containsKey("isConsecutive") == true && mMetaMap["isConsecutive"] == "true") {
            item.isConsecutive = true
        }
        return item
    }

    /**
     * With no device bean, isSmartLock() == false is false, so the event is not treated as human.
     * As a side effect, a human event from a device with a cloud ID writes a preference flag keyed
     * by that ID with channel -1.
     */
    private fun isHumanEvent(event: CloudStorageEvent): Boolean {
        var isHuman = false
        if (event.eventTypeList.contains(21)) {
            if (deviceDetail()?.isSmartLock() == false) {
                deviceDetail()?.getCloudDeviceID()?.let { cloudDeviceID ->
                    // 记录该设备存在带人形标签的云存录像
                    SPUtils.putBoolean(
                        BaseApplication.getInstance(),
                        String.format("deviceID%s_channelID%d_has_cloud_record_with_human_tag", cloudDeviceID, -1),
                        true
                    )
                }
                isHuman = true
            }
        }
        return isHuman
    }

    /**
     * Rebuilt from scratch across all channels after each load. MOTION is added when any event is
     * consecutive, not when motion events exist. Order follows the first channel that shows each
     * type.
     */
    private fun updateEventSupportFilters() {
        getEventSupportFilters2().clear()
        getChannelIds().forEach { channelId ->
            if (getOrCreateEventCache(channelId).humanEventList.isNotEmpty()) {
                getEventSupportFilters2().addIfAbsent(IPCAppBaseConstants.DetectType.HUMAN)
            }
            if (getOrCreateEventCache(channelId).carEventList.isNotEmpty()) {
                getEventSupportFilters2().addIfAbsent(IPCAppBaseConstants.DetectType.CAR)
            }
            if (getOrCreateEventCache(channelId).petEventList.isNotEmpty()) {
                getEventSupportFilters2().addIfAbsent(IPCAppBaseConstants.DetectType.PET)
            }
            if (getOrCreateEventCache(channelId).allEventList.any { it.isConsecutive }) {
                getEventSupportFilters2().addIfAbsent(IPCAppBaseConstants.DetectType.MOTION)
            }
        }
    }

    /**
     * Keeps the filter list free of duplicates with a linear contains check.
     */
    private fun <T> ArrayList<T>.addIfAbsent(filter: T) {
        if (!this.contains(filter)) {
            this.add(filter)
        }
    }

    /**
     * Converts the stored channel's filtered groups. Only CloudEventListItemBean items are
     * converted, and a group with none left is skipped.
     */
    fun getRecordGroupInfos(): ArrayList<CloudStorageRecordGroupInfo> {
        val result = ArrayList<CloudStorageRecordGroupInfo>()
        getEventGroups().forEach { eventListGroup ->
            val events = ArrayList<CloudStorageEvent>()
            eventListGroup.itemInfos.forEach { item ->
                (item as? CloudEventListItemBean)?.transformToCloudStorageEvent()?.let { events.add(it) }
            }
            if (events.isNotEmpty()) {
                result.add(CloudStorageRecordGroupInfo(eventListGroup.date, events))
            }
        }
        return result
    }

    /** 当天各事件的起始秒数与结束秒数 */
    fun getEventTimeRanges(channelId: Int): ArrayList<IntArray> {
        val result = ArrayList<IntArray>()
        val dayCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        dayCalendar.timeInMillis = getCurrentDateValue()
        TPTimeUtils.setStartTimeInDay(dayCalendar)
        val startCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Adds 86,400,000 ms, exactly 24 hours, to the day start.
        val dayEnd = dayCalendar.timeInMillis + 86400000
        for (event in getOrCreateEventCache(channelId).currentFilterEventList) {
            startCalendar.timeInMillis = event.startTime
            endCalendar.timeInMillis = event.endTime
            // 只统计与当天有交集的事件
            if (endCalendar.timeInMillis > dayCalendar.timeInMillis && startCalendar.timeInMillis < dayEnd) {
                // Seconds since midnight of the event's own day. For example, 10:00:05 gives
                // 36005.
                var startSecond = startCalendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                    startCalendar.get(Calendar.MINUTE) * 60 + startCalendar.get(Calendar.SECOND)
                TPTimeUtils.setStartTimeInDay(startCalendar)
                // 前一天开始的事件从 0 秒算起
                if (startCalendar.timeInMillis < dayCalendar.timeInMillis) {
                    startSecond = 0
                }
                val endTime = event.endTime
                val millisPerSecond = 1000L
                // The end is the start second plus the duration in whole seconds. For example,
                // 10:00:05 to 10:01:05 gives [36005, 36065]. An event running past the day end
                // yields an end above 86400.
                result.add(intArrayOf(startSecond, (endTime / millisPerSecond - event.startTime / millisPerSecond + startSecond).toInt()))
            }
        }
        return result
    }

    /**
     * Coupon type 0 for the current device and stored channel. Any non-zero fetch code yields
     * null.
     */
    fun reqCloudStorageCouponStatus(scope: CoroutineScope, callback: (CloudStorageCouponStatus?) -> Unit) {
        CouponManager.getInstance().requestCouponsByTypeInScope(scope, 0) { code ->
            if (code == 0) {
                val couponNum = CouponManager.getInstance().countDiscountCoupons(0, getDeviceId3(), getChannelId7())
                // The day count is converted to milliseconds only so getRemainTimeString can turn
                // it back into days.
                val remainTime = TimeUnit.DAYS.toMillis(CouponManager.getInstance().getDaysUntilEarliestExpire(0, getDeviceId3(), getChannelId7()))
                callback(
                    CloudStorageCouponStatus(
                        isShowCoupon = couponNum > 0,
                        couponAmount = couponNum,
                        couponEndTime = getRemainTimeString(remainTime)
                    )
                )
            } else {
                callback(null)
            }
        }
    }

    fun reqHasCalreRio(scope: CoroutineScope, callback: (Boolean) -> Unit) {
        // Asks for a single event with both bounds "-1". The callback is true only when code 0
        // comes back with a non-empty list, and false on error, exception or parse failure.
        val req = GetEventListByPageReq(getDeviceId3(), getChannelId7(), "-1", "-1", 1, null)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/index/v1/",
                    "getEventListByPage",
                    req, "service.bizCloud",
                    deviceDetail()?.isDepositFromOthers() == true,
                    getCloudUrl()
                )
            },
            onSuccess = {
                if (it.first == 0) {
                    val res = TPGson.fromJson(it.second, GetEventListByPageResponse::class.java)
                    callback(res?.eventList?.isNotEmpty() ?: false)
                } else {
                    callback(false)
                }
            },
            onException = {
                callback(false)
            }
        )
    }

    //=====================================================================
    override fun getCurrentDate2(): Long = getCurrentDateValue()
    /**
     * These overrides down to updatePlayingTime only forward to the per-key accessors, so they act
     * on the entry for currentKey.
     */
    override fun setTimeAxisZoomRate2(rate: Float) {
        saveTimeAxisZoomRate(rate)
    }

    override fun getDownloadNum2(): Int = getDownloadNumValue()
    override fun setDownloadStatusBarFlag(shown: Boolean) {
        setDownloadStatusBarVisible2(shown)
    }

    override fun isDownLoading2(): Boolean = isDownLoadingValue()
    override fun isDownloadStatusBarShown(): Boolean = isDownloadStatusBarVisible2()

    override fun updateDownloadNum(downloadNum: Int) {
        setDownloadNum2(downloadNum)
    }

    override fun setDownloadAllSuccessFlag(downloadAllSuccess: Boolean) {
        setDownloadAllSuccess2(downloadAllSuccess)
    }

    override fun setDownLoadingState(isDownLoading: Boolean) {
        setDownLoading2(isDownLoading)
    }

    override fun updateFirstLoad(firstLoadList: Boolean) {
        setFirstLoadList2(firstLoadList)
    }

    override fun updateHasCallPlay(hasCallPlay: Boolean) {
        setHasCallPlay2(hasCallPlay)
    }

    override fun isHasCallPlay(): Boolean = hasCallPlay()

    override fun isAllDownloadSuccess(): Boolean = isDownloadAllSuccess2()

    override fun updateCalendarChange(value: Boolean) {
        setCalendarChange2(value)
    }

    override fun getZoomRate(): Float = getTimeAxisZoomRateValue()

    override fun updatePlayingTime(playingTime: Long) {
        setPlayingTime2(playingTime)
    }

    /**
     * loadAllHours sets the date again and may return early without clearing caches when no
     * channel qualifies.
     */
    override fun loadEventList(scope: CoroutineScope, startTime: Long, callback: ResponseCallback<Int>) {
        setCurrentDate2(startTime)
        loadAllHours(scope, startTime, callback)
    }

    override fun updatePlayingEvent(playEvent: EventListItemBean?) {
        setCurrentPlayingEvent(playEvent)
        // The latest event is taken by startTime across the stored channel's filtered groups. An
        // empty list gives false.
        val latestEvent = getEventGroups().flatMap { it.itemInfos }.maxByOrNull { it.startTime }
        //是否是最新事件
        setPlayingLastEvent2(latestEvent?.isSameEvent(playEvent) ?: false)
    }

    /**
     * Changes only the stored channel, not currentKey. Cache lookups without a channel argument
     * then use the new channel.
     */
    override fun switchChannel(channelId: Int) {
        setChannelId2(channelId)
    }

    override fun updateEventListMode(eventListMode: EventListMode) {
        setEventListMode2(eventListMode)
    }

    /**
     * Both playing caches are rebuilt from the currently filtered list. The AI cache keeps only
     * events with AI text.
     */
    override fun updateAiPlayingCache(channelId: Int?) {
        val currentFilterEventList =
            getOrCreateEventCache(channelId).getCurrentFilterEventList(getRecordEventFiltersValue())
        getOrCreateAutoPlayingCache(channelId).updateEventList(currentFilterEventList)
        getOrCreatePlayingCache(channelId).updateEventList(
            currentFilterEventList.filter {
                it.aiGenerateMsg.isNotEmpty()
            }
        )
    }

    override fun getEventGroups(channelId: Int?): List<EventListGroupBean> =
        getOrCreateEventCache(channelId).currentFilterEventGroup

    /**
     * NORMAL reads the auto-playing cache and every other mode reads the AI cache. The playback
     * lookups above walk this list.
     */
    override fun getEventListForMode(channelId: Int?): List<EventListItemBean> =
        if (getAutoPlayingEventListMode2() == EventListMode.NORMAL) {
            getOrCreateAutoPlayingCache(channelId).allEventList
        } else {
            getOrCreatePlayingCache(channelId).allEventList
        }

    override fun getCurrentFilterEventList2(channelId: Int?): List<EventListItemBean> = getOrCreateEventCache(channelId).currentFilterEventList
    override fun getAllEventList2(channelId: Int?): List<EventListItemBean> = getOrCreateEventCache(channelId).allEventList
    override fun getRecordEventFilters2(): List<IPCAppBaseConstants.DetectType> = getRecordEventFiltersValue()
    /**
     * Uses the same day key format as the calendar request, matched against dates from
     * queryEventCalendar or updateEventDateList.
     */
    override fun hasEventOnDay(timeMs: Long): Boolean =
        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(Date(timeMs)) in getEventDateList2()

    /**
     * The selection is stored for the current key, and every channel cache is regrouped for the
     * current date. The playing caches change only through updateAiPlayingCache.
     */
    override suspend fun applyFilters(types: List<IPCAppBaseConstants.DetectType>, channels: List<TPObjectId>) {
        getRecordEventFiltersValue().run {
            clear()
            addAll(types)
        }

        getEventListCache2().forEach { _, cloudEventCache ->
            cloudEventCache.updateGroupListByFilters(getCurrentDateValue(), types)
        }
    }

    /**
     * Only the stored channel's three caches are touched.
     */
    override fun deleteEvents(eventList: ArrayList<String>) {
        getOrCreateEventCache().deleteTargetEventList(eventList)
        getOrCreateAutoPlayingCache().deleteTargetEventList(eventList)
        getOrCreatePlayingCache().deleteTargetEventList(eventList)
    }

    /**
     * onRequest fires first. With no qualifying channel it reports status 1 with code -1 and
     * leaves all state as it was.
     */
    override fun loadAllHours(scope: CoroutineScope, t: Long, callback: ResponseCallback<Int>) {
        callback.onRequest()
        if (getChannelIds().isEmpty()) {
            callback.callback(-1, 1, "")
            return
        }
        // Without clearAll, the playing caches keep their events until the next first load or
        // updateAiPlayingCache.
        clearCaches()
        cancelJobs(pendingJobs)
        reqEventListMap.clear()
        loadedHours = 0
        setCurrentDate2(t)
        val dayStart = TPTimeUtils.ignoreTimeInADay(t).timeInMillis
        trace = TimedEvent("Kernel.CloudStorageEventList")

        // 每个通道按小时分 24 次请求
        getChannelIds().forEach { chan ->
            repeat(24) { i ->
                val startTime = dayStart + i * 3600000L
                // Each window is [start, start + 3,600,000) from dayStart. For example, i = 5
                // covers dayStart + 18,000,000 to + 21,600,000.
                val endTime = startTime + 3600000L
                requestEventListOfTime(scope, chan, t, i, startTime, endTime, callback)
            }
        }
    }

    /**
     * Event caches are always emptied. Auto-playing caches are emptied only with clearAll. The AI
     * cache is not emptied here.
     */
    fun clearCaches(clearAll: Boolean = false) {
        getEventListCache2().run {
            forEach { _, cloudEventCache ->
                cloudEventCache.clear()
            }
            clear()
        }
        if (clearAll) {
            getAutoPlayingListCache2().run {
                forEach { _, cloudEventCache ->
                    cloudEventCache.clear()
                }
                clear()
            }
        }
    }
}

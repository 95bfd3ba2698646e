package playback2

import app.async.ResponseCallback
import app.devicedetail.PlaybackManager2
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import eventlist.CloudEventListService
import briviza.getPetHighlightCollectionCoroutine
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.bean.DevPetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.GetPetHighlightDetectionResponseBean
import com.jaltatia.tpplayimplement.ui.bean.GetPetHighlightResponseBean
import com.jaltatia.tpplayimplement.ui.bean.PetDetectionReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightListReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightReq
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The SD-card highlights of the device channel being watched: the pet highlight clips the device
 * keeps (its "get_pet_highlight_list" request), the one playing now, and the list the highlight
 * pages and the playback service (PlaybackServiceManagerImp) read. One model is shared ([instance]);
 * the companion hands its lists to the services.
 */
class LocalHighlightEventListModel : CloudEventListService {
    var deviceID: String = ""
    var channelID: Int = 0
    var listType: Int = 0
    /** The highlight being played; the playback service reads its times. */
    @get:JvmName("getPlayingHighlight")
    @set:JvmName("setPlayingHighlight")
    var currentEvent: EventListItemBean? = null
    internal val eventListData = LocalHighlightEventCache()

    /** This terminal's id, which the device keys its highlight list by. */
    val terminalUUID: String
        get() = TPNetworkContext.clientInfo.terminalId

    /** The playback speed the highlight player was set to (1 = normal). */
    var playbackSpeed: Int = 1

    /** When the user last saw this device channel's highlights (ms, 0 before the first time). */
    fun getLatestPlayTime(deviceId: String, listType: Int, channelId: Int): Long =
        SPUtils.getLong(BaseApplication.getInstance(), latestPlayTimeKey(deviceId, channelId), 0L)

    /** The device channel's highlights were seen now; the stored time only moves forward. */
    fun updateLatestPlayTime(deviceId: String, channelId: Int) {
        val key = latestPlayTimeKey(deviceId, channelId)
        val now = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        if (now > SPUtils.getLong(BaseApplication.getInstance(), key, 0L)) {
            SPUtils.putLong(BaseApplication.getInstance(), key, now)
        }
    }

    private fun latestPlayTimeKey(deviceId: String, channelId: Int) = "local_highlight_latest_play_${deviceId}_$channelId"

    /**
     * The device's highlight list between [startMs] and [endMs] (sent in seconds), asked up to
     * [attempts] times while the device answers with an error; the error code and the list (null on error).
     */
    internal fun requestHighlights(
        deviceId: String, channelId: Int, type: Int, startMs: Long, endMs: Long, attempts: Int = 1
    ): Pair<Int, ArrayList<PlaybackEventListItemBean>?> {
        var error = -1
        repeat(attempts.coerceAtLeast(1)) {
            val resp = TPDeviceInfoStorageContext.sendRequest(
                deviceId, channelId, type,
                DevPetHighlightReq("do", PetHighlightListReq(PetHighlightReq(terminalUUID,
                    (startMs / 1000).toString(), (endMs / 1000).toString())))
            )
            error = resp.error
            if (resp.error == 0) {
                val events = TPGson.fromJson(resp.data, GetPetHighlightResponseBean::class.java)?.transToList()
                return Pair(if (events != null) 0 else -1, events)
            }
        }
        return Pair(error, null)
    }

    /**
     * The device channel's highlights of the past week ([WEEK_DAYS] days up to now) into the list;
     * the callback gets the error code and the number of highlights, on the main thread.
     */
    fun loadEvents(scope: CoroutineScope, callback: ResponseCallback<Int>, attempts: Int = 1) {
        val deviceId = deviceID
        val channelId = channelID
        val type = listType
        scope.launch(Dispatchers.IO) {
            val now = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            val (error, events) = requestHighlights(deviceId, channelId, type, now - TimeUnit.DAYS.toMillis(WEEK_DAYS), now, attempts)
            withContext(Dispatchers.Main) {
                if (events != null) {
                    synchronized(lock) { if (deviceID == deviceId && channelID == channelId && listType == type) eventListData.updateEvents(events) }
                    callback.callback(0, events.size, "")
                } else {
                    callback.callback(error, 0, TPNetworkContext.getErrorMessage(error))
                }
            }
        }
    }

    // The highlight list as the event list pages read it (CloudEventListService): the week of
    // highlights loaded above, one type (the pet highlight), no filters.

    private var zoomRate = 0f
    private var downloadNum = 0
    private var downloading = false
    private var downloadStatusBarShown = false
    private var downloadAllSuccess = false

    private fun events(): List<PlaybackEventListItemBean> = synchronized(lock) { ArrayList(eventListData.petEventList) }

    override fun setCurrentKey(channelId: Int, subId: Int) {
        channelID = channelId
    }

    override fun onDeviceChanged(channelId: Int, subId: Int, deviceBean: DeviceForDetail, deviceId: String, deviceChanged: Boolean) {
        deviceID = deviceId
        channelID = deviceBean.getChannelID()
        listType = deviceBean.getListType()
    }

    override fun onChannelRemoved(channelId: Int) {
        if (channelId == channelID) {
            synchronized(lock) { eventListData.clear() }
        }
    }

    override fun needRefreshData(): Boolean = events().isEmpty()

    override fun loadAllHours(scope: CoroutineScope, startTime: Long, callback: ResponseCallback<Int>) = loadEvents(scope, callback)

    override fun loadEventList(scope: CoroutineScope, startTime: Long, callback: ResponseCallback<Int>) = loadEvents(scope, callback)

    override fun queryEventCalendar(scope: CoroutineScope, startTime: Long, endTime: Long, callback: ResponseCallback<Boolean>) {
        val found = events().any { it.startTime in startTime until endTime }
        scope.launch(Dispatchers.Main) { callback.callback(0, found, "") }
    }

    override fun hasEventOnDay(timeMs: Long): Boolean {
        val dayStart = TPTimeUtils.ignoreTimeInADay(timeMs).timeInMillis
        return events().any { it.startTime in dayStart until dayStart + TimeUnit.DAYS.toMillis(1) }
    }

    /** The highlights are of one type: there is nothing to filter. */
    override suspend fun applyFilters(types: List<IPCAppBaseConstants.DetectType>, objectIds: List<TPObjectId>) {}

    override fun getEventFilters(): List<IPCAppBaseConstants.DetectType> = emptyList()

    override fun getRecordEventFilters2(): List<IPCAppBaseConstants.DetectType> = emptyList()

    override fun getCurrentFilterEventList2(channelId: Int?): List<EventListItemBean> = events()

    override fun getAllEventList2(channelId: Int?): List<EventListItemBean> = events()

    override fun getEventGroups(channelId: Int?): List<EventListGroupBean> = synchronized(lock) { ArrayList(eventListData.petEventGroup) }

    override fun getEventListForMode(channelId: Int?): List<EventListItemBean> = events()

    override fun deleteEvents(eventList: ArrayList<String>) {
        synchronized(lock) { eventListData.removeByIds(eventList) }
    }

    override fun getPlayingEvent(): EventListItemBean? = currentEvent

    override fun updatePlayingEvent(playEvent: EventListItemBean?) {
        currentEvent = playEvent
    }

    /** The list ends today (the week up to now). */
    override fun getCurrentDate2(): Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis

    override fun getZoomRate(): Float = zoomRate

    override fun setZoomRate(rate: Float) {
        zoomRate = rate
    }

    override fun getDownloadNum2(): Int = downloadNum

    override fun updateDownloadNum(downloadNum: Int) {
        this.downloadNum = downloadNum
    }

    override fun isDownLoading(): Boolean = downloading

    override fun setDownLoadingState(isDownLoading: Boolean) {
        downloading = isDownLoading
    }

    override fun isDownloadStatusBarVisible(): Boolean = downloadStatusBarShown

    override fun setDownloadStatusBarFlag(shown: Boolean) {
        downloadStatusBarShown = shown
    }

    override fun isAllDownloadSuccess(): Boolean = downloadAllSuccess

    override fun setDownloadAllSuccessFlag(downloadAllSuccess: Boolean) {
        this.downloadAllSuccess = downloadAllSuccess
    }

    /**
     * The highlight at second [second] of the [dayCount]-th day back (1: today) becomes the one
     * playing, when there is one then.
     */
    fun setTimeOfSecond(dayCount: Int, second: Int) {
        val dayStart = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis).timeInMillis -
            TimeUnit.DAYS.toMillis((dayCount - 1).coerceAtLeast(0).toLong())
        getEvent(dayStart + second * 1000L)?.let { currentEvent = it }
    }

    /** The thumbnail downloader of the highlight timeline (every highlight shown, one at a time). */
    fun createPlaybackController(scope: CoroutineScope): PlaybackManager2 =
        PlaybackManager2(scope, PlaybackManager2.Config(true, true), 1) { true }

    /** The highlight playing at [eventId] (a time in ms). */
    override fun getEvent(eventId: Long): EventListItemBean? = events().firstOrNull { eventId in it.startTime until it.endTime }

    /** The highlight at [backward] (ms), else with [next] the first one after it. */
    override fun getEventByTimeStamp(backward: Long, next: Boolean): EventListItemBean? =
        getEvent(backward) ?: if (next) getEventAfter(backward) else null

    override fun getEventNext(type: Int, time: Long): EventListItemBean? = getEventAfter(time)

    companion object {
        private const val WEEK_DAYS = 7L

        val lock = Any()

        val instance: LocalHighlightEventListModel = LocalHighlightEventListModel()

        fun currentEvent(): EventListItemBean? = instance.currentEvent

        /** The shared model now shows this device channel. */
        private fun select(deviceId: String, channelId: Int, listType: Int) {
            instance.deviceID = deviceId
            instance.channelID = channelId
            instance.listType = listType
        }

        /**
         * Whether the device channel has a highlight of the past day that the user has not seen
         * (its newest one is newer than the latest play time): the channel's list is loaded, asked
         * up to [attempts] times; an error answers false. On the main thread.
         */
        fun checkEventsWithinDay(
            scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, attempts: Int,
            callback: (Boolean) -> Unit
        ) {
            select(deviceId, channelId, listType)
            instance.loadEvents(scope, LatestStartTimeCallback(RecentEventFilter(deviceId, listType, channelId, callback)), attempts)
        }

        /** The device channel's week of highlights into the shared list; the callback gets their number. */
        fun loadThumbnailEvents(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback<Int>) {
            select(deviceId, channelId, listType)
            instance.loadEvents(scope, callback)
        }

        /** Whether the device has its pet highlights switched on ("pet_detection"/"pet_highlight"), on the main thread. */
        fun loadDeviceEvents(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback<Boolean>) {
            scope.launch(Dispatchers.IO) {
                val resp = TPDeviceInfoStorageContext.sendRequest(
                    deviceId, channelId, listType, DevPetHighlightReq("get", petDetection = PetDetectionReq("pet_highlight"))
                )
                val status = if (resp.error == 0) TPGson.fromJson(resp.data, GetPetHighlightDetectionResponseBean::class.java) else null
                withContext(Dispatchers.Main) {
                    when {
                        status != null -> callback.callback(0, status.getHighlightEnableStatus(), "")
                        resp.error != 0 -> callback.callback(resp.error, false, TPNetworkContext.getErrorMessage(resp.error))
                        else -> callback.callback(-1, false, TPNetworkContext.getErrorMessage(-1))
                    }
                }
            }
        }

        /**
         * The device channel's week of highlights, each marked collected when the cloud space keeps it
         * (the collection list of the cloud device [cloudDeviceId]); the callback gets their number.
         */
        fun loadDalraNiaEvents(
            scope: CoroutineScope, deviceId: String, cloudDeviceId: String, channelId: Int, listType: Int,
            callback: ResponseCallback<Int>
        ) {
            select(deviceId, channelId, listType)
            instance.loadEvents(scope, object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) {
                    if (errorCode != 0) {
                        callback.callback(errorCode, data, error)
                        return
                    }
                    scope.launch(Dispatchers.IO) {
                        val now = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                        getPetHighlightCollectionCoroutine(cloudDeviceId, channelId, now - TimeUnit.DAYS.toMillis(WEEK_DAYS), now,
                            Ref.LongRef(), Ref.IntRef(), ArrayList(), object : ResponseCallback<ArrayList<DalraNiaEvent>> {
                                override fun callback(errorCode: Int, data: ArrayList<DalraNiaEvent>, error: String) {
                                    synchronized(lock) {
                                        data.filter { it.isLocalPetHighlight }
                                            .forEach { instance.eventListData.markCollected(it.startTimeStamp, it.mFileId) }
                                    }
                                    callback.callback(errorCode, getEventItemList().size, error)
                                }
                            })
                    }
                }
            })
        }

        /** The listed highlight playing at [timeInMillis], if any. */
        fun findPlaybackEventByDay(timeInMillis: Long): PlaybackEventListItemBean? =
            synchronized(lock) { instance.eventListData.petEventList.firstOrNull { timeInMillis in it.startTime until it.endTime } }

        fun setPlaybackSpeed(speed: Int) {
            instance.playbackSpeed = speed
        }

        fun updateLatestPlayTime(deviceId: String, channelId: Int) = instance.updateLatestPlayTime(deviceId, channelId)

        fun getEventItemList(): List<PlaybackEventListItemBean> =
            synchronized(lock) { ArrayList(instance.eventListData.petEventList) }

        fun getEventGroupList(): List<EventListGroupBean> =
            synchronized(lock) { ArrayList(instance.eventListData.petEventGroup) }

        /** The ids of the listed highlights that start at [timestamps] (ms), handed on on the main thread. */
        fun collectEventIdsByTimestamps(scope: CoroutineScope, timestamps: LongArray, callback: (Int, List<String>) -> Unit) {
            val ids = synchronized(lock) {
                instance.eventListData.petEventList.filter { it.startTime in timestamps }.mapNotNull { it.id }
            }
            scope.launch(Dispatchers.Main) { callback(0, ids) }
        }

        /** The highlights with these ids leave the list (and their date groups once empty). */
        fun deleteEvents(ids: List<String>) {
            synchronized(lock) { instance.eventListData.removeByIds(ids) }
        }
    }
}

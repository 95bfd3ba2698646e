package pet.album

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPetAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetPhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GetPetAlbumEventListType
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.util.TPTimeUtils
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object PetAlbumManager {

    private var eventEnabled: Boolean = true
    private var albumEnabled: Boolean = true
    /**
     * albumItems, selectedIds and pendingIds live in this singleton, so every caller shares them.
     */
    private val albumItems = ArrayList<PetDetAlbumFeatureBean>()
    private val selectedIds = HashSet<String>()
    private val pendingIds = HashSet<String>()
    fun isEventEnabled(): Boolean  {
        return eventEnabled
    }

    fun isAlbumEnabled(): Boolean  {
        return albumEnabled
    }

    /**
     * This returns the same result as isAllEnabled; the only difference is the trace around it.
     */
    fun isReady() : Boolean {
        MethodTrace.v(89927)
        val ready: Boolean = isAllEnabled()
        MethodTrace.y(89927)
        return ready
    }

    /**
     * Both flags start as true, so this holds until one of them is cleared.
     */
    fun isAllEnabled(): Boolean {
        return eventEnabled && albumEnabled
    }

    fun copyAlbumItems(): List<PetDetAlbumFeatureBean> {
        MethodTrace.v(89923)
        // The caller gets a new list, so changes to it never touch albumItems.
        var ret = ArrayList<PetDetAlbumFeatureBean>(albumItems)
        MethodTrace.y(89923)
        return ret
    }

    fun copySelectedIds(): Set<String> {
        MethodTrace.v(89924)
        // The caller gets a new set, so changes to it never touch selectedIds.
        var ret: HashSet<String> = HashSet<String>(selectedIds)
        MethodTrace.y(89924)
        return ret
    }

    fun queryPetAlbumEnabled(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (Boolean) -> Unit,
    ) : Job {
        MethodTrace.v(89908)
        // The work runs on the IO dispatcher. Cancelling the returned Job stops it before the
        // callback if it has not fired yet.
        val j = scope.launch(Dispatchers.IO) {
            petHasDetectCoroutine(deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89908)
        return j
    }

    fun queryPetAlbumSwitch(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, enabled: Boolean) -> Unit,
    ): Job {
        MethodTrace.v(89919)
        val j = scope.launch(Dispatchers.IO) {
            detectionStatusCoroutine(deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89919)
        return j
    }

    fun queryPetAlbumStatus(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, enabled: Boolean) -> Unit,
    ) : Job {
        MethodTrace.v(89920)
        val j = scope.launch(Dispatchers.IO) {
            recognitionStatusCoroutine(deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89920)
        return j
    }

    fun loadAlbumItems(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, items: List<PetDetAlbumFeatureBean>) -> Unit,
    ) : Job {
        MethodTrace.v(89921)
        val j = scope.launch(Dispatchers.IO) {
            petFocusListCoroutine(deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89921)
        return j
    }

    fun subscribeFeature(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        featureID: String,
        subscribeID: String,
        callback: (error: Int) -> Unit,
    ) : Job {
        MethodTrace.v(89918)
        val j = scope.launch(Dispatchers.IO) {
            addFocusFeatureContinuation(featureID, subscribeID, deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89918)
        return j
    }

    fun loadAlbumFeatures(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        start: Long,
        end: Long,
        callback: (error: Int, items: List<PetDetAlbumFeatureBean>) -> Unit,
    ): Job {
        MethodTrace.v(89907)
        val j = scope.launch(Dispatchers.IO) {
            headerListOneDayCoroutine(start, end, deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89907)
        return j
    }

    fun loadAlbumItemEvents(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        feature: PetDetAlbumFeatureBean,
        callback: (error: Int, items: List<CloudStorageEvent>) -> Unit,
    ): Job {
        MethodTrace.v(89912)
        // Exactly one filter is filled in. FOCUS sends the bean's id as configId and STRANGERS
        // sends its featureID as featureId. The other is null, and so is this one if toIntSafe
        // cannot parse the string.
        val type = if (feature.isInterested()) GetPetAlbumEventListType.FOCUS else GetPetAlbumEventListType.STRANGERS
        val featureId: Int? = if (type == GetPetAlbumEventListType.STRANGERS) toIntSafe(feature.featureID) else null
        val configId: Int? = if (type == GetPetAlbumEventListType.FOCUS) toIntSafe(feature.id) else null
        val j = loadEventPage(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, type, featureId, configId, callback)
        MethodTrace.y(89912)
        return j
    }

    fun requestAllDateList(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        callback: (error: Int, dates: HashSet<String>) -> Unit,
    ) : Job {
        MethodTrace.v(89911)
        // Passing null for both configID and featureIDs leaves the date query without a
        // per-feature filter.
        val j = requestDateList(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, null, null, callback)
        MethodTrace.y(89911)
        return j
    }

    fun requestDateListForBean(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        feature: PetDetAlbumFeatureBean,
        callback: (error: Int, dates: HashSet<String>) -> Unit,
    ) : Job{
        MethodTrace.v(89916)
        // This is the same split as in loadAlbumItemEvents, but the values stay strings and the
        // feature ID goes in as a one-element list.
        val configId = if (feature.isInterested()) feature.id else null
        val featureIds = if (feature.isInterested()) null else listOf(feature.featureID)
        val j = requestDateList(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, configId, featureIds, callback)
        MethodTrace.y(89916)
        return j
    }

    fun loadEventPages(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        callback: (error: Int, items: List<CloudStorageEvent>) -> Unit,
    ) : Job {
        MethodTrace.v(89909)
        // Defaults apply here: type ALL with no featureId or configId.
        val j = loadEventPage(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, callback = callback)
        MethodTrace.y(89909)
        return j
    }

    fun requestSubscribeId(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        subscribeID: String,
        callback: (subscribeID: String) -> Unit
    ): Job {
        MethodTrace.v(89910)
        val j = scope.launch(Dispatchers.IO) {
            petFocusCoverCoroutine(subscribeID, deviceID, channelID, listType, callback)
        }
        MethodTrace.y(89910)
        return j
    }

    fun requestDateList(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        configID: String? = null,
        featureIDs: List<String?>? = null,
        callback: (error: Int, dates: HashSet<String>) -> Unit,
    ): Job {
        MethodTrace.v(89928)
        val j = scope.launch(Dispatchers.IO) {
            // Both bounds are cut down to day strings such as "20240131". The time of day is lost,
            // so the request covers whole days.
            val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
            val getDateListReq = PetGetDateListReqBean(
                sdf.format(startTimestamp),
                sdf.format(endTimestamp),
                null, null, configID, featureIDs
            )
            val req = DevPetAlbumReq(
                reqName = "do",
                petPhotoAlbumReq = PetPhotoAlbumReq(null, null, null, null, null, null, getDateListReq, null)
            )
            // This is a blocking call with a 15000 timeout. That is acceptable here only because
            // the coroutine runs on the IO dispatcher.
            val resp = TPDeviceInfoStorageContext.devReqSync(deviceID, channelID, listType, req, false, false, false, false, 15000)
            withContext(Dispatchers.Main) {
                if (resp.error == 0) {
                    val respBean: PetGetDateListResponseBean? = TPGson.fromJson(resp.data, PetGetDateListResponseBean::class.java)
                    // A parsed body without a dateList is reported as -1, so callers cannot tell
                    // it apart from a real device error by the set alone. The set is empty in
                    // every failure case.
                    if (respBean?.dateList != null) {
                        // Copying into a HashSet collapses duplicate dates returned by the device.
                        val days = HashSet(respBean.dateList)
                        callback(0, days)
                    } else {
                        callback(-1, HashSet())
                    }
                } else {
                    callback(resp.error, HashSet())
                }
            }
        }
        MethodTrace.y(89928)
        return j
    }

    // Loads every page of the event list, then reports the events on the main thread.
    fun loadEventPage(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        start: Long,
        end: Long,
        type: GetPetAlbumEventListType = GetPetAlbumEventListType.ALL,
        featureId: Int? = null,
        configId: Int? = null,
        callback: (error: Int, items: List<CloudStorageEvent>) -> Unit,
    ) : Job {
        MethodTrace.v(89930)
        // This launch uses the scope's own dispatcher; only the callback is switched to the main
        // thread.
        val j = scope.launch {
            val pageSize = 100
            var pageIndex = 1
            val events = ArrayList<CloudStorageEvent>()
            // Pages are numbered from 1 with 100 events each. Paging stops only when the response
            // reports its last page, so every page is fetched before the callback runs.
            do {
                val req = PetPhotoAlbumReq(type.value, featureId, start, end, pageSize, pageIndex, null, configId)
                val devReq = DevPetAlbumReq(reqName="do", petPhotoAlbumReq=req)
                val resp = TPDeviceInfoStorageContext.devReq(deviceID, channelID, listType, devReq)
                val respBean: GetPetVideoListResponseBean? = if (resp.error == 0 ) TPGson.fromJson(resp.data, GetPetVideoListResponseBean::class.java) else null
                // On a failed request the callback gets the error code together with the events
                // gathered from earlier pages, so callers can get a partial list. If the request
                // succeeds but the body does not parse, the code passed is 0 and the list is still
                // partial.
                if (respBean == null || resp.error != 0) {
                    withContext(Dispatchers.Main) {
                        callback(resp.error, events)
                    }
                    return@launch
                }
                // The loop length follows the endTime list only; a missing startTime falls back to
                // 0 and a missing picture path to an empty string, so the three lists need not be
                // the same length.
                for (i in 0 .. (respBean.endTime?.lastIndex ?: -1)) {
                    val et = respBean.endTime?.getOrNull(i)?.let { toLongSafe(it) } ?: 0L
                    // Events whose end is at or after the requested end are dropped, not clipped.
                    // With end = 1000, an event ending at 1000 or 1200 is skipped and one ending
                    // at 999 is kept.
                    if (end <= et) {
                        continue
                    }
                    val st = respBean.startTime?.getOrNull(i)?.let { toLongSafe(it) } ?: 0L
                    // Picture paths arrive URL-encoded and are decoded as UTF-8 before being
                    // stored.
                    val backgroundPicPath = respBean.backgroundPicPath?.getOrNull(i)?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
                    val event = CloudStorageEvent(st, et, backgroundPicPath)
                    events.add(event)
                }
                pageIndex++
            } while (!respBean.isLastPage())
            withContext(Dispatchers.Main) {
                callback(0, events)
            }
        }
        MethodTrace.y(89930)
        return j
    }

    // Fetches a single page of the event list.
    suspend fun fetchEventPage(
        deviceID: String,
        channelID: Int,
        listType: Int,
        start: Long,
        end: Long,
        pageIndex: Int,
        type: GetPetAlbumEventListType = GetPetAlbumEventListType.ALL,
        featureId: Int? = null,
        configId: Int? = null,
        pageSize: Int = 100,
    ): Pair<Int, List<CloudStorageEvent>>{
        MethodTrace.v(89933)
        // The single-page request runs on the IO dispatcher. The pair holds the error code and
        // that page's events.
        val j = withContext(Dispatchers.IO) {
            eventListOnceRequest(type, start, end, pageIndex, pageSize, configId, featureId, deviceID, channelID, listType)
        }
        MethodTrace.y(89933)
        return j
    }

    fun toCloudEvents(bean: GetPetVideoListResponseBean): List<CloudStorageEvent> {
        MethodTrace.v(89935)
        val cloudStorageEvents = ArrayList<CloudStorageEvent>()
        val startTimeList = bean.startTime
        val count = startTimeList?.size ?: 0
        // The count is taken from startTime alone, and the other lists are read at the same
        // indexes.
        for (index in 0 until count) {
            // A value that toLongSafe cannot parse, or a missing one, becomes 0.
            val startTime = bean.startTime?.get(index)?.let { toLongSafe(it) } ?: 0L
            val endTime = bean.endTime?.get(index)?.let { toLongSafe(it) } ?: 0L
            val backgroundPicPath = bean.backgroundPicPath?.get(index)?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
            cloudStorageEvents.add(
                CloudStorageEvent(
                    startTime = startTime,
                    endTime = endTime,
                    backgroundPicPath = backgroundPicPath,
                ),
            )
        }
        MethodTrace.y(89935)
        return cloudStorageEvents
    }
}

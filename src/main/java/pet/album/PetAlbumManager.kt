/*
 * Wraps the pet photo album device requests in one singleton object. Each request builds a
 * DevPetAlbumReq, sends it through TPDeviceInfoStorageContext.sendRequest, parses the JSON data
 * with TPGson and passes an error code plus a result to a callback on the main dispatcher. The
 * non-suspend launcher functions start these requests in a scope the caller supplies and return
 * the Job, so callers cancel work through that Job. Event lists are fetched in pages of 100 and
 * gathered before a single callback. The detection and recognition status queries also cache their
 * results in two flags, which the ready checks read back.
 */
package pet.album

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPetAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.FocusPetResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetFocusPetResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetCatchedByTimeReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetCatchedByTimeResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetAddFocusReqBean
import com.jaltatia.filelistplaybackimpl.bean.PetDetectionGetStatusResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetDetectionReq
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.PetGetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetPhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GetPetAlbumEventListType
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureType
import com.jaltatia.util.TPTimeUtils
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 宠物相册事件管理器。
 *
 * 封装宠物相册相关的设备请求：事件列表的请求构造、分页拉取和响应解析，
 * 以及关注特征的添加和关注封面的查询。
 */object PetAlbumManager {

    /**
     * 分页拉取宠物相册事件列表。
     *
     * 循环逐页获取事件并累积，当返回条数少于 100 时结束分页，
     * 全部拉取完成后在主线程通过 [onPage] 回调一次（错误码 0）。
     * 任一页返回非 0 错误码时立即中止拉取，并在主线程回调该错误码和空列表。
     *
     * @param devID 设备 ID
     * @param channelID 通道号
     * @param subChannelID 子通道号
     * @param startTimestamp 起始时间戳（毫秒）
     * @param endTimestamp 结束时间戳（毫秒）
     * @param eventListType 事件列表类型（全部/关注/陌生）
     * @param petFocusId 关注宠物 ID
     * @param featureId 陌生特征 ID
     * @param onPage 拉取结束后的回调，参数为（错误码，事件列表），成功时错误码为 0，错误时事件列表为空
     */
    internal suspend fun devReqGetPetAlbumEventListByPage(
        devID: String,
        channelID: Int,
        subChannelID: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        eventListType: GetPetAlbumEventListType,
        petFocusId: Int? = null,
        featureId: Int? = null,
        onPage: (Int, List<CloudStorageEvent>) -> Unit
    ) = coroutineScope {
        // Offset of the next page within the device's result set. It advances by the size of each
        // full page, so with pages of 100 the requests ask for indexes 0, 100, 200 and so on.
        var pageStart = 0
        val events = mutableListOf<CloudStorageEvent>()
        // The loop ends only on a short page or an error. When the last page holds exactly 100
        // events, one more request is sent and returns 0 events, which then ends the loop.
        while (true) {
            // Checks for cancellation before each page, so cancelling the Job returned by
            // loadEventPage stops further device requests. When that happens the callback is never
            // invoked.
            ensureActive()
            val (error, list) = devReqGetPetAlbumEventListOnce(
                devID, channelID, subChannelID, startTimestamp, endTimestamp, pageStart,
                eventListType, petFocusId, featureId
            )
            // Events already gathered from earlier pages are dropped on error: the caller gets
            // only the code and an empty list, never a partial result.
            if (error != 0) {
                // 出错立即中止，通过回调返回错误码
                withContext(Dispatchers.Main) {
                    onPage.invoke(error, mutableListOf())
                }
                return@coroutineScope
            }
            events += list
            // Worked example: pages of 100, 100 and 37 give pageStart values 0, 100 and 200, and
            // the loop ends after the third page with 237 events. The threshold matches the
            // default pageSize of devReqGetPetAlbumEventListOnce, which this loop does not
            // override.
            if (list.size >= 100) {
                pageStart += list.size
            } else {
                break
            }
        }

        // Reached only after every page has succeeded, so the callback runs exactly once per call,
        // on the main dispatcher.
        withContext(Dispatchers.Main) {
            onPage.invoke(0, events)
        }
    }

    /**
     * 执行单次宠物相册事件拉取请求。
     *
     * 根据事件列表类型构造对应的请求体（全部/关注/陌生），通过 [TPDeviceInfoStorageContext]
     * 发送设备请求，解析响应为事件列表。请求超时时间统一为 15 秒。
     *
     * @param devID 设备 ID
     * @param channelID 通道号
     * @param subChannelID 子通道号
     * @param startTimestamp 起始时间戳（毫秒）
     * @param endTimestamp 结束时间戳（毫秒）
     * @param pageStart 分页起始索引
     * @param eventListType 事件列表类型
     * @param petFocusId 关注宠物 ID（eventListType 为 FOCUS 时使用）
     * @param featureId 陌生特征 ID（eventListType 为 STRANGERS 时使用）
     * @param pageSize 每页大小
     * @return Pair(错误码, 事件列表)，错误码为 0 表示成功
     */
    private suspend fun devReqGetPetAlbumEventListOnce(
        devID: String,
        channelID: Int,
        subChannelID: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        pageStart: Int,
        eventListType: GetPetAlbumEventListType,
        petFocusId: Int? = null,
        featureId: Int? = null,
        pageSize: Int = 100
    ): Pair<Int, List<CloudStorageEvent>> = withContext(Dispatchers.IO) {
        // All three branches send the same time range, start index and page size. They differ only
        // in which PetPhotoAlbumReq field carries the bean and in which extra ID is included.
        val requestContent = when (eventListType) {
            GetPetAlbumEventListType.ALL -> {
                // Timestamps arrive in milliseconds but are sent as whole seconds, as strings. For
                // example, 1700000000123 becomes "1700000000", and the sub-second remainder is
                // truncated.
                PetPhotoAlbumReq(
                    getPetVideoList = GetPetVideoListReqBean(
                        startTime = (startTimestamp / 1000).toString(),
                        endTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        maxNum = pageSize.toString()
                    )
                )
            }

            // The focused list is keyed by petFocusId, which is sent as subscribeID. featureId is
            // ignored in this branch.
            GetPetAlbumEventListType.FOCUS -> {
                PetPhotoAlbumReq(
                    getFocusPetVideoList = GetPetVideoListReqBean(
                        subscribeID = petFocusId.toString(),
                        startTime = (startTimestamp / 1000).toString(),
                        endTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        maxNum = pageSize.toString()
                    )
                )
            }

            // The stranger list is keyed by featureId, which is sent as featureID. petFocusId is
            // ignored in this branch.
            GetPetAlbumEventListType.STRANGERS -> {
                PetPhotoAlbumReq(
                    getStrangersPetVideoList = GetPetVideoListReqBean(
                        featureID = featureId.toString(),
                        startTime = (startTimestamp / 1000).toString(),
                        endTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        maxNum = pageSize.toString()
                    )
                )
            }
        }

        // This runs inside withContext(Dispatchers.IO), so the device request stays off the
        // caller's thread even when the pager runs on the main dispatcher.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            devID, channelID, subChannelID, DevPetAlbumReq(
                "do",
                requestContent
            )
        )

        // A non-zero device error is returned unchanged. A successful response that TPGson cannot
        // turn into a bean is reported as -1, so callers can tell parse failures apart from device
        // errors.
        if (devResponse.error == 0) {
            val eventListResponse = TPGson.fromJson(
                devResponse.data, GetPetVideoListResponseBean::class.java
            )
            if (eventListResponse != null) {
                // toCloudEvents zips the parallel arrays of the response into event objects. An
                // empty response gives error 0 with an empty list, which the pager treats as the
                // last page.
                Pair(0, toCloudEvents(eventListResponse))
            } else {
                Pair(-1, mutableListOf())
            }
        } else {
            Pair(devResponse.error, mutableListOf())
        }
    }

    // ========== 封面/识别相关接口 ==========

    /**
     * 查询关注主体封面信息。
     *
     * 通过 featureId 向设备获取宠物封面图片路径，在主线程回调 URL 解码后的第一个路径，
     * 请求失败或无路径时回调空字符串。
     *
     * @param featureId 特征 ID
     * @param devID 设备 ID
     * @param channelID 通道号
     * @param subChannelId 子通道号
     * @param onResult 完成后的回调，参数为封面路径
     */
    internal suspend fun reqFocusPetCover(
        featureId: String,
        devID: String,
        channelID: Int,
        subChannelId: Int,
        onResult: (String) -> Unit
    ) = coroutineScope {
        // The featureId argument is sent as subscribeID. This is the same key that
        // reqGetAllFocusPet returns for each focused pet.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelID,
            subChannelId,
            DevPetAlbumReq(
                method = "do",
                petPhotoAlbum = PetPhotoAlbumReq(
                    getFeatureInfoBySubscribeID = GetFeatureInfoBySubscribeIDReqBean(
                        subscribeID = featureId
                    )
                )
            )
        )

        // 解析封面 path，通过回调返回
        withContext(Dispatchers.Main) {
            // Parsing happens on the main dispatcher, together with the callback. Each failure
            // case collapses to an empty string: a device error, unparseable data, a null path
            // array and an empty path array.
            val path = if (devResponse.error == 0) {
                val getPetFeatureInfoByIdResponse = TPGson.fromJson(
                    devResponse.data, GetFeatureInfoBySubscribeIDResponseBean::class.java
                )
                getPetFeatureInfoByIdResponse?.path?.let {
                    if (it.isNotEmpty()) {
                        // Only the first path is used, and it is URL-decoded as UTF-8. For
                        // example, "%2Fpet%2Fa.jpg" becomes "/pet/a.jpg".
                        URLDecoder.decode(it[0], "UTF-8")
                    } else {
                        ""
                    }
                } ?: ""
            } else {
                ""
            }
            // The result is delivered exactly once per call, whether or not the request succeeded.
            onResult(path)
        }
    }

    /**
     * 添加关注特征。
     *
     * 向设备发送添加关注请求，用于将新的特征 ID 加入关注列表。
     *
     * @param featureId 特征 ID
     * @param focusSource 关注来源
     * @param devID 设备 ID
     * @param channelID 通道号
     * @param subChannelId 子通道号
     * @param onResult 完成后在主线程的回调，参数为错误码
     */
    internal suspend fun reqAddFocusFeature(
        featureId: String,
        focusSource: String,
        devID: String,
        channelID: Int,
        subChannelId: Int,
        onResult: (errcode: Int) -> Unit
    ) = coroutineScope {
        // The single feature ID is wrapped in a one-element list, and focusSource is sent as
        // subscribeID. This call adds that one feature to the given focus entry.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            devID, channelID, subChannelId, DevPetAlbumReq("do",
                PetPhotoAlbumReq(
                    addFocus = PetAddFocusReqBean(
                        featureID = mutableListOf(featureId),
                        subscribeID = focusSource
                    )
                )
            )
        )
        // Only the raw device error code is reported; the response body is not parsed. 0 means the
        // device accepted the request.
        withContext(Dispatchers.Main) {
            onResult(devResponse.error)
        }
    }


    /**
     * Returns the live backing list rather than a copy, so any change a caller makes is visible to
     * every other caller of this method.
     */
    fun getAlbumItems(): MutableList<PetDetAlbumFeatureBean> {
        return mAlbumItems
    }

    /**
     * This list is separate from albumItems below, and the two are not kept in sync.
     */
    private val mAlbumItems = arrayListOf<PetDetAlbumFeatureBean>()

    suspend fun reqGetAllFocusPet(deviceId: String, channelId: Int,list:Int,
                                  onResult: (Int, List<PetDetAlbumFeatureBean>) -> Unit) {
        // The enter and exit trace IDs come in pairs. The inner pair wraps the main-dispatcher
        // block, so it is nested inside the outer pair.
        MethodTrace.enter(89828)
        // Positional arguments: the first seven fields of PetPhotoAlbumReq are null, and only the
        // eighth carries "focus_pet". The request uses method "get", not "do".
        val reqBean = DevPetAlbumReq(
            "get",
            PetPhotoAlbumReq(
                null, null, null, null, null,
                null, null, "focus_pet"
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            list,
            reqBean
        )
        // Both parsing and the callback run on the main dispatcher.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89819)
            if (response.error == 0) {
                val bean = TPGson.fromJson(response.data, GetFocusPetResponseBean::class.java)
                // A null parse result or a null petPhotAlbum yields error -1. Otherwise, the
                // entries returned by transToList are mapped one to one, and null entries become
                // items with empty strings.
                bean?.petPhotAlbum?.transToList()?.let {
                    val res = it.map {
                        // Name and path are URL-decoded as UTF-8. A type of "0" maps to CAT, and
                        // any other value, null included, maps to DOG.
                        PetDetAlbumFeatureBean(
                            it?.subscribeID ?: "",
                            it?.name?.let { URLDecoder.decode(it,"UTF-8")} ?: "",
                            it?.path?.let { URLDecoder.decode(it,"UTF-8")} ?: "",
                            petType = if (it?.type == "0") PetDetAlbumFeatureType.CAT else PetDetAlbumFeatureType.DOG
                        )
                    }
                    onResult(0, res)
                } ?: run {
                    onResult(-1, emptyList())
                }
            }else {
                // The device error is passed through unchanged, with an empty list.
                onResult(response.error, emptyList())
            }
            MethodTrace.exit(89819)
        }
        MethodTrace.exit(89828)
    }

    /**
     * The answer is simply whether the device has any dates with pet captures. The caller cannot
     * tell an error apart from an empty history, because both produce false.
     */
    suspend fun reqGetHasDetect(deviceId: String, channelId: Int,listType: Int,
                                  onResult: (Boolean) -> Unit) {
        MethodTrace.enter(89845)
        // Sends a default PetGetDateListReqBean with no date range, in the seventh positional slot
        // of PetPhotoAlbumReq.
        val reqBean = DevPetAlbumReq("do",
            PetPhotoAlbumReq(null, null, null, null, null, null, PetGetDateListReqBean()))
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            listType,
            reqBean
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89839)
            if (response.error == 0) {
                val bean = TPGson.fromJson(response.data, PetGetDateListResponseBean::class.java)
                // A null bean or a null dateList counts as false, and so does an empty list.
                onResult(bean?.dateList?.isNotEmpty() ?: false)
            } else {
                onResult(false)
            }
            MethodTrace.exit(89839)
        }
        MethodTrace.exit(89845)
    }


    /**
     * @onResult Int->error; List<PetDetAlbumFeatureBean?>->result;
     */
    suspend fun reqGetHeaderListOneDay(
        startTime: Long,
        endTime: Long,
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: List<PetDetAlbumFeatureBean>) -> Unit
    ) {
        // Unlike the other requests, this one parses the response on the calling coroutine's
        // context. When it is started through loadAlbumFeatures, that context is Dispatchers.IO.
        // Only the callback moves to the main dispatcher.
        MethodTrace.enter(89866)
        val req = DevPetAlbumReq(
            "do",
            PetPhotoAlbumReq(
                getPetCatchedByTime = GetPetCatchedByTimeReqBean(
                    startTime = (startTime / 1000).toString(),
                    endTime = (endTime / 1000).toString()
                )
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelId, channelType, req
        )
        // On any device error this list stays empty. Unparseable data also leaves it empty while
        // the error reported to the callback is still 0.
        val list = ArrayList<PetDetAlbumFeatureBean>()
        if (response.error == 0) {
            val bean = TPGson.fromJson(
                response.data,
                GetPetCatchedByTimeResponseBean::class.java
            )
            // One feature bean is built per captured pet. Name and path are URL-decoded as UTF-8,
            // and a type of "0" maps to CAT while anything else maps to DOG.
            bean?.transToList()?.forEach {
                // isInterested holds only when subscribeID parses to an integer above 1. For
                // example, "2" gives true, while "1", an empty string and null all give false.
                // loadAlbumItemEvents and requestDateListForBean use this flag to choose between
                // the focused query and the stranger query.
                list.add(
                    PetDetAlbumFeatureBean(
                        id = it.subscribeID ?: "",
                        comment = it.name?.let { decodeUrl ->
                            return@let URLDecoder.decode(decodeUrl, "UTF-8")
                        } ?: "",
                        downloadUrl = it.path?.let { decodeUrl ->
                            return@let URLDecoder.decode(decodeUrl, "UTF-8")
                        } ?: "",
                        isInterested = !it.subscribeID.isNullOrEmpty() && it.subscribeID.toIntSafe() > 1,
                        featureID = it.featureID ?: "",
                        petType = if (it.type == "0") {
                            PetDetAlbumFeatureType.CAT
                        } else {
                            PetDetAlbumFeatureType.DOG
                        }
                    )
                )
            }
        }
        // The callback receives the raw device error and whatever list was built.
        withContext(Dispatchers.Main) {
            onResult(response.error, list)
        }
        MethodTrace.exit(89866)
    }

    /**
     * @onResult Int->error; Boolean->result;
     */
    suspend fun reqGetPetDetectionStatus(
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: Boolean) -> Unit
    ) {
        // Reads the "detection" switch. A successful read also updates eventEnabled as a side
        // effect.
        MethodTrace.enter(89879)
        val req = DevPetAlbumReq(
            "get",
            petDetection = PetDetectionReq(
                name = "detection"
            )
        )
        // Not wrapped in withContext(IO). The launchers that call this start it on Dispatchers.IO.
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, req)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89875)
            if (response.error == 0) {
                val bean = TPGson.fromJson(
                    response.data,
                    PetDetectionGetStatusResponseBean::class.java
                )
                // -1 when the response carries no detection status
                bean?.petDetection?.detection?.isEnable()?.let { status ->
                    eventEnabled = status
                    // The flag is written on the main dispatcher, just before the callback runs.
                    // When the status is missing or the request fails, the cached flag keeps its
                    // previous value.
                    onResult(0, status)
                } ?: onResult(-1, false)
            } else {
                onResult(response.error, false)
            }
            MethodTrace.exit(89875)
        }
        MethodTrace.exit(89879)
    }

    /**
     * @onResult Int->error; Boolean->result;
     */
    suspend fun reqGetPetRecognitionStatus(
        deviceId: String,
        channelId: Int,
        channelType: Int,
        onResult: (error: Int, result: Boolean) -> Unit
    ) {
        // Mirrors reqGetPetDetectionStatus, but reads the "pet_recognition" switch and updates
        // albumEnabled instead.
        MethodTrace.enter(89895)
        val req = DevPetAlbumReq(
            "get",
            petDetection = PetDetectionReq(
                name = "pet_recognition"
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, req)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89887)
            if (response.error == 0) {
                val bean = TPGson.fromJson(
                    response.data,
                    PetDetectionGetStatusResponseBean::class.java
                )
                // -1 when the response carries no recognition status
                bean?.petDetection?.petRecognition?.isEnable()?.let { status ->
                    albumEnabled = status
                    // Like eventEnabled, albumEnabled changes only when the device returns an
                    // explicit status.
                    onResult(0, status)
                } ?: onResult(-1, false)
            } else {
                onResult(response.error, false)
            }
            MethodTrace.exit(89887)
        }
        MethodTrace.exit(89895)
    }


    /**
     * Both flags start as true, so isAllEnabled and isReady report true until a status query says
     * otherwise.
     */
    private var eventEnabled: Boolean = true
    private var albumEnabled: Boolean = true
    /**
     * Read only through the snapshot methods below. Nothing in the object adds entries to it, so
     * copyAlbumItems returns its current contents.
     */
    private val albumItems = ArrayList<PetDetAlbumFeatureBean>()
    /**
     * Exposed only through copySelectedIds, which returns a copy, so callers cannot change this
     * set.
     */
    private val selectedIds = HashSet<String>()
    private val pendingIds = HashSet<String>()
    fun isEventEnabled(): Boolean  {
        return eventEnabled
    }

    fun isAlbumEnabled(): Boolean  {
        return albumEnabled
    }

    /**
     * Returns the same value as isAllEnabled, wrapped in trace enter and exit calls.
     */
    fun isReady() : Boolean {
        MethodTrace.enter(89927)
        val ready: Boolean = isAllEnabled()
        MethodTrace.exit(89927)
        return ready
    }

    fun isAllEnabled(): Boolean {
        return eventEnabled && albumEnabled
    }

    /**
     * Returns a new ArrayList, so later changes to albumItems do not reach the returned snapshot,
     * and the reverse also holds.
     */
    fun copyAlbumItems(): List<PetDetAlbumFeatureBean> {
        MethodTrace.enter(89923)
        var ret = ArrayList<PetDetAlbumFeatureBean>(albumItems)
        MethodTrace.exit(89923)
        return ret
    }

    fun copySelectedIds(): Set<String> {
        MethodTrace.enter(89924)
        var ret: HashSet<String> = HashSet<String>(selectedIds)
        MethodTrace.exit(89924)
        return ret
    }

    /**
     * Like the other launchers below, this starts the request on Dispatchers.IO inside the
     * caller's scope and returns the Job. The callback still runs on the main dispatcher, because
     * the request switches there itself.
     */
    fun queryPetAlbumEnabled(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (Boolean) -> Unit,
    ) : Job {
        MethodTrace.enter(89908)
        val j = scope.launch(Dispatchers.IO) {
            reqGetHasDetect(deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89908)
        return j
    }

    /**
     * Despite the name, this reads the "detection" status and so updates eventEnabled.
     */
    fun queryPetAlbumSwitch(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, enabled: Boolean) -> Unit,
    ): Job {
        MethodTrace.enter(89919)
        val j = scope.launch(Dispatchers.IO) {
            reqGetPetDetectionStatus(deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89919)
        return j
    }

    /**
     * Reads the "pet_recognition" status, and so updates albumEnabled.
     */
    fun queryPetAlbumStatus(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, enabled: Boolean) -> Unit,
    ) : Job {
        MethodTrace.enter(89920)
        val j = scope.launch(Dispatchers.IO) {
            reqGetPetRecognitionStatus(deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89920)
        return j
    }

    /**
     * The callback receives the focused pets as mapped by reqGetAllFocusPet. The result is not
     * stored in albumItems or mAlbumItems.
     */
    fun loadAlbumItems(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: (error: Int, items: List<PetDetAlbumFeatureBean>) -> Unit,
    ) : Job {
        MethodTrace.enter(89921)
        val j = scope.launch(Dispatchers.IO) {
            reqGetAllFocusPet(deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89921)
        return j
    }

    /**
     * The argument order is rearranged here: featureID and subscribeID come first in
     * reqAddFocusFeature, and the device ID and channels follow.
     */
    fun subscribeFeature(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        featureID: String,
        subscribeID: String,
        callback: (error: Int) -> Unit,
    ) : Job {
        MethodTrace.enter(89918)
        val j = scope.launch(Dispatchers.IO) {
            reqAddFocusFeature(featureID, subscribeID, deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89918)
        return j
    }

    /**
     * start and end are millisecond timestamps. reqGetHeaderListOneDay converts them to seconds.
     */
    fun loadAlbumFeatures(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        start: Long,
        end: Long,
        callback: (error: Int, items: List<PetDetAlbumFeatureBean>) -> Unit,
    ): Job {
        MethodTrace.enter(89907)
        val j = scope.launch(Dispatchers.IO) {
            reqGetHeaderListOneDay(start, end, deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89907)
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
        MethodTrace.enter(89912)
        // Focused features are queried by their subscription id, and strangers by their feature
        // ID. Exactly one of featureId and configId is non-null.
        val type = if (feature.isInterested) GetPetAlbumEventListType.FOCUS else GetPetAlbumEventListType.STRANGERS
        val featureId: Int? = if (type == GetPetAlbumEventListType.STRANGERS) feature.featureID.toIntSafe() else null
        val configId: Int? = if (type == GetPetAlbumEventListType.FOCUS) feature.id.toIntSafe() else null
        val j = loadEventPage(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, type, featureId, configId, callback)
        MethodTrace.exit(89912)
        return j
    }

    /**
     * Passes null for both the config ID and the feature IDs, so the date query is not narrowed to
     * any one pet.
     */
    fun requestAllDateList(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        callback: (error: Int, dates: HashSet<String>) -> Unit,
    ) : Job {
        MethodTrace.enter(89911)
        val j = requestDateList(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, null, null, callback)
        MethodTrace.exit(89911)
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
        MethodTrace.enter(89916)
        // The same rule as loadAlbumItemEvents: focused features narrow the query by id, and other
        // features by a one-element featureID list.
        val configId = if (feature.isInterested) feature.id else null
        val featureIds = if (feature.isInterested) null else listOf(feature.featureID)
        val j = requestDateList(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, configId, featureIds, callback)
        MethodTrace.exit(89916)
        return j
    }

    /**
     * Uses the ALL list type with no IDs, which gives every pet event in the range.
     */
    fun loadEventPages(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        callback: (error: Int, items: List<CloudStorageEvent>) -> Unit,
    ) : Job {
        MethodTrace.enter(89909)
        val j = loadEventPage(scope, deviceID, channelID, listType, startTimestamp, endTimestamp, callback = callback)
        MethodTrace.exit(89909)
        return j
    }

    /**
     * The subscribeID argument becomes the featureId of reqFocusPetCover, and the callback
     * receives the decoded cover path.
     */
    fun requestSubscribeId(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        subscribeID: String,
        callback: (subscribeID: String) -> Unit
    ): Job {
        MethodTrace.enter(89910)
        val j = scope.launch(Dispatchers.IO) {
            reqFocusPetCover(subscribeID, deviceID, channelID, listType, callback)
        }
        MethodTrace.exit(89910)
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
        featureIDs: List<String>? = null,
        callback: (error: Int, dates: HashSet<String>) -> Unit,
    ): Job {
        MethodTrace.enter(89928)
        val j = scope.launch(Dispatchers.IO) {
            // Both ends of the range are formatted as day strings in yyyyMMdd, using the formatter
            // from TPTimeUtils. Only the day part of each timestamp reaches the device.
            val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
            // Positional arguments: the third and fourth fields are null. The config ID and a
            // mutable copy of the feature IDs fill the next two.
            val getDateListReq = PetGetDateListReqBean(
                sdf.format(startTimestamp),
                sdf.format(endTimestamp),
                null, null, configID, featureIDs?.toMutableList()
            )
            val req = DevPetAlbumReq(
                method = "do",
                petPhotoAlbum = PetPhotoAlbumReq(getDateList = getDateListReq)
            )
            // This is a blocking call. That is acceptable here only because
            // the coroutine runs on the IO dispatcher.
            val resp = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, listType, req)
            // Parsing and the callback both run on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (resp.error == 0) {
                    val respBean: PetGetDateListResponseBean? = TPGson.fromJson(resp.data, PetGetDateListResponseBean::class.java)
                    if (respBean?.dateList != null) {
                        // Copying into a HashSet removes duplicate dates. The order of the dates
                        // is not kept.
                        val days = HashSet(respBean.dateList)
                        callback(0, days)
                    } else {
                        // A successful response without a dateList is reported as -1 with an empty
                        // set.
                        callback(-1, HashSet())
                    }
                } else {
                    callback(resp.error, HashSet())
                }
            }
        }
        MethodTrace.exit(89928)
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
        MethodTrace.enter(89930)
        // This launch does not name a dispatcher, so the pager loop runs on the scope's own
        // dispatcher. Each page request still switches to Dispatchers.IO, and the final callback
        // switches to Main.
        val j = scope.launch {
            // configId fills the petFocusId parameter, and featureId fills the featureId
            // parameter.
            devReqGetPetAlbumEventListByPage(deviceID, channelID, listType, start, end, type, configId, featureId, callback)
        }
        MethodTrace.exit(89930)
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
        // Unlike loadEventPage, this does not loop. The caller chooses pageIndex and pageSize and
        // must handle paging itself. It receives the same error code and list pair as a single
        // pager step.
        MethodTrace.enter(89933)
        val j = withContext(Dispatchers.IO) {
            devReqGetPetAlbumEventListOnce(deviceID, channelID, listType, start, end, pageIndex, type, configId, featureId, pageSize)
        }
        MethodTrace.exit(89933)
        return j
    }

    /**
     * Builds one event per startTime entry, reading endTime and backgroundPicPath at the same
     * index. A null element in either list yields 0 or an empty string instead of skipping the
     * event.
     */
    fun toCloudEvents(bean: GetPetVideoListResponseBean): List<CloudStorageEvent> {
        MethodTrace.enter(89935)
        val cloudStorageEvents = ArrayList<CloudStorageEvent>()
        val startTimeList = bean.startTime
        // A null startTime array gives a count of 0, which makes the result an empty list.
        val count = startTimeList?.size ?: 0
        for (index in 0 until count) {
            val startTime = bean.startTime?.get(index)?.let { it.toLongSafe() } ?: 0L
            val endTime = bean.endTime?.get(index)?.let { it.toLongSafe() } ?: 0L
            // Picture paths are URL-decoded as UTF-8, the same as the cover and feature paths
            // elsewhere in this object.
            val backgroundPicPath = bean.backgroundPicPath?.get(index)?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
            cloudStorageEvents.add(
                CloudStorageEvent(startTime, endTime, backgroundPicPath),
            )
        }
        MethodTrace.exit(89935)
        return cloudStorageEvents
    }
}

package pet.album

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPetAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDRequestBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PetAddFocusReqBean
import com.jaltatia.filelistplaybackimpl.bean.PetPhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GetPetAlbumEventListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.net.URLDecoder

/**
 * 宠物相册事件管理器。
 *
 * 封装宠物相册相关的设备请求：事件列表的请求构造、分页拉取和响应解析，
 * 以及关注特征的添加和关注封面的查询。
 */
internal object PetAlbumManager {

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
        var pageStart = 0
        val events = mutableListOf<CloudStorageEvent>()
        while (true) {
            // Cancellation is checked before each page, so a cancelled caller stops between
            // requests and onPage is never invoked.
            ensureActive()
            val (error, list) = devReqGetPetAlbumEventListOnce(
                devID, channelID, subChannelID, startTimestamp, endTimestamp, pageStart,
                eventListType, petFocusId, featureId
            )
            // Events already collected from earlier pages are discarded on error. The callback
            // gets only the error code.
            if (error != 0) {
                // 出错立即中止，通过回调返回错误码
                withContext(Dispatchers.Main) {
                    // A fresh empty list is passed, so the caller never receives a partial result.
                    onPage.invoke(error, mutableListOf())
                }
                return@coroutineScope
            }
            events += list
            // Paging relies on a full page being exactly 100 items, the default pageSize of the
            // single request. Changing one without the other ends paging early or loops on short
            // pages.
            if (list.size >= 100) {
                // Advance by the count received. For 250 events, requests start at 0, 100 and 200,
                // and the third returns 50 and stops. For exactly 200 events a third request
                // returns 0 items.
                pageStart += list.size
            } else {
                break
            }
        }

        // Success is reported once with every page combined, not page by page.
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
        // Only the field matching the list type is set, so each request carries exactly one of the
        // three list queries.
        val requestContent = when (eventListType) {
            GetPetAlbumEventListType.ALL -> {
                // Millisecond timestamps are truncated to whole seconds by integer division. For
                // example, 1700000000999 becomes "1700000000".
                PetPhotoAlbumReq(
                    getAllVideoList = GetPetVideoListReqBean(
                        startTime = (startTimestamp / 1000).toString(),
                        stopTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        size = pageSize.toString()
                    )
                )
            }

            // petFocusId is sent as its string form, and callers are expected to supply it for
            // FOCUS.
            GetPetAlbumEventListType.FOCUS -> {
                PetPhotoAlbumReq(
                    getFocusVideoList = GetPetVideoListReqBean(
                        focusId = petFocusId.toString(),
                        startTime = (startTimestamp / 1000).toString(),
                        stopTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        size = pageSize.toString()
                    )
                )
            }

            // featureId is sent as its string form, and callers are expected to supply it for
            // STRANGERS.
            GetPetAlbumEventListType.STRANGERS -> {
                PetPhotoAlbumReq(
                    getStrangerVideoList = GetPetVideoListReqBean(
                        strangerId = featureId.toString(),
                        startTime = (startTimestamp / 1000).toString(),
                        stopTime = (endTimestamp / 1000).toString(),
                        startIndex = pageStart.toString(),
                        size = pageSize.toString()
                    )
                )
            }
        }

        // Each page request waits at most 15000 ms.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDevRequest(
            deviceId = devID, channelId = channelID, subChannelID, devRequestData = DevPetAlbumReq(
                "do",
                requestContent
            ), timeOutInMils = 15000
        )

        if (devResponse.error == 0) {
            val eventListResponse = TPGson.fromJson(
                devResponse.data, GetPetVideoListResponseBean::class.java
            )
            // An error-free response whose data does not parse to a bean is reported as -1, which
            // stops the paging loop.
            if (eventListResponse != null) {
                Pair(0, eventListResponse.parseEvents())
            } else {
                Pair(-1, mutableListOf())
            }
        } else {
            // The device error code is passed through unchanged.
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
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDevRequest(
            deviceId = devID,
            channelId = channelID,
            subChannelId,
            DevPetAlbumReq(
                method = "do",
                petPhotoAlbumReq = PetPhotoAlbumReq(
                    getFeatureInfoS = GetFeatureInfoBySubscribeIDRequestBean(
                        subscribeId = featureId
                    )
                )
            )
        )

        // 解析封面 path，通过回调返回
        withContext(Dispatchers.Main) {
            // Parsing runs on the main thread inside the callback context. Every failure path
            // yields an empty string, not null.
            val path = if (devResponse.error == 0) {
                val getPetFeatureInfoByIdResponse = TPGson.fromJson(
                    devResponse.data, GetFeatureInfoBySubscribeIDResponseBean::class.java
                )
                // A null response or a missing path list also falls through to an empty string.
                getPetFeatureInfoByIdResponse?.path?.let {
                    if (it.isNotEmpty()) {
                        // Only the first path is used, and it is URL-decoded as UTF-8 before it is
                        // returned.
                        URLDecoder.decode(it[0], "UTF-8")
                    } else {
                        ""
                    }
                } ?: ""
            } else {
                ""
            }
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
        // The list holds a single feature ID, so each call adds one focus entry with focusSource
        // as its reason.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDevRequest(
            deviceId = devID, channelId = channelID, subChannelId, devRequestData = DevPetAlbumReq("do",
                PetPhotoAlbumReq(
                    addFocusConfigS = PetAddFocusReqBean(
                        subId = mutableListOf(featureId),
                        takePicReason = focusSource
                    )
                )
            )
        )
        withContext(Dispatchers.Main) {
            // The raw device error code is reported on the main thread, where 0 means success.
            onResult(devResponse.error)
        }
    }

}

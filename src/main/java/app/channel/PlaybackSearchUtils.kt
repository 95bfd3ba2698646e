/*
 * Searches a device channel for recorded media over a time range and turns the paged JSON replies
 * into PlaybackSearchVideoItemInfo items. searchPlaybackVideos first makes sure a user ID exists
 * for the device. It then requests pages of 100 until a short page arrives, parsing each page with
 * parseMediaList. Failures come back as a negative code with a null list, and success as code 0
 * with the collected list. Either of two error codes triggers one full restart of the search with
 * retrying turned off.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.GetMediaListBean
import com.jaltatia.deviceinfoliststorage.GetMediaListRequestBean
import com.jaltatia.deviceinfoliststorage.MediaRequest
import com.jaltatia.deviceinfoliststorage.MediaResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import tracelog.MethodTrace

object PlaybackSearchUtils {

    /**
     * Returns Pair(code, list). The retry flag is cleared on the recursive call, so at most one
     * restart happens per search.
     */
    fun searchPlaybackVideos(
        devID: String,
        channelID: Int,
        channelType: Int,
        eventType: IntArray,
        searchStartTime: Long,
        searchEndTime: Long,
        needRetry: Boolean = true,
        mediaSubType: Int = 0
    ): Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?> {
        MethodTrace.enter(43508)
        // A user ID of -1 means none is known yet, so one is requested. A negative answer ends the
        // search unless it is retryable.
        if (TPDeviceInfoStorageContext.getUserId(devID) == -1) {
            val userId = TPDeviceInfoStorageContext.requestUserId(devID, channelType)
            if (userId < 0) {
                if (isRetryableError(userId, needRetry)) {
                    val result = searchPlaybackVideos(
                        devID,
                        channelID,
                        channelType,
                        eventType,
                        searchStartTime,
                        searchEndTime,
                        false,
                        mediaSubType
                    )
                    MethodTrace.exit(43508)
                    return result
                }
                MethodTrace.exit(43508)
                return Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>(userId, null)
            }
        }
        // Read back from storage after the request above rather than taken from that request's
        // return value.
        val userId = TPDeviceInfoStorageContext.getUserId(devID)

        val resultList = ArrayList<PlaybackSearchVideoItemInfo>()
        val pageSize = 100
        var startIndex = 0
        var hasMore = true
        // With 250 matches the requests use startIndex 0, 100 and 200, getting 100, 100 and 50
        // items, and the short last page ends the loop. An exact multiple of 100 costs one extra
        // request that returns fewer.
        while (hasMore) {
            hasMore = false
            // Times arrive in milliseconds and are sent as whole seconds, e.g. 90500 becomes "90".
            // A negative channel ID is sent as 0 in the body, while sendRequest still gets the raw
            // ID.
            val mediaListRequest = GetMediaListRequestBean(
                GetMediaListBean(
                    intArrayOf(channelID.coerceAtLeast(0)),
                    userId,
                    (searchStartTime / 1000).toString(),
                    (searchEndTime / 1000).toString(),
                    eventType,
                    intArrayOf(mediaSubType),
                    startIndex,
                    pageSize
                )
            )
            val responseStr = TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelID,
                channelType,
                MediaRequest(media = mediaListRequest)
            )

            if (responseStr.error < 0) {
                // A retry restarts from page 0 with a fresh result list, so items already gathered
                // in this call are not kept.
                if (isRetryableError(responseStr.error, needRetry)) {
                    val result = searchPlaybackVideos(
                        devID,
                        channelID,
                        channelType,
                        eventType,
                        searchStartTime,
                        searchEndTime,
                        false,
                        mediaSubType
                    )
                    MethodTrace.exit(43508)
                    return result
                }
                MethodTrace.exit(43508)
                return Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>(responseStr.error, null)
            }

            val searchResults = parseMediaList(responseStr.data)

            if (searchResults.size >= pageSize) {
                hasMore = true
                startIndex += searchResults.size
            }

            resultList.addAll(searchResults)
        }
        MethodTrace.exit(43508)
        return Pair(0, resultList)
    }

    /**
     * True only when retrying is still allowed and the code is one of the two listed values.
     */
    fun isRetryableError(errorCode: Int, needRetry: Boolean): Boolean {
        return (errorCode == -71115 || errorCode == -71110) && needRetry
    }

    /**
     * The reply holds parallel arrays, and entry i is built from element i of each. The startTime
     * array sets the count, and an entry is skipped when any of the six arrays is missing or too
     * short at that index. For example, a startTime of length 3 with a fileID of length 2 yields
     * at most two items.
     */
    fun parseMediaList(data: String?): ArrayList<PlaybackSearchVideoItemInfo> {
        MethodTrace.enter(43574)
        val mediaResponse = TPGson.fromJson(data, MediaResponse::class.java)
        val mediaListResponse = mediaResponse?.media
        val mediaListItemInfos = ArrayList<PlaybackSearchVideoItemInfo>()

        mediaListResponse?.startTime?.forEachIndexed { index, _ ->
            val channel = mediaListResponse.channel?.getOrNull(index)
            val eventType = mediaListResponse.eventType?.getOrNull(index)
            val startTime = mediaListResponse.startTime?.getOrNull(index)
            val endTime = mediaListResponse.endTime?.getOrNull(index)
            val size = mediaListResponse.size?.getOrNull(index)
            val fileId = mediaListResponse.fileID?.getOrNull(index)

            // After this check the values are non-null, so the fallbacks below only satisfy the
            // nullable types; the ?: 0 after toLongSafe applies only if that conversion yields
            // null.
            if (allNonNull(channel, eventType, startTime, endTime, size, fileId)) {
                mediaListItemInfos.add(
                    PlaybackSearchVideoItemInfo(
                        channel ?: 0,
                        eventType ?: 0,
                        startTime?.toLongSafe() ?: 0,
                        endTime?.toLongSafe() ?: 0,
                        size ?: 0,
                        fileId ?: "",
                        0
                    )
                )
            }
        }
        MethodTrace.exit(43574)
        return mediaListItemInfos
    }

    /**
     * Also true for an empty argument list, since all holds vacuously.
     */
    fun allNonNull(vararg objects: Any?): Boolean {
        return objects.all { it != null }
    }
}

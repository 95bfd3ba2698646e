package media.list

import app.channel.PlaybackSearchUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Media list cache helper
 */
object MediaListCacheHelper {
    private const val TAG = "MediaListCacheHelper"

    /**
     * Get media list with cache support
     * @param scope coroutine scope
     * @param deviceId device ID
     * @param channelId channel ID
     * @param listType search type
     * @param eventTypes event types
     * @param startTime start time (milliseconds)
     * @param endTime end time (milliseconds)
     * @param mediaType media type
     * @param sdCardStatusProvider SD card status provider
     * @param refreshCallback background refresh callback, called when list is updated
     * @param callback result callback, code = 0 indicates success
     */
    fun getMediaListWithCache(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        eventTypes: IntArray,
        startTime: Long,
        endTime: Long,
        mediaType: Int,
        sdCardStatusProvider: () -> SdCardStatus,
        refreshCallback: RefreshCallback?,
        callback: (Int, ArrayList<PlaybackSearchVideoItemInfo>?, Boolean) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // The cache key is the day of startTime, so endTime is not part of it.
            val dayStart = MediaListCacheManager.getDayStartMillis(startTime)
            val sdCardStatus = sdCardStatusProvider()
            val requestParams = MediaListRequestParams(listType, eventTypes, mediaType= mediaType)

            val cachedDay = MediaListCacheManager.getCache(deviceId, channelId, dayStart)
            if (cachedDay != null && MediaListCacheManager.isCacheUsable(cachedDay, sdCardStatus, requestParams)) {
                // 返回缓存数据
                val cachedList = cachedDay.copyMediaList()
                TPLog.d(TAG, "Cache hit! Returning cached data, size=${cachedList.size}")
                withContext(Dispatchers.Main) {
                    callback(0, cachedList, true)
                }

                // today's data needs background refresh, historical data doesn't (not refresh if is use)
                if (MediaListCacheManager.isSameDay(dayStart) && !cachedDay.inUse) {
                    // This runs inside the same IO coroutine after the cached result has already
                    // been delivered, so the caller is never kept waiting on this second device
                    // search.
                    triggerBackgroundRefresh(
                        deviceId,
                        channelId,
                        listType,
                        eventTypes,
                        startTime,
                        endTime,
                        mediaType,
                        dayStart,
                        refreshCallback
                    )
                }
                return@launch
            }

            // cache missed
            TPLog.d(TAG, "Cache miss! Sync requesting from device...")
            val result = try {
                PlaybackSearchUtils.searchPlaybackVideos(
                    deviceId,
                    channelId,
                    listType,
                    eventTypes,
                    startTime,
                    endTime,
                    true,
                    mediaType
                )
            } catch (e: Exception) {
                TPLog.e(TAG, "Get media list exception: ${e.message}")
                // A failure is reported as code -1 with a null list and is never cached.
                Pair(-1, null)
            }

            // 只有成功时才更新缓存
            if (result.first == 0) {
                // Update cache
                val newCache = DayMediaList(dayStart, ArrayList(result.second ?: arrayListOf()), System.currentTimeMillis(), requestParams)
                MediaListCacheManager.putCache(deviceId, channelId, newCache)
                TPLog.d(TAG, "Cache updated: channelId=$channelId, day=$dayStart, size=${result.second?.size}")
            }

            // Callback on main thread
            withContext(Dispatchers.Main) {
                callback(result.first, result.second, false)
            }
        }
    }

    /**
     * Trigger background refresh for today's data
     * Compare new list with old list, only update cache if there are changes
     */
    private suspend fun triggerBackgroundRefresh(
        deviceId: String,
        channelId: Int,
        listType: Int,
        eventTypes: IntArray,
        startTime: Long,
        endTime: Long,
        mediaType: Int,
        dayStart: Long,
        refreshCallback: RefreshCallback?
    ) {
        // The cache is looked up again because the entry may have been removed since the hit. With
        // no entry, the refresh is skipped.
        val cache = MediaListCacheManager.getCache(deviceId, channelId, dayStart) ?: return

        // Only one refresh may run per cached day. A second caller gets false and returns at once,
        // and the finally block below always releases what was acquired here.
        if (!cache.tryAcquire()) {
            TPLog.d(TAG, "Cache is already refreshing, skip")
            return
        }

        try {
            val result = PlaybackSearchUtils.searchPlaybackVideos(
                deviceId, channelId, listType, eventTypes, startTime, endTime, true, mediaType
            )

            // A failed search leaves the cache as it was and sends no callback.
            if (result.first != 0) return

            val newList = result.second ?: ArrayList()
            val cachedList = cache.copyMediaList()
            // Compare new list with cached list
            if (isListChanged(cachedList, newList)) {
                cache.replaceMediaList(newList)
                withContext(Dispatchers.Main) {
                    refreshCallback?.onRefreshed(dayStart, newList)
                }
            } else {
                // An unchanged list sends no callback.
                cache.touch()
            }
        } catch (e: Exception) {
            TPLog.e(TAG, "Background refresh exception: ${e.message}")
        } finally {
            cache.release()
        }
    }

    /**
     * Compare if two media lists differ
     * Only compare if size is the same and check first 5 and last 5 items
     */
    private fun isListChanged(
        cachedList: ArrayList<PlaybackSearchVideoItemInfo>,
        newList: ArrayList<PlaybackSearchVideoItemInfo>
    ): Boolean {
        if (cachedList.size != newList.size) return true

        // 只比较前5个
        val headCount = minOf(5, cachedList.size)
        for (i in 0 until headCount) {
            if (!isSameItem(cachedList[i], newList[i])) return true
        }
        // 比较后5个
        for (i in cachedList.size - headCount until cachedList.size) {
            if (!isSameItem(cachedList[i], newList[i])) return true
        }

        return false
    }

    /**
     * Compare if two media items are identical
     */
    private fun isSameItem(old: PlaybackSearchVideoItemInfo, new: PlaybackSearchVideoItemInfo): Boolean {
        // Items count as equal on these four fields alone.
        return old.startTime == new.startTime &&
                old.endTime == new.endTime &&
                old.type == new.type &&
                old.fileId == new.fileId
    }
}

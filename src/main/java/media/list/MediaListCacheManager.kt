package media.list

import java.util.Calendar

/**
 * Keeps recent days of playback media lists per device channel, as the cloud's playback-optimize
 * config allows: off until configure enables it, at most maxDevices channels (least recently used
 * dropped first) and maxDays days each.
 */
object MediaListCacheManager {
    private var enabled = false
    private var maxDevices = 0
    private var maxDays = 0
    private val channelCaches = LinkedHashMap<String, DeviceChannelMediaListCache>(16, 0.75f, true)

    @Synchronized
    fun configure(enable: Boolean, maxDevices: Int, maxDays: Int) {
        this.enabled = enable && maxDevices > 0 && maxDays > 0
        // New limits apply to caches made from now on; the ones kept so far are dropped.
        if (!this.enabled || maxDevices != this.maxDevices || maxDays != this.maxDays) {
            channelCaches.clear()
        }
        this.maxDevices = maxDevices
        this.maxDays = maxDays
    }

    @Synchronized
    fun getCache(deviceId: String, channelId: Int, dayStart: Long): DayMediaList? {
        if (!enabled) return null
        return channelCaches[key(deviceId, channelId)]?.getCache(dayStart)
    }

    @Synchronized
    fun putCache(deviceId: String, channelId: Int, cache: DayMediaList) {
        if (!enabled) return
        val key = key(deviceId, channelId)
        val channelCache = channelCaches[key] ?: DeviceChannelMediaListCache(deviceId, channelId, maxDays).also {
            if (channelCaches.size >= maxDevices) {
                channelCaches.remove(channelCaches.keys.first())
            }
            channelCaches[key] = it
        }
        channelCache.putCache(cache)
    }

    /**
     * A cached list stands for the same search on a card that reads normally; any other card state
     * asks the device again.
     */
    fun isCacheUsable(cache: DayMediaList, sdCardStatus: SdCardStatus, requestParams: MediaListRequestParams): Boolean =
        sdCardStatus == SdCardStatus.NORMAL && cache.requestParams == requestParams

    fun getDayStartMillis(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Whether dayStart is the start of today, whose list can still grow.
     */
    fun isSameDay(dayStart: Long): Boolean = getDayStartMillis(System.currentTimeMillis()) == dayStart

    private fun key(deviceId: String, channelId: Int) = "$deviceId#$channelId"
}

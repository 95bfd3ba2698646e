/*
 * Caches DayMediaList entries by day for one device channel, up to maxSize days, and evicts the
 * least recently used day. Every map access holds the private lock. An access-ordered
 * LinkedHashMap reorders itself even on get, so reads change its structure too.
 */
package media.list

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class DeviceChannelMediaListCache(
    private val deviceId: String,
    private val channelId: Int,
    private val maxSize: Int
) {
    init {
        MethodTrace.enter(7740)
    }

    // Access-ordered, so the first key is the least recently used day
    private val dayCacheMap = LinkedHashMap<Long, DayMediaList>(16, 0.75f, true)
    private val lock = Any()

    init {
        MethodTrace.exit(7740)
    }

    fun getCache(dayKey: Long): DayMediaList? {
        MethodTrace.enter(7749)
        try {
            return synchronized(lock) { dayCacheMap[dayKey] }
        } finally {
            MethodTrace.exit(7749)
        }
    }

    fun putCache(cache: DayMediaList) {
        MethodTrace.enter(7771)
        try {
            synchronized(lock) {
                val dayKey = cache.dayKey
                // Evicts only when a new day is added to a full map, because replacing an existing
                // day keeps the size the same. For example, with maxSize 3 and days A, B, C (A
                // least recently used), putting D removes A.
                if (dayCacheMap.size >= maxSize && !dayCacheMap.containsKey(dayKey)) {
                    val oldestKey = dayCacheMap.keys.first()
                    val removed = dayCacheMap.remove(oldestKey)
                    TPLog.d(TAG, "LRU evict oldest cache: day=$oldestKey, deviceId=$deviceId, channelId=$channelId, size=${removed?.mediaList?.size}")
                }
                dayCacheMap[dayKey] = cache
            }
        } finally {
            MethodTrace.exit(7771)
        }
    }

    fun clear() {
        MethodTrace.enter(7775)
        try {
            synchronized(lock) { dayCacheMap.clear() }
        } finally {
            MethodTrace.exit(7775)
        }
    }

    companion object {
        private const val TAG = "DeviceChannelMediaListCache"
    }
}

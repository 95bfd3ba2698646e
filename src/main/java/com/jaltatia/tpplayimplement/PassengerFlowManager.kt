package com.jaltatia.tpplayimplement

import java.util.TreeMap

/**
 * The passenger-flow counts of the device the chart screens show. An inquiry asks the device (through
 * PassengerFlowNative) for its channels' counts at a timeframe (1: per day, 2: per hour) between two
 * days, in seconds; each bucket's counts (one per statistic: entered, left, passed by) are kept by
 * channel, stream and timeframe, and the chart queries read them back.
 */
class PassengerFlowManager private constructor() {
    private var deviceId = ""
    private val buckets = HashMap<String, TreeMap<Long, LongArray>>()
    private val updateTimes = HashMap<Int, Long>()

    /** A manager handed to another device drops what the previous one answered. */
    fun initialize(devId: String) {
        if (devId != deviceId) {
            deviceId = devId
            buckets.clear()
            updateTimes.clear()
        }
    }

    /** Blocks until the device answers; returns its error code (0: the counts are kept). */
    fun inquirePassengerFlow(channelIds: IntArray, streamType: Int, timeframe: Int, startDay: Long, endDay: Long,
                             fetchLatest: Boolean): Int {
        return PassengerFlowNative.inquire(deviceId, channelIds, streamType, timeframe, startDay, endDay, fetchLatest) {
                channelId, bucketStart, counts ->
            buckets.getOrPut(key(channelId, streamType, timeframe)) { TreeMap() }[bucketStart] = counts
            updateTimes[channelId] = System.currentTimeMillis() / 1000
        }
    }

    /** The counts summed over the buckets from startDay to endDay (endDay -1: the bucket at startDay alone). */
    fun getTotalNumber(channelId: Int, streamType: Int, timeframe: Int, startDay: Long, endDay: Long): LongArray {
        val total = LongArray(STATISTICS)
        range(channelId, streamType, timeframe, startDay, endDay).forEach { counts ->
            counts.forEachIndexed { i, n -> if (i < STATISTICS) total[i] += n }
        }
        return total
    }

    /** The counts per bucket, averaged over the buckets from startDay to endDay that the device answered. */
    fun getAverageNumber(channelId: Int, streamType: Int, timeframe: Int, startDay: Long, endDay: Long): DoubleArray {
        val found = range(channelId, streamType, timeframe, startDay, endDay)
        val total = getTotalNumber(channelId, streamType, timeframe, startDay, endDay)
        return DoubleArray(STATISTICS) { if (found.isEmpty()) 0.0 else total[it].toDouble() / found.size }
    }

    /** When the device last answered for the channel, in seconds (0: never). */
    fun getLastUpdateTime(channelId: Int): Long = updateTimes[channelId] ?: 0L

    /** Whether any bucket of the channel lies on the day that starts at day (seconds). */
    fun hasInfoOnDate(channelId: Int, day: Long): Boolean =
        buckets.filterKeys { it.startsWith("$channelId/") }.values.any { it.subMap(day, day + DAY_SECONDS).isNotEmpty() }

    private fun range(channelId: Int, streamType: Int, timeframe: Int, startDay: Long, endDay: Long): Collection<LongArray> {
        val map = buckets[key(channelId, streamType, timeframe)] ?: return emptyList()
        return if (endDay < 0) listOfNotNull(map[startDay]) else map.subMap(startDay, true, endDay, true).values
    }

    private fun key(channelId: Int, streamType: Int, timeframe: Int) = "$channelId/$streamType/$timeframe"

    companion object {
        private const val STATISTICS = 3
        private const val DAY_SECONDS = 24 * 60 * 60L
        private var manager: PassengerFlowManager? = null

        @JvmStatic
        val instance: PassengerFlowManager
            @Synchronized get() = manager ?: PassengerFlowManager().also { manager = it }

        @JvmStatic
        @Synchronized
        fun clearInstance() {
            manager = null
        }
    }
}

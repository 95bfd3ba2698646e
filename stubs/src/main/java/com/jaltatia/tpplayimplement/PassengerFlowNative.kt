// Stand-in for the camera's passenger-flow query behind PassengerFlowManager: the counts come from the
// device, and no device is here, so every inquiry answers EC_NET_ERROR and reports no bucket.
package com.jaltatia.tpplayimplement

import com.jaltatia.tpnetworkutil.TPNetworkContext

internal object PassengerFlowNative {
    /** Asks the device for its counts; each answered bucket goes to onBucket(channel, bucket start, counts). */
    @Suppress("UNUSED_PARAMETER")
    fun inquire(deviceId: String, channelIds: IntArray, streamType: Int, timeframe: Int, startDay: Long, endDay: Long,
                fetchLatest: Boolean, onBucket: (Int, Long, LongArray) -> Unit): Int = TPNetworkContext.EC_NET_ERROR
}

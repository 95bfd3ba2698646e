package com.jaltatia.tplibcomm.bean

/**
 * The detection region a player reports with its status (status module 131072): the region's
 * centre and size in the device's 0..10000 coordinates, its type, time and channel. The preview
 * reads the centre to place its locator. Written from its callers.
 */
data class PlayerDetectionRegionInfo(
    val centerX: Int,
    val centerY: Int,
    val width: Int,
    val height: Int,
    val regionType: Int,
    val timestamp: Long,
    val channelId: Int
) {
    val regionCenterPointX: Float get() = centerX.toFloat()
    val regionCenterPointY: Float get() = centerY.toFloat()
}

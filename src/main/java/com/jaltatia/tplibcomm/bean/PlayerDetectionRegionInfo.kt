package com.jaltatia.tplibcomm.bean

/**
 * The detection region that a player reports in its status (IPCAppBaseConstants.PlayerAllStatus):
 * the region's centre point, as the preview screens read it, and the rest of the report as given.
 */
data class PlayerDetectionRegionInfo(
    val regionCenterPointX: Float,
    val regionCenterPointY: Float,
    val regionWidth: Int,
    val regionHeight: Int,
    val detectionType: Int,
    val timestamp: Long,
    val channelId: Int
)

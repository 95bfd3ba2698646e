package com.jaltatia.media.common

/**
 * Kind of a SmartData frame: parcel boxes, second-stream detections, or not known.
 */
enum class SmartDataType {
    Unknown,
    ParcelBox,
    SecondStream
}

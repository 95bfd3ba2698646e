package com.jaltatia.tplibcomm.bean

/**
 * Version of the video-optimize configuration the cloud sends (1 or 2).
 */
enum class ConfigVersion {
    V1,
    V2
}

package com.jaltatia.tplibcomm.bean

/**
 * A page the player is left for; key is matched against the page indicators of the cloud's
 * video-optimize config.
 */
enum class VideoOptimizePageIndicator(val key: String) {
    SETTING("setting")
}

package app.res

/**
 * The video code modes a device names in its code_mode setting; the custom one lets the stream's
 * bitrate and quality be set by hand. Written from its callers (only the custom mode is named; its
 * name on the device is a guess).
 */
enum class VideoCodeMode(val value: String) {
    CUSTOM("custom")
}

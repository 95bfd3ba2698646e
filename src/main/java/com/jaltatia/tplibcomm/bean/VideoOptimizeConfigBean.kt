/*
 * Holds video optimisation settings for quick resume, preview and playback, with a raw version
 * number turned into ConfigVersion.
 */
package com.jaltatia.tplibcomm.bean

data class VideoOptimizeConfigBean(
    val version: Int = 1,
    val quickResume: QuickResumeConfigBean? = null,
    val preview: QuickResumePlayModeConfigBean? = null,
    val playback: QuickResumePlayModeConfigBean? = null
) {
    val configVersion: ConfigVersion
        get() {
            // Only 1 and 2 are recognised, and any other number, such as 0 or 3, falls back to V1.
            return when (version) {
                1 -> ConfigVersion.V1
                2 -> ConfigVersion.V2
                else -> ConfigVersion.V1
            }
        }
}

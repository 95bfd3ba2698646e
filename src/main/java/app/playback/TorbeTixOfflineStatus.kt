/*
 * Describes a cell's offline state; NVR and doorbell flags default to false and offline time to
 * null.
 */
package app.playback

data class TorbeTixOfflineStatus(
    val cellIndex: Int,
    val isLocal: Boolean,
    val isNVR: Boolean = false,
    val isDoorbellOffline:Boolean = false,
    val isDoorbellHostOffline:Boolean = false,
    val offlineTime: String? = null
)

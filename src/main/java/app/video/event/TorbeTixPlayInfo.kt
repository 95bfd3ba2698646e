package app.video.event

import app.constants.PlayEntranceType
import java.io.Serializable

/**
 * 播放器切换状态
 */
data class TorbeTixPlayInfo constructor(
    var playMode: PlayMode = PlayMode.INVALID,
    val devicesInfo: TorbeTixDevicesInfo = TorbeTixDevicesInfo(),
    val supportMultiDevice: Boolean = false,
    val entranceType: PlayEntranceType = PlayEntranceType.Home,
    val playKey: String? = null,
    val torbeTixConfig: TorbeTixConfig = TorbeTixConfig()
) : Serializable {
    /** The play mode, in the call form the player's view models use. */
    @JvmName("playModeOf")
    fun getPlayMode(): PlayMode = playMode

    fun getMode(): PlayMode = playMode

    /** The entrance type, which sets the window controller's window layout. */
    fun getWindowType(): PlayEntranceType = entranceType

    /** The key of the page that plays (its source), which scopes the page's view models. */
    fun getSourceKey(): String? = playKey

    fun getPlayConfig(): TorbeTixConfig = torbeTixConfig

    fun isMultiWindow(): Boolean = supportMultiDevice
}

package app.playback.highlight

import base.BaseDevicePlayViewModel

/**
 * The playback page's view model, on the device play pages' base.
 */
open class DevicePlaybackViewModel : BaseDevicePlayViewModel() {
    override fun getPlayerTitle(): String = "playback"
}

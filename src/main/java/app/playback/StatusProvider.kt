/*
 * Reports full-screen state and window info; the live and default-support checks return false by
 * default.
 */
package app.playback

import app.device.DeviceInfo2

interface StatusProvider {

    fun isLiveEnabled(): Boolean = false

    fun isFullScreen(): Boolean

    fun isSupportedByDefault(): Boolean {
        return false
    }


    fun getWindowInfo2(index: Int): DeviceInfo2
}

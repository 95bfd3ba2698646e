/*
 * Exposes whether a single window is shown, plus device info per window index.
 */
package app.playback

import app.device.DeviceInfo2

interface ChannelStateProvider {

    fun isSingleWindowMode(): Boolean

    fun getChannelWindow(windowIndex: Int): DeviceInfo2
}

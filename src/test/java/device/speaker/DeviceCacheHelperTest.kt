/*
 * Checks that `DeviceCacheHelper` keeps playback modes under the device-and-channel pair selected
 * by `setIds`, and that `removePlaybackInfo` drops a device's entries.
 */
package device.speaker

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceCacheHelperTest {
    @Test
    fun playingModesAreKeptPerDeviceChannelAndDroppedWithTheDevice() {
        // Device 7, channel 1 is selected, and the following setters write to that pair.
        DeviceCacheHelper.setIds(7, 1)
        DeviceCacheHelper.setPlaybackMode(true, highlight = true)
        DeviceCacheHelper.setSdCardPlaying(true)

        // Selecting device 7 without a channel shows none of channel 1's modes.
        DeviceCacheHelper.setIds(7)
        assertFalse(DeviceCacheHelper.isPlayingInMode(true))
        assertFalse(DeviceCacheHelper.isSdCardPlaying())

        DeviceCacheHelper.setIds(7, 1)
        // Switching back to channel 1 brings back the highlight playback mode, but not the other
        // mode.
        assertTrue(DeviceCacheHelper.isPlayingInMode(true))
        assertFalse(DeviceCacheHelper.isPlayingInMode(false))
        assertTrue(DeviceCacheHelper.isSdCardPlayingNow())

        // Removing device 7 clears both the highlight and SD card state for the current selection.
        DeviceCacheHelper.removePlaybackInfo(7)
        assertFalse(DeviceCacheHelper.isHighlightPlaying())
        assertFalse(DeviceCacheHelper.isSdCardPlaying())
    }
}

/*
 * Sets up SD-card playback for one device channel, keyed by this view model's instance hash.
 * saveInstanceHash registers the hash with DeviceCacheHelper and fetches the timeline data under
 * it. startSdPlayback then initialises the SD-card device and configures SD-card playback.
 * onCleared removes the channel cache and calls releaseResources, which clears the cached info and
 * the timeline kept under the same hash.
 */
package app.playback.highlight

import app.constants.PlayEntranceType
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import base.BaseDeviceViewModel
import device.speaker.DeviceCacheHelper
import app.playbackrecord.PlayBackRecordType
import tracelog.MethodTrace

class SdCardPlaybackController : BaseDeviceViewModel() {
    override fun saveInstanceHash() {
        MethodTrace.begin(43769)
        super.saveInstanceHash()
        DeviceCacheHelper.setIds(getInstanceHashCode())
        RouterServices.getPlaybackServiceManagerService().getTimelineData(getInstanceHashCode())
        MethodTrace.end(43769)
    }

    fun releaseResources() {
        MethodTrace.begin(43773)
        DeviceCacheHelper.removePlaybackInfo(getInstanceHashCode())
        // Pairs with the timeline taken in saveInstanceHash (getTimelineData), keyed by the same
        // instanceHashCode.
        RouterServices.getPlaybackServiceManagerService().releaseResources(getInstanceHashCode())
        MethodTrace.end(43773)
    }

    fun startSdPlayback(deviceID: String, channelId: Int, channelType: Int, startTime: PlayEntranceType?) {
        MethodTrace.begin(43763)
        PlaybackManager2.initSdCardDevice(
            getInstanceHashCode(),
            deviceID,
            channelId,
            channelType
        )
        PlaybackManager2.configurePlayback(
            entranceType = startTime ?: PlaybackManager2.getViewMode(),
            recordType = PlayBackRecordType.TYPE_SD_CARD,
            isSdCard = true,
            forceRefresh = false
        )
        MethodTrace.end(43763)
    }

    override fun onCleared() {
        MethodTrace.begin(43752)
        // Base cleanup first, then the channel cache, then the hash-keyed resources.
        super.onCleared()
        PlaybackManager2.removeChannelCache(getInstanceHashCode())
        releaseResources()
        MethodTrace.end(43752)
    }
}

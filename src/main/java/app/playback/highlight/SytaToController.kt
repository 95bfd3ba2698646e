/*
 * Sets up cloud playback for one device channel from a caller-given start time, keyed by this view
 * model's instance hash. saveInstanceHash registers the hash and refreshes the file list.
 * startSytaTo initialises the cloud device, stores startTime and configures cloud playback.
 * onCleared removes the channel cache and calls releaseResources to drop the cached playback info
 * and the file list.
 */
package app.playback.highlight

import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import base.BaseDeviceViewModel
import device.speaker.DeviceCacheHelper
import app.playbackrecord.PlayBackRecordType
import tracelog.MethodTrace

class SytaToController : BaseDeviceViewModel() {
    /**
     * Holds -1 until startSytaTo stores the caller's time.
     */
    var startTime: Long = -1

    override fun saveInstanceHash() {
        MethodTrace.begin(38316)
        super.saveInstanceHash()
        DeviceCacheHelper.setIds(getInstanceHashCode())
        // The file list starts afresh for this page (refreshFileList); releaseResources drops its
        // cached events again.
        RouterServices.getFileListService().refreshFileList()
        MethodTrace.end(38316)
    }

    fun releaseResources() {
        MethodTrace.begin(38320)
        DeviceCacheHelper.removePlaybackInfo(getInstanceHashCode())
        RouterServices.getFileListService().releaseResources()
        MethodTrace.end(38320)
    }

    fun startSytaTo(
        cloudDeviceID: String,
        channelId: Int,
        channelType: Int,
        startTime: Long
    ) {
        MethodTrace.begin(38305)
        PlaybackManager2.initCloudDevice(
            getInstanceHashCode(),
            cloudDeviceID,
            channelId,
            channelType
        )
        // Stored before configurePlayback, so the time is already in place when playback is
        // configured.
        this.startTime = startTime
        PlaybackManager2.configurePlayback(
            recordType = PlayBackRecordType.TYPE_CLOUD,
            isCloudStorage = true,
            forceRefresh = false
        )
        MethodTrace.end(38305)
    }

    override fun onCleared() {
        MethodTrace.begin(38287)
        // Base cleanup first, then the channel cache, then the hash-keyed resources.
        super.onCleared()
        PlaybackManager2.removeChannelCache(getInstanceHashCode())
        releaseResources()
        MethodTrace.end(38287)
    }

}

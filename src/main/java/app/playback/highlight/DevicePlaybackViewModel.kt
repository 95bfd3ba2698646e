package app.playback.highlight

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.devicedetail.RouterServices
import base.BaseDevicePlayViewModel
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tplibcomm.bean.EventListItemBean

/**
 * The playback page's view model, on the device play pages' base: where its events come from and
 * how the page was opened (its fragment's arguments), and the collection of an event.
 */
open class DevicePlaybackViewModel : BaseDevicePlayViewModel() {
    override fun getPlayerTitle(): String = "playback"

    /** Cloud-storage or SD-card highlights (the highlight page sets it from its arguments). */
    var highlightSourceType: HighlightSourceType = HighlightSourceType.CLOUD_STORAGE

    /** One channel's page (extra_is_single_channel_page): its current event is the local list's. */
    var singleChannelMode = false

    /** The page is one device's tab of the multi-device highlights (is_multiple_devices_highlight). */
    var timelineReady = false

    /** Plays the first event on opening (extra_is_auto_play). */
    var isTagsLoaded = false

    /** Plays at [lastSeekTime] on opening (extra_is_auto_play_by_timestamp). */
    var isLocked = false

    /** The time (ms) the page was opened at (extra_current_time); -1: none. */
    var lastSeekTime = -1L

    /** A device with more than one stream can switch between them. */
    val isStreamSwitchable: Boolean
        get() = !getDeviceDetail().isSupportSingleStream()

    /** Loading another event waits while the cloud session's current event is collected. */
    open fun isLoadingBlocked(): Boolean =
        RouterServices.getPlaybackServiceManagerService().getEventItem(false)?.isCollected == true

    /** Collects the event, or takes its collection back when it is collected. */
    open fun toggleCollection(eventBean: EventListItemBean?) {
        eventBean ?: return
        if (eventBean.isCollected) deleteEvent(eventBean) else uploadEventVideo(eventBean)
    }

    /** Removes the event's collection from the cloud; the event is uncollected when that succeeds. */
    fun deleteEvent(event: EventListItemBean) {
        RouterServices.getFileListService().removeCloudEvents(viewModelScope, arrayListOf(event.startTime), arrayListOf()) { errorCode ->
            if (errorCode == 0) event.isCollected = false
        }
    }

    /** Collects the event's video (its start to end) to the cloud; the event is collected when that succeeds. */
    fun uploadEventVideo(event: EventListItemBean) {
        RouterServices.getFileListService().submitCollectMessage(viewModelScope, getDeviceId(), getChannelId(),
            event.startTime, event.endTime, 0, null, null, null, object : ResponseCallback<CollectMsgResult> {
                override fun callback(errorCode: Int, data: CollectMsgResult, error: String) {
                    if (errorCode == 0) event.isCollected = true
                }
            })
    }
}

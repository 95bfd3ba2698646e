package devicemessage

import base.BaseDeviceViewModel

/**
 * The device detail page's message tab view model (DeviceMessageFragment's); written so far with
 * what the built callers use: the kinds of event list the tab plays from, which
 * [device.speaker.PlaybackEventManager] looks an event up by. Its base is BaseDevicePlayViewModel's
 * own until that (listed) class builds.
 */
class PlaybackTypes : BaseDeviceViewModel() {

    /** The event list the message tab plays: cloud recordings, pet highlights, time or study miniatures. */
    enum class EventCategory {
        CLOUD_RECORD,
        PET_HIGHLIGHT,
        TIME_MINIATURE,
        STUDY_MINIATURE
    }
}

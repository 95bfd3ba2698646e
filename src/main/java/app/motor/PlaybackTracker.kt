package app.motor

import app.track2.TrackProxy

/** The playback list's usage events, handed to the app's tracker. */
object PlaybackTracker {
    private const val EVENT_PLAYBACK_DEVICE = "playbackEventListDevice"

    /** The list switched to another device channel; [params] name it. */
    fun track(params: Map<String, String>) {
        TrackProxy.instance.trackProactiveEvent(EVENT_PLAYBACK_DEVICE, params)
    }
}

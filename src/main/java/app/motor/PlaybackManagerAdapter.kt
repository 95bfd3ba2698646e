/*
 * Implements PlaybackController by forwarding each call to a PlaybackManager. registerListener
 * builds that manager from the device id, channel, terminal UUID and PlaybackCallback.Unset, and
 * attaches the listener as its event list callback. It must therefore run before any other method,
 * since until then the lateinit fields throw on access. Calling it again replaces the manager
 * without deinitializing the old one.
 */
package app.motor

import app.devicehelper.UiHelper
import app.res.common.PlaybackCallback
import app.res.common.PlaybackController
import app.res.common.PlaybackListener
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.PlaybackManager

class PlaybackManagerAdapter : PlaybackController {
    /**
     * Holds the registered device id; a null id passed to registerListener is stored as an empty
     * string.
     */
    lateinit var deviceID: String
    /**
     * Default channel used by fetchEventList and setEventFilter when their channel array is null.
     */
    var channel: Int = 0
    lateinit var callback: PlaybackListener
    lateinit var playbackManager: PlaybackManager

    override fun release() {
        tracelog.MethodTrace.enter(6042)
        // The manager is deinitialized before its callback is cleared. The field still refers to
        // the same manager afterwards, so later calls reach it until registerListener runs again.
        playbackManager.deInit()
        playbackManager.setFetchEventListCallback(null)
        tracelog.MethodTrace.exit(6042)
    }

    override fun getEventTypeList(channelId: Int): PlaybackEventTypeList {
        tracelog.MethodTrace.enter(5698)
        val eventTypes = playbackManager.getEventTypes(channelId)
        tracelog.MethodTrace.exit(5698)
        return eventTypes
    }

    /**
     * Returns the manager's client id, not the deviceID field.
     */
    override fun getDeviceId(): String {
        tracelog.MethodTrace.enter(5694)
        val clientID = playbackManager.getClientID()
        tracelog.MethodTrace.exit(5694)
        return clientID
    }

    override fun getRecordTimes(channelId: Int): LongArray {
        tracelog.MethodTrace.enter(5700)
        val playbackTime = playbackManager.getPlaybackTime(channelId)
        tracelog.MethodTrace.exit(5700)
        return playbackTime
    }

    /**
     * Returns the manager's getPlaybackVersion result as the callback value.
     */
    override fun getCallback(): PlaybackCallback {
        tracelog.MethodTrace.enter(5699)
        val playbackVersion = playbackManager.getPlaybackVersion()
        tracelog.MethodTrace.exit(5699)
        return playbackVersion
    }

    /**
     * Only cancels the event fetch; the manager is not deinitialized here.
     */
    override fun stop() {
        tracelog.MethodTrace.enter(5708)
        playbackManager.cancelFetchEvent()
        tracelog.MethodTrace.exit(5708)
    }

    override fun registerListener(deviceID: String?, channel: Int, callback: PlaybackListener) {
        tracelog.MethodTrace.enter(5682)
        this.deviceID = deviceID ?: ""
        this.channel = channel
        this.callback = callback
        val companion = PlaybackManager.PlaybackManagerCompanion
        val terminalUuid = UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE)
        val playbackVersion = PlaybackCallback.Unset
        playbackManager = PlaybackManager(this.deviceID, channel, terminalUuid, playbackVersion)
        // The listener is attached right after construction, so the new manager has it before any
        // fetch call.
        playbackManager.setFetchEventListCallback(callback)
        tracelog.MethodTrace.exit(5682)
    }

    /**
     * Changing the filter changes the playback date on the manager; no fetch is started here. No
     * channel list means the registered channel.
     */
    override fun setEventFilter(date: Long, channels: IntArray?) {
        tracelog.MethodTrace.enter(5704)
        playbackManager.changePlaybackDate(date, channels ?: intArrayOf(channel))
        tracelog.MethodTrace.exit(5704)
    }

    override fun getVideoItem(channelId: Int, eventType: Int): PlaybackSearchVideoItemInfo? {
        tracelog.MethodTrace.enter(6034)
        val latestEvent = playbackManager.getLatestEvent(channelId, eventType)
        tracelog.MethodTrace.exit(6034)
        return latestEvent
    }

    /**
     * With channels null, a one-element array of the registered channel is sent, for example [3]
     * for channel 3. The refresh flag is forwarded unchanged.
     */
    override fun fetchEventList(date: Long, channels: IntArray?, refresh: Boolean) {
        tracelog.MethodTrace.enter(5690)
        playbackManager.fetchEventList(date, channels ?: intArrayOf(channel), refresh)
        tracelog.MethodTrace.exit(5690)
    }

    override fun getVideoItemList(channelId: Int, eventType: Int): List<PlaybackSearchVideoItemInfo> {
        tracelog.MethodTrace.enter(5713)
        val eventList = playbackManager.getEventList(channelId, eventType)
        tracelog.MethodTrace.exit(5713)
        return eventList
    }
}

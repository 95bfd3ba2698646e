/*
 * Keeps the message tab's play state in plain fields that callers set and query, and turns
 * requests into events on four shared flows that the tab collects. startPlayingMessage is the hub.
 * It records the message, then emits either a cloud-storage or a device-playback request, chosen
 * by the cloud-video flag, so replaceFavoriteFlag or setFavorite must run first. The three request
 * flows replay their newest event to each new collector. The action flow has no replay, so an
 * action sent while nothing collects is dropped.
 */
package devicemessage

import androidx.lifecycle.viewModelScope
import app.devicedetail.PlaybackManager2
import app.video.event.PlayCloudStorage
import app.video.event.PlayPlayback
import app.video.event.UpdateMsgForPlayEvent
import base.BaseDevicePlayViewModel
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.MessageForPlay
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The device detail page's message tab view model (DeviceMessageFragment's), written from its
 * callers: the message the list selected and the one playing, the tab's play flags, its filters
 * and day, and the play requests it sends to the player (a cloud message plays from cloud storage,
 * any other from the device's playback at the message's time). Also the kinds of event list the
 * tab plays from, which [device.speaker.PlaybackEventManager] looks an event up by.
 */
class PlaybackTypes : BaseDevicePlayViewModel() {

    /** The event list the message tab plays: cloud recordings, pet highlights, time or study miniatures. */
    enum class EventCategory {
        CLOUD_RECORD,
        PET_HIGHLIGHT,
        TIME_MINIATURE,
        STUDY_MINIATURE
    }

    /**
     * No replay and no extra buffer: with no collector an emit is dropped, and with a slow
     * collector the emit suspends inside its launched coroutine rather than in the caller.
     */
    private val actions = MutableSharedFlow<PlayEvent>()
    /**
     * With replay 1, a collector that subscribes later still receives the newest cloud play
     * request first.
     */
    private val cloudPlayEvents = MutableSharedFlow<SingleConsumeEvent<PlayCloudStorage>>(replay = 1)
    /**
     * Exposed through getStopPlayEvents, though it carries the PlayPlayback requests that
     * startPlayingMessage builds.
     */
    private val playbackEvents = MutableSharedFlow<SingleConsumeEvent<PlayPlayback>>(replay = 1)
    /**
     * Fed only by toggleFavorite.
     */
    private val updateMsgEvents = MutableSharedFlow<SingleConsumeEvent<UpdateMsgForPlayEvent>>(replay = 1)

    /**
     * Both selectedMessage and currentMessage are set by startPlayingMessage and cleared by
     * refreshList and initMessageList.
     */
    private var selectedMessage: MessageForPlay? = null
    private var currentMessage: MessageForPlay? = null
    /**
     * Set only when a message with video starts, and kept by initMessageList.
     */
    private var lastPlayedMessage: MessageForPlay? = null
    /**
     * Set by setPendingMessage, consumed by resumePlayback and dropped by stopPlaying.
     */
    private var pendingMessage: MessageForPlay? = null
    private var selectedItem: EventListItemBean? = null

    private var playing = false
    /**
     * Starts true, so isPlayerReady stays false until setStreamStopped(false).
     */
    private var streamStopped = true
    private var needStopPlay = false
    /**
     * True from a video start until stopPlaying or setPlayPending(false); isCloudStorageChecking
     * reads it.
     */
    private var playPending = false
    private var needStopPlayFirst = false
    private var playerActive = false
    private var messageListEmpty = true
    private var lastMessage = false
    private var lastMessagePlayFinish = false
    private var manualClick = false
    private var manualChange = false
    private var manualChangeDate = false
    private var dualStitchingMode = false
    private var collapsed = false
    private var cloudVideo = false
    private var speedChanged = false
    private var speedIndex = 0
    /**
     * -1 means no channel recorded: hasChannelChanged then answers false, and
     * getDeviceInfoForMessage uses the current channel.
     */
    private var messageChannelId = -1

    // The day shown (midnight, local time) and the filters the list applies.
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Stored by reference from applyFilterType, so later changes the caller makes to its array
     * show through here.
     */
    private var eventTypeIds = intArrayOf()
    private var eventSubTypeIds = intArrayOf()

    /**
     * Records the current channel, so hasChannelChanged is false until the channel moves; the
     * cloud flag and the speed are left as they are.
     */
    fun initPlaybackState() {
        playing = false
        streamStopped = true
        needStopPlay = false
        playPending = false
        messageChannelId = getChannelId()
    }

    /**
     * Leaves lastPlayedMessage in place.
     */
    fun initMessageList() {
        selectedMessage = null
        currentMessage = null
        pendingMessage = null
        selectedItem = null
        messageListEmpty = true
    }

    /**
     * A timestamp of 0 or less keeps today. Any other value is cut back to its day's local
     * midnight; for example 15:30:10.250 becomes 00:00:00.000 of the same day.
     */
    fun initTimeRange() {
        val timestamp = getPlaybackTimestamp()
        calendar = Calendar.getInstance().apply {
            if (timestamp > 0) timeInMillis = timestamp
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    // A message that was waiting for the tab plays once the tab is back.
    fun resumePlayback() {
        pendingMessage?.let {
            // Cleared before playing, so a second call does not replay the same message.
            pendingMessage = null
            startPlayingMessage(it)
        }
    }

    fun observeData() {
        updateUiState()
    }

    fun onPageShown() {
        saveInstanceHash()
    }

    fun refreshStatus() {
        sendAction(if (playing) PlayEvent.Loading else PlayEvent.Buffering)
    }

    // -- the messages --

    fun getSelectedMessage(): MessageForPlay? = selectedMessage

    fun getCurrentMessage(): MessageForPlay? = currentMessage

    fun getLastPlayedMessage(): MessageForPlay? = lastPlayedMessage

    fun setPendingMessage(message: MessageForPlay?) {
        pendingMessage = message
    }

    fun setSelectedItem(item: EventListItemBean?) {
        selectedItem = item
    }

    /**
     * No selected item counts as not collected.
     */
    fun isEventCollected(): Boolean = selectedItem?.isCollected == true

    /**
     * Plays a message the list selected: a cloud message from cloud storage, any other from the
     * device's playback at the message's time (seconds). A message without video only stops the
     * player.
     */
    fun startPlayingMessage(message: MessageForPlay) {
        selectedMessage = message
        currentMessage = message
        // A message now exists, so isNoMessageDay turns false.
        messageListEmpty = false
        // Without video the call ends here: no request is emitted, and lastPlayedMessage keeps the
        // earlier video message.
        if (!message.hasRelatedVideo) {
            playing = false
            sendAction(PlayEvent.PlayStatus(PlayerStatus(4)))
            return
        }
        lastPlayedMessage = message
        playing = true
        playPending = true
        // A positive miniatureTimestamp is taken as milliseconds already; otherwise time is
        // seconds, so a time of 3600 gives 3600000.
        val playTime = if (message.miniatureTimestamp > 0) message.miniatureTimestamp else message.time * 1000
        val channelId = getChannelId()
        // The choice follows the cloud-video flag, not the message itself.
        if (isCloudType()) {
            val device = getDeviceDetail()
            // The channel id fills two parameters.
            val param = CloudStoragePlayParamBean(
                getDeviceId(), channelId, channelId, device.isShareFromOthers(), "", playTime
            )
            viewModelScope.launch { cloudPlayEvents.emit(SingleConsumeEvent(PlayCloudStorage(param))) }
        } else {
            // Only the type filter goes with the request; the subtype filter does not.
            val param = PlayBackPlayParamBean(channelID = channelId, eventTypes = eventTypeIds, playTime = playTime)
            viewModelScope.launch { playbackEvents.emit(SingleConsumeEvent(PlayPlayback(param))) }
        }
    }

    // Playing stops: the play state is cleared, the selection stays.
    fun stopPlaying() {
        // Emits nothing; the selection and current message stay.
        playing = false
        playPending = false
        pendingMessage = null
    }

    fun resetPlayback() {
        // The current message wins over the selected one; after refreshList both are null and
        // nothing happens.
        val message = currentMessage ?: selectedMessage ?: return
        startPlayingMessage(message)
    }

    /** A seek target (ms) a second before (previous) or after the current message's time. */
    fun getNeighborMessage(previous: Boolean): Long {
        // Uses message.time rather than miniatureTimestamp; a time of 100 gives 99000 (previous)
        // or 101000 (next), and no current message gives 0.
        val message = currentMessage ?: return 0L
        return if (previous) message.time * 1000 - 1000 else message.time * 1000 + 1000
    }

    fun toggleFavorite(message: MessageForPlay?) {
        message ?: return
        // Flips the flag on the stored item object itself, then emits the message update and sends
        // the changed item; a null message or no item does nothing.
        val item = selectedItem ?: return
        item.isCollected = !item.isCollected
        viewModelScope.launch { updateMsgEvents.emit(SingleConsumeEvent(UpdateMsgForPlayEvent(message))) }
        sendAction(PlayEvent.UpdatePlayingEvent(item))
    }

    fun startDownload() {
        // Nothing happens without a current message.
        val message = currentMessage ?: return
        sendAction(PlayEvent.DownloadVideoState(0))
        sendAction(PlayEvent.MarkMessage(message))
    }

    fun cancelExport() {
        sendAction(PlayEvent.DownloadVideoState(1))
    }

    // -- the play state the player reports --

    fun isPlaying(): Boolean = playing

    fun updatePlayState(isPlaying: Boolean) {
        playing = isPlaying
    }

    fun getCurrentPlayState(): Boolean = playing

    fun setStreamStopped(stopped: Boolean) {
        streamStopped = stopped
        // A stopped stream also clears playing; un-stopping does not set it back.
        if (stopped) playing = false
    }

    fun setNeedStopPlay(need: Boolean) {
        needStopPlay = need
    }

    fun setPlayPending(pending: Boolean) {
        playPending = pending
    }

    fun setNeedStopPlayFirst(need: Boolean) {
        needStopPlayFirst = need
    }

    fun setPlayerActive(active: Boolean) {
        playerActive = active
    }

    /**
     * Needs both an active player and a running stream.
     */
    fun isPlayerReady(): Boolean = playerActive && !streamStopped

    fun setMessageListEmpty(empty: Boolean) {
        messageListEmpty = empty
    }

    fun isEventListEmpty(): Boolean = messageListEmpty

    fun setLastMessage(isLast: Boolean) {
        lastMessage = isLast
    }

    fun setLastMessagePlayFinish(finished: Boolean) {
        lastMessagePlayFinish = finished
    }

    fun setManualClick(manual: Boolean) {
        manualClick = manual
    }

    fun setDualStitchingMode(dualStitching: Boolean) {
        dualStitchingMode = dualStitching
    }

    fun setCollapsed(isCollapsed: Boolean) {
        collapsed = isCollapsed
    }

    /** The last message of the day has played through. */
    fun isPlayFinished(): Boolean = lastMessage && lastMessagePlayFinish

    /** The day has no message at all. */
    fun isNoMessageDay(): Boolean = messageListEmpty && selectedMessage == null

    /**
     * Compares the shown day with today by year and day of year; a shown day of yesterday gives
     * false.
     */
    fun isFirstDay(): Boolean {
        val today = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /** Playing through the messages one after another (the user did not pick this one). */
    fun isInPlayingMode(): Boolean = !manualClick && playing

    fun isAutoPlay(): Boolean = !manualClick

    /**
     * These modes derive from manualClick and the last-message flags; for example, a manual pick
     * of the last message is single-play mode.
     */
    fun isAutoPlayNextMode(): Boolean = !manualClick && !lastMessage

    fun isSequentialPlayMode(): Boolean = !manualClick && !lastMessagePlayFinish

    fun isSinglePlayMode(): Boolean = manualClick && lastMessage

    fun hasCallPlay(): Boolean = needStopPlayFirst

    /**
     * True for a time-miniature message played from the device rather than the cloud.
     */
    fun isSytaToBlocked(): Boolean = currentMessage?.isTimeMiniatureMessage == true && !isCloudType()

    /**
     * A null selection counts as having no video.
     */
    fun hasNoVideo(): Boolean = selectedMessage?.hasRelatedVideo != true

    fun isVideoUnsupported(): Boolean = selectedMessage?.isSDErrorMessage == true

    /**
     * True while a cloud request waits for its stream to start; isSeekEnabledNow blocks seeking
     * then.
     */
    fun isCloudStorageChecking(): Boolean = playPending && isCloudType() && streamStopped

    fun hasCloudStorageService(): Boolean = isCloudStorageActive()

    fun isSdcardMessageMode(): Boolean = !isCloudType()

    fun isSpecialSdCardVideo(): Boolean = selectedMessage?.let { it.isTimelapse || it.isVideoMessage } == true

    fun isSpecialLayoutNeeded(): Boolean = dualStitchingMode || collapsed

    fun isMultiSensorSync(): Boolean = getDeviceDetail().isSupportMultiSensorSyncPlay()

    fun isHeaderVisible(): Boolean = !isPlaybackMode()

    fun isSeekEnabledNow(): Boolean = playing && !isCloudStorageChecking()

    /**
     * devTime is taken as seconds and returned in ms; a devTime of 0 or less, or no current
     * message, gives -1.
     */
    fun getEndTimeMillis(): Long {
        val message = currentMessage ?: return -1L
        return if (message.devTime > 0) message.devTime * 1000 else -1L
    }

    // -- cloud video (the flag the play mode's change writes) and speed --

    fun isCloudType(): Boolean = cloudVideo

    /** Sets the cloud-video flag and answers its previous value. */
    fun replaceFavoriteFlag(isCloudVideo: Boolean): Boolean {
        val old = cloudVideo
        cloudVideo = isCloudVideo
        return old
    }

    fun setFavorite(isCloudVideo: Boolean) {
        cloudVideo = isCloudVideo
    }

    /**
     * Cloud video offers four speeds and device playback five, so the highest valid index is 3 or
     * 4.
     */
    fun getSpeedList(): IntArray = if (cloudVideo) intArrayOf(1, 2, 4, 8) else intArrayOf(1, 2, 4, 8, 16)

    fun getSpeedIndex(): Int = speedIndex

    fun setSpeedIndex(index: Int) {
        // Clamped against the list for the current flag; for example, 7 on cloud video becomes 3
        // and -2 becomes 0.
        speedIndex = index.coerceIn(0, getSpeedList().size - 1)
    }

    fun setSpeedChanged(changed: Boolean) {
        speedChanged = changed
    }

    fun isSpeedChanged(): Boolean = speedChanged

    // -- the list's day, channel and filters --

    fun setManualChangeDate(manual: Boolean) {
        manualChangeDate = manual
    }

    fun updateCalendar(day: Calendar) {
        // A copy, so later changes to the caller's calendar do not move the tab's day.
        calendar = day.clone() as Calendar
    }

    fun refreshList() {
        selectedMessage = null
        currentMessage = null
        // StopPlay is sent only while the date-change flag is set; the flag stays set until
        // setManualChangeDate(false).
        if (manualChangeDate) sendAction(PlayEvent.StopPlay(true))
    }

    fun setManualChange(manual: Boolean) {
        manualChange = manual
    }

    fun applyFilterType(types: IntArray) {
        eventTypeIds = types
        // The filter is stored in every case; the stop action goes out only for a manual change.
        if (manualChange) sendAction(PlayEvent.StopPlay(true))
    }

    fun applyFilterSubType(subTypes: IntArray) {
        eventSubTypeIds = subTypes
        if (manualChange) sendAction(PlayEvent.StopPlay(true))
    }

    fun resetFilter() {
        // Back to empty arrays, the same as at construction.
        eventTypeIds = intArrayOf()
        eventSubTypeIds = intArrayOf()
    }

    fun getEventTypeIds(): IntArray = eventTypeIds

    fun getEventSubTypeIds(): IntArray = eventSubTypeIds

    fun setChannelId(channelId: Int) {
        messageChannelId = channelId
    }

    /**
     * For example, a recorded 0 against a current 1 gives true; a recorded -1 always gives false.
     */
    fun hasChannelChanged(): Boolean = messageChannelId != -1 && messageChannelId != getChannelId()

    fun getPlaybackTimestamp(): Long = PlaybackManager2.getPlaybackTimestamp()

    fun getDeviceInfo(): DeviceForDetail = getDeviceDetail()

    fun getDeviceInfoForMessage(): DeviceBeanForMessageSelect {
        val device = getDeviceDetail()
        val channelId = if (messageChannelId != -1) messageChannelId else getChannelId()
        // A null MAC is sent as an empty string.
        return DeviceBeanForMessageSelect(getDeviceId(), channelId, device.getDeviceID(), device.getMac() ?: "")
    }

    // -- the flows the tab collects --

    fun getPlaybackStateFlow(): SharedFlow<PlayEvent> = actions

    fun getCloudPlayEvents(): SharedFlow<SingleConsumeEvent<PlayCloudStorage>> = cloudPlayEvents

    fun getStopPlayEvents(): SharedFlow<SingleConsumeEvent<PlayPlayback>> = playbackEvents

    fun getUpdateMsgEvents(): SharedFlow<SingleConsumeEvent<UpdateMsgForPlayEvent>> = updateMsgEvents

    private fun sendAction(action: PlayEvent) {
        // Each action is emitted from its own coroutine.
        viewModelScope.launch { actions.emit(action) }
    }
}

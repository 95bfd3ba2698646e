/*
 * Plays one cloud-storage event on a detail screen and shows player state, playback position and
 * tags through LiveData, while two GIF decoders sized to the screen width publish decoded frames
 * into the inherited gifData. `initPlayer` must run before any playback call, because every
 * playback method returns early while `player` is null. The player reports back through the
 * `OnVideoChangeListener` overrides, which push the video view, status and progress into LiveData.
 * The event-delegate overrides answer the player's lookups from the single stored `event`. The
 * index and display helpers forward to `DalraNiaManager`, and `onCleared` releases the player.
 */
package app.dalrania

import android.content.Context
import android.graphics.Point
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.decode.GifDecodeListener
import app.decode.GifDecoder
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCMediaPlayer.IPCCloudStorageEventDelegate
import com.jaltatia.tplibcomm.player.IPCMediaPlayer.OnVideoChangeListener
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DalraNiaManager

class DalraNiaDetailViewModel : DalraNiaViewModel(), OnVideoChangeListener, IPCCloudStorageEventDelegate {
    init {
        MethodTrace.enter(63279)
        // Both decoders share this listener, and it launches in viewModelScope so that gifData is
        // set on the main dispatcher, as LiveData.value requires.
        val listener = object : GifDecodeListener {
            override fun onGifDecodeFinish(bean: GifDecodeBean) {
                viewModelScope.launch {
                    gifData.value = bean
                }
            }
        }
        // Width and height are both taken from index 0 of the screen size, so decoded frames are
        // square with the screen width as their side.
        val screenWidth = TPScreenUtils.getScreenSize(BaseApplication.getInstance())[0]
        val dataDecoder = GifDecoder(normalQueue, listener, false)
        dataDecoder.width = screenWidth
        dataDecoder.height = screenWidth
        dataDecoder.start(viewModelScope)
        setDataRequest(dataDecoder)

        // This decoder differs from the one above only in its queue and the boolean flag, and both
        // are started in viewModelScope so they stop when the ViewModel is cleared.
        val refreshDecoder = GifDecoder(priorityQueue, listener, true)
        refreshDecoder.width = screenWidth
        refreshDecoder.height = screenWidth
        refreshDecoder.start(viewModelScope)

        setRefreshRequest(refreshDecoder)
        MethodTrace.exit(63279)
    }

    private val videoViewLiveData: MutableLiveData<TPTextureGLRenderView> = MutableLiveData()
    private val playerStatusLiveData: MutableLiveData<PlayerAllStatus> = MutableLiveData()
    private val timeStampLiveData = MutableLiveData<Long>()
    private val progressLiveData = MutableLiveData<Float>()
    private val pauseLiveData = MutableLiveData(false)
    private val tagsLiveData = MutableLiveData<ArrayList<DalraNiaTagInfo>>()
    /**
     * Stays null until initPlayer and again after onCleared.
     */
    private var player: IPCMediaPlayer? = null
    /**
     * Set by playEvent or selectEvent, and it is the only event the delegate overrides ever
     * return.
     */
    private var event: DalraNiaEvent? = null
    /**
     * Computed in playEvent and reused by startStoragePlay when playback is restarted from the
     * stored timestamp.
     */
    private var hasAudio = false
    /**
     * While true, onVideoProgressUpdate drops incoming positions, so neither progress nor the
     * stored timestamp changes.
     */
    var isSeeking = false

    /**
     * Each getter hands out its mutable LiveData typed as read-only LiveData.
     */
    fun getVideoView(): LiveData<TPTextureGLRenderView> {
        val videoView = videoViewLiveData
        return videoView
    }

    fun getPlayerStatus(): LiveData<PlayerAllStatus> {
        val playerStatus = playerStatusLiveData
        return playerStatus
    }

    fun getPauseStatus(): LiveData<Boolean> {
        val pauseStatus = pauseLiveData
        return pauseStatus
    }

    fun getTagsData(): LiveData<ArrayList<DalraNiaTagInfo>> {
        val tagsData = tagsLiveData
        return tagsData
    }

    fun getProgress(): LiveData<Float> {
        val progress = progressLiveData
        return progress
    }

    fun initPlayer(context: Context) {
        MethodTrace.enter(63301)
        player = IPCMediaPlayer(context, "", -1, false, 0)
        // Registers this ViewModel so that the video-view, status and progress callbacks below
        // reach it.
        player!!.setVideoViewChangeListener(this)
        MethodTrace.exit(63301)
    }

    /**
     * With a null event it returns true. Otherwise it asks deviceService for the cloud device
     * matching the event's deviceID and channelID.
     */
    fun hasAudioPermission(dalraNiaEvent: DalraNiaEvent?): Boolean {
        MethodTrace.enter(63295)
        if (dalraNiaEvent != null) {
            val deviceHasAudioPermission = deviceService.getCloudDeviceForList(
                dalraNiaEvent.deviceID, dalraNiaEvent.channelID, 0
            ).isDeviceHasAudioPermission
            MethodTrace.exit(63295)
            return deviceHasAudioPermission
        }
        MethodTrace.exit(63295)
        return true
    }

    /**
     * The branch is chosen by the last reported channelStatus: 2 pauses and 3 resumes. Any other
     * value, including no status reported yet, restarts from the stored timestamp, and only if the
     * player is stopped.
     */
    fun togglePlayPause() {
        MethodTrace.enter(63325)

        if (player == null) {
            MethodTrace.exit(63325)
            return
        }
        if (playerStatusLiveData.value?.channelStatus == 2) {
            player?.playPause()
        } else if (playerStatusLiveData.value?.channelStatus == 3) {
            player?.playResume()
        } else {
            if (player?.isInStopStatus() == true) {
                playFromProgress()
            }
        }
        MethodTrace.exit(63325)
    }

    fun playFromProgress() {
        MethodTrace.enter(63341)
        // Falls back to timestamp 0 when no position or event has been recorded yet.
        startStoragePlay(timeStampLiveData.value ?: 0L)
        MethodTrace.exit(63341)
    }

    fun seekToPercent(percent: Int) {
        MethodTrace.enter(63337)
        val evt = event
        if (evt != null) {
            // Worked example: with startTimeStamp 1000, duration 60000 and percent 50, this gives
            // 1000 + 60000*50/100 = 31000. A stopped player is started at that time, and a running
            // one is seeked to it.
            val seekTime = evt.startTimeStamp + evt.duration * percent / 100
            if (player?.isInStopStatus() == true) {
                startStoragePlay(seekTime)
            } else {
                player?.playSeek(seekTime)
            }
        }
        MethodTrace.exit(63337)
    }

    fun startStoragePlay(timeStamp: Long) {
        MethodTrace.enter(63389)
        if (player == null) {
            MethodTrace.exit(63389)
            return
        }

        // Starts playback only from a stopped state, so a call on a running player does nothing.
        // With no event, needCover falls back to false and the AV sync mode to 1.
        if (player?.isInStopStatus() == true) {
            player?.startCloudStoragePlay(
                IPCPlayerManager.getDalraNiaEventDelegate(this),
                timeStamp,
                1,
                1,
                true,
                2,
                hasAudio,
                event?.needCover == true,
                event?.eventAVSyncMode ?: 1
            )
        }
        MethodTrace.exit(63389)
    }

    fun playEvent(event: DalraNiaEvent) {
        MethodTrace.enter(63310)
        // The event is stored before the null-player check, so the lookups and selectEvent-style
        // restarts still see it even if playback cannot start.
        this.event = event
        if (player == null) {
            MethodTrace.exit(63310)
            return
        }
        // Any running playback is stopped first, so the new event always starts from a stopped
        // player.
        if (player?.isInStopStatus() == false) {
            player?.stopCloudStoragePlay()
        }

        // The audio permission is re-evaluated for each new event before playback starts.
        hasAudio = hasAudioPermission(event)
        player?.startCloudStoragePlay(
            IPCPlayerManager.getDalraNiaEventDelegate(this),
            event.startTimeStamp,
            1,
            1,
            true,
            2,
            hasAudio,
            event.needCover == true,
            event.eventAVSyncMode
        )
        MethodTrace.exit(63310)
    }

    fun stopPlay() {
        MethodTrace.enter(63315)
        if (player == null) {
            MethodTrace.exit(63315)
            return
        }
        if (player?.isInStopStatus() == false) {
            player?.stopCloudStoragePlay()
        }
        MethodTrace.exit(63315)
    }

    override fun onVideoViewAdd(
        textureView: TPTextureGLRenderView,
        player: IPCMediaPlayer
    ) {
        MethodTrace.enter(63393)
        // The texture view is published through viewModelScope so that the LiveData is set on the
        // main dispatcher.
        viewModelScope.launch {
            videoViewLiveData.value = textureView
        }

        MethodTrace.exit(63393)
    }

    override fun onVideoViewRemove() {
    }

    override fun onMapViewAdd(view: RobotMapView, player: IPCMediaPlayer) {
        MethodTrace.enter(63396)
        MethodTrace.exit(63396)
    }

    override fun onRecording(playerStatus: PlayerAllStatus) {
        MethodTrace.enter(63414)
        playerStatusLiveData.value = playerStatus
        MethodTrace.exit(63414)
    }

    override fun onVolumeChange(playerStatus: PlayerAllStatus) {
        MethodTrace.enter(63412)
        playerStatusLiveData.value = playerStatus
        MethodTrace.exit(63412)
    }

    /**
     * Every status is published. Statuses 4 and 6 additionally rewind the stored timestamp to the
     * event start, pause the player and mark it paused, so the next playFromProgress begins at the
     * event start.
     */
    override fun updateStatus(playerStatus: PlayerAllStatus) {
        MethodTrace.enter(63428)
        playerStatusLiveData.value = playerStatus
        val status = playerStatus.channelStatus
        if (status == 4 || status == 6) {
            timeStampLiveData.value = event?.startTimeStamp
            player?.playPause()
            pauseLiveData.value = true
        }
        MethodTrace.exit(63428)
    }

    /**
     * Selects an event without starting playback, resetting the stored timestamp so that a later
     * playFromProgress starts at its beginning.
     */
    fun selectEvent(event: DalraNiaEvent) {
        MethodTrace.enter(63346)
        this.event = event
        timeStampLiveData.value = event.startTimeStamp
        MethodTrace.exit(63346)
    }

    override fun onDataReceived() {
    }

    override fun getEventByTimeStamp(
        timestamp: Long,
        isStop: Boolean
    ): CloudStorageEvent? {
        MethodTrace.enter(63435)
        // Matches only an exact start timestamp, and isStop is not consulted.
        val ret = if (event != null && timestamp == event!!.startTimeStamp) {
            event
        } else {
            null
        }
        MethodTrace.exit(63435)
        return ret
    }

    override fun getEvent(timeStamp: Long): CloudStorageEvent? {
        // Returns the stored event whatever timestamp is asked for.
        return event
    }

    override fun getEventNext(index: Int, timeStamp: Long): CloudStorageEvent? {
        // A negative index yields the stored event, and any other index yields null, so there is
        // never a following event.
        if (index < 0) {
            return event
        }
        return null
    }

    override fun onVideoProgressUpdate(timeStamp: Long) {
        MethodTrace.enter(63408)
        if (!isSeeking) {
            val evt = event
            if (evt != null) {
                // The subtraction is converted to Float before scaling, so the division is not
                // integer division. Worked example: timestamp 31000, start 1000 and duration 60000
                // give 30000*100/60000 = 50.0.
                progressLiveData.value =
                    (timeStamp - evt.startTimeStamp).toFloat() * 100L / evt.duration
            }
            timeStampLiveData.value = timeStamp
        }
        MethodTrace.exit(63408)
    }

    override fun onRestartPlay() {
        MethodTrace.enter(63409)
        // Resumes from the last position recorded by progress updates or status handling.
        playFromProgress()
        MethodTrace.exit(63409)
    }

    fun allowCellularPlay() {
        MethodTrace.enter(63438)
        player?.allowCellularPlay()
        MethodTrace.exit(63438)
    }

    fun getDalraNiaEventAt(flatIndex: Int): DalraNiaEvent {
        MethodTrace.enter(63439)
        val dalraNiaEventAt =
            DalraNiaManager.getEventAt(flatIndex)
        MethodTrace.exit(63439)
        return dalraNiaEventAt
    }

    /**
     * Callers treat the first two entries as group and child indexes, as loadTags does.
     */
    fun getTimeIndexes(index: Int): IntArray {
        MethodTrace.enter(63460)
        val timeIndexes = DalraNiaManager.locateEventPosition(index)
        MethodTrace.exit(63460)
        return timeIndexes
    }

    fun getDisplayRatio(
        groupIndex: Int,
        childIndex: Int
    ): Float {
        MethodTrace.enter(63455)
        // Converts the group and child indexes to a flat index, then reads the event at that
        // position. The helpers below follow the same path for other fields.
        val disPlayRatio =
            DalraNiaManager.getEventAt(DalraNiaManager.getFlatIndex(groupIndex, childIndex)).disPlayRatio
        MethodTrace.exit(63455)
        return disPlayRatio
    }

    fun getRatioText(
        groupIndex: Int,
        childIndex: Int
    ): String {
        MethodTrace.enter(63461)
        val imagePathAt = DalraNiaManager.getImagePathAt(groupIndex, childIndex)
        MethodTrace.exit(63461)
        return imagePathAt
    }

    fun getRatioType(
        groupIndex: Int,
        childIndex: Int
    ): Int {
        MethodTrace.enter(63457)
        val flatIndex =
            DalraNiaManager.getFlatIndex(groupIndex, childIndex)
        MethodTrace.exit(63457)
        return flatIndex
    }

    fun supportsFishEye(
        groupIndex: Int,
        childIndex: Int
    ): Boolean {
        MethodTrace.enter(63444)
        val isSupportFishEye =
            DalraNiaManager.getEventAt(DalraNiaManager.getFlatIndex(groupIndex, childIndex)).isSupportFishEye
        MethodTrace.exit(63444)
        return isSupportFishEye
    }

    fun supportsOnly4To3Ratio(
        groupIndex: Int,
        childIndex: Int
    ): Boolean {
        MethodTrace.enter(63449)
        val isOnlySupport4To3Ratio =
            DalraNiaManager.getEventAt(DalraNiaManager.getFlatIndex(groupIndex, childIndex)).isOnlySupport4To3Ratio
        MethodTrace.exit(63449)
        return isOnlySupport4To3Ratio
    }

    fun supportsDualStitch(
        groupIndex: Int,
        childIndex: Int
    ): Boolean {
        MethodTrace.enter(63446)
        val isSupportDualStitch =
            DalraNiaManager.getEventAt(DalraNiaManager.getFlatIndex(groupIndex, childIndex)).isSupportDualStitch
        MethodTrace.exit(63446)
        return isSupportDualStitch
    }

    fun supportsStream9To16Ratio(
        groupIndex: Int,
        childIndex: Int
    ): Boolean {
        MethodTrace.enter(63451)
        val isStream9To16Ratio =
            DalraNiaManager.getEventAt(DalraNiaManager.getFlatIndex(groupIndex, childIndex))
                .isStream9To16Ratio
        MethodTrace.exit(63451)
        return isStream9To16Ratio
    }

    fun fetchPointData(
        item: Point,
        callback: ResponseCallback<ArrayList<Int>>
    ) {
        MethodTrace.enter(63465)
        // The single point is wrapped in a list and passed to the manager along with
        // viewModelScope, and the result arrives through callback.
        val list = ArrayList<Point>().apply {
            add(item)
        }

        DalraNiaManager.deleteSelectedEvents(
            list,
            viewModelScope,
            callback
        )
        MethodTrace.exit(63465)
    }

    override fun onCleared() {
        MethodTrace.enter(63289)
        super.onCleared()
        // The player is released before its listener is cleared, and the field is then nulled so
        // that later calls return early.
        player?.release()
        player?.setVideoViewChangeListener(null)
        player = null
        MethodTrace.exit(63289)
    }

    fun loadTags(flatIndex: Int) {
        MethodTrace.enter(63374)
        val indexes = getTimeIndexes(flatIndex)
        // Does nothing unless at least a group and a child index come back.
        if (indexes.size > 1) {
            val tags = DalraNiaManager.getGroupedEventAt(
                indexes[0],
                indexes[1]
            )
            val selected = arrayListOf<DalraNiaTagInfo>()
            // Tags are collected in the order of the event's tag IDs. IDs with no matching tag
            // info are skipped, and a repeated ID is added once per occurrence.
            for (tagId in tags.tags) {
                DalraNiaManager.getTagInfos().find { it.tagId == tagId }?.let {
                    selected.add(it)
                }
            }
            tagsLiveData.value = selected
        }
        MethodTrace.exit(63374)
    }

    companion object {
        /**
         * Runs only the trace calls when the class is first loaded.
         */
        init {
            MethodTrace.enter(63472)
            MethodTrace.exit(63472)
        }
    }
}

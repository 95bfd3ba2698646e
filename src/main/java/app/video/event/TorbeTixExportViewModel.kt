/*
 * Relays events between the TorbeTix player cells and the screens around them, and keeps the
 * latest main-player status plus main and sub stream play states. Callers use the notify and send
 * methods, each of which launches a coroutine on viewModelScope and emits into a private flow that
 * is exposed read-only. Outgoing cell events first pass through handleCellEvent, which updates the
 * play states that isPlayingOrLoading reads. Status setters change the held playerStatus object in
 * place and then republish it through updateExportPlayerStatus.
 */
package app.video.event

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * TorbeTixExportViewModel provides a central unit to connect TorbeTix to the export related actions.
 */
class TorbeTixExportViewModel(tag: String? = null) : BaseUiViewModel() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the second init block bracket every field initialization below.
     */
    init {
        MethodTrace.enter(40053)
    }

    /**
     * The setters below change this same instance in place and pass it back to
     * updateExportPlayerStatus, so anyone holding the reference sees changes before the flow
     * emits.
     */
    var playerStatus = TorbeTixExportPlayerStatus()
        private set

    /**
     * Written only by handleCellEvent and by going to the background; read by isPlayingOrLoading.
     */
    private var mainPlayState = PlayState.stopped
    var subPlayState = PlayState.stopped
        private set

    // 发给 TorbeTix 的播放器事件
    private val _torbeTixEvents = MutableSharedFlow<PlayerEvent>()
    /**
     * Has no replay and no buffer, so an event sent while nothing collects is dropped.
     */
    val torbeTixEvents: SharedFlow<PlayerEvent> get() = _torbeTixEvents

    // 监听视频播放器所在的 fragment 是否位于前台或者切到后台
    private var _foregroundState =
        MutableStateFlow(TorbeTixForegroundState(false, VideoOptimizeSwitchType.NONE, null))
    /**
     * Starts as not in the foreground with switch type NONE and no page indicator.
     */
    val foregroundState: StateFlow<TorbeTixForegroundState> get() = _foregroundState

    // 宫格视图下是否处于沉浸模式
    private var _immersiveState = MutableStateFlow(false)
    val immersiveState: StateFlow<Boolean> get() = _immersiveState

    /**
     * With replay = 1, a collector that subscribes after the notify call still gets the most
     * recent event, and later collectors get that same wrapper again.
     */
    private var _stopPlayEvents = MutableSharedFlow<SingleConsumeEvent<StopPlayEvent>>(replay = 1)
    val stopPlayEvents: SharedFlow<SingleConsumeEvent<StopPlayEvent>> get() = _stopPlayEvents

    private var _clearPlayParamEvents =
        MutableSharedFlow<SingleConsumeEvent<SingletonHolder>>(replay = 1)
    val clearPlayParamEvents: SharedFlow<SingleConsumeEvent<SingletonHolder>> get() = _clearPlayParamEvents

    private var _playCloudStorageEvents =
        MutableSharedFlow<SingleConsumeEvent<PlayCloudStorage>>(replay = 1)
    val playCloudStorageEvents: SharedFlow<SingleConsumeEvent<PlayCloudStorage>> get() = _playCloudStorageEvents

    private var _playPlaybackEvents =
        MutableSharedFlow<SingleConsumeEvent<PlayPlayback>>(replay = 1)
    val playPlaybackEvents: SharedFlow<SingleConsumeEvent<PlayPlayback>> get() = _playPlaybackEvents

    // 收到音视频通话相关事件
    private var _videoCallEventState = MutableStateFlow<VideoCallEvent?>(null)
    /**
     * A StateFlow keeps only the latest call event, so a slow collector can miss values that were
     * quickly replaced.
     */
    val videoCallEventState: StateFlow<VideoCallEvent?> get() = _videoCallEventState

    // 收到消息回放通知下来
    private var _msgForPlayEvents =
        MutableSharedFlow<SingleConsumeEvent<UpdateMsgForPlayEvent>>(replay = 1)
    val msgForPlayEvents: SharedFlow<SingleConsumeEvent<UpdateMsgForPlayEvent>> get() = _msgForPlayEvents

    // TorbeTix 向外发送的事件
    private val _cellEvents = MutableSharedFlow<UiEvent>()
    val cellEvents: SharedFlow<UiEvent> get() = _cellEvents

    // 播放器状态变化事件
    private var _playerStatusEvents = MutableSharedFlow<TorbeTixExportPlayerStatus>()
    /**
     * Has no replay, so a late subscriber should read playerStatus directly for the current value.
     */
    val playerStatusEvents: SharedFlow<TorbeTixExportPlayerStatus> get() = _playerStatusEvents

    init {
        MethodTrace.exit(40053)
    }

    /**
     * 主流子流是否处于播放或者加载中
     */
    fun isPlayingOrLoading(): Boolean {
        // Either stream is enough: for example, main stopped and sub loading returns true.
        val playStates = listOf(PlayState.playing, PlayState.loading)
        return (mainPlayState in playStates || subPlayState in playStates)
    }

    /**
     * 主流播放器是否在播放或者暂停状态
     */
    fun isPlayerBusy(): Boolean {
        MethodTrace.enter(40214)
        // Reads the main player's status only; subPlayState is not considered.
        val result = playerStatus.isPlaying || playerStatus.isPaused
        MethodTrace.exit(40214)
        return result
    }

    /**
     * 主流播放器是否在播放中且镜头打开
     */
    fun isPlayerActive(): Boolean {
        MethodTrace.enter(40211)
        // A status that is playing but has isLensMasking set returns false.
        val result = playerStatus.isPlaying && !playerStatus.isLensMasking
        MethodTrace.exit(40211)
        return result
    }

    /**
     * 播放器是否正在进行唤醒或者休眠
     */
    fun isExporting(): Boolean {
        MethodTrace.enter(40224)
        // Reads the same held status object that the setters update.
        val result = playerStatus.isWakingUp || playerStatus.isSleep
        MethodTrace.exit(40224)
        return result
    }

    /**
     * 设置播放区域是否被隐藏掉了
     *
     * @param isLensMasking [Boolean] true 表示被隐藏，false 表示被显示
     */
    fun setPlayerVisible(isLensMasking: Boolean) {
        MethodTrace.enter(40175)
        // Passing true marks the play area as hidden, as the KDoc above describes.
        playerStatus.isLensMasking = isLensMasking
        updateExportPlayerStatus(playerStatus)
        MethodTrace.exit(40175)
    }

    /**
     * 设置播放器的窗口状态
     *
     * @param isSingleWindow [Boolean] true 表示单屏播放，false 表示多屏播放
     * @param isSingleMainCell [Boolean] true 表示当前播放的界面是主流播放器所在的cell
     */
    fun setPlayerFlags(isSingleWindow: Boolean, isSingleMainCell: Boolean) {
        MethodTrace.enter(40181)
        // Both flags are set before a single publish, so collectors get one combined update
        // instead of two.
        playerStatus.isSingleWindow = isSingleWindow
        playerStatus.isSingleMainCell = isSingleMainCell
        updateExportPlayerStatus(playerStatus)
        MethodTrace.exit(40181)
    }

    /**
     * 手动通知清除视频播放参数
     *
     * @param event [SingleConsumeEvent] 手动通知清除播放参数
     */
    fun notifyClearPlayParamManually(event: SingleConsumeEvent<SingletonHolder>) {
        MethodTrace.enter(40115)
        // emit suspends, so it runs in a coroutine, and this method returns before the event has
        // been emitted.
        viewModelScope.launch {
            _clearPlayParamEvents.emit(event)
        }
        MethodTrace.exit(40115)
    }

    /**
     * 播放云储存
     *
     * @param event [SingleConsumeEvent] 播放云储存通知
     */
    fun notifyPlayCloudStorage(event: SingleConsumeEvent<PlayCloudStorage>) {
        MethodTrace.enter(40128)
        viewModelScope.launch {
            _playCloudStorageEvents.emit(event)
        }
        MethodTrace.exit(40128)
    }

    /**
     * 播放回放
     *
     * @param event [SingleConsumeEvent] 播放回放通知
     */
    fun notifyPlayPlayback(event: SingleConsumeEvent<PlayPlayback>) {
        MethodTrace.enter(40141)
        viewModelScope.launch {
            _playPlaybackEvents.emit(event)
        }
        MethodTrace.exit(40141)
    }

    /**
     * 停止播放
     *
     * @param event [SingleConsumeEvent] 停止播放通知
     */
    fun notifyStopPlay(event: SingleConsumeEvent<StopPlayEvent>) {
        MethodTrace.enter(40108)
        viewModelScope.launch {
            _stopPlayEvents.emit(event)
        }
        MethodTrace.exit(40108)
    }

    /**
     * 通知当前视频的 Fragment 处于前台还是后台
     *
     * @param isForeground [Boolean] true 表示显示在前台, false 表示在后台
     * @param switchType [VideoOptimizeSwitchType] 切换类型，默认 [VideoOptimizeSwitchType.NONE]
     * @param pageIndicator [VideoOptimizePageIndicator] 切换页面时使用，其它情况传入 null
     */
    fun notifyTorbeTixIsForeground(
        isForeground: Boolean,
        switchType: VideoOptimizeSwitchType = VideoOptimizeSwitchType.NONE,
        pageIndicator: VideoOptimizePageIndicator? = null,
    ) {
        MethodTrace.enter(40100)
        viewModelScope.launch {
            _foregroundState.emit(TorbeTixForegroundState(isForeground, switchType, pageIndicator))
            // 进入后台时主流与子流均视为已停止
            if (!isForeground) {
                // These states are not restored on return to the foreground; they stay stopped
                // until a later UpdateMicrophoneStatus event arrives.
                mainPlayState = PlayState.stopped
                subPlayState = PlayState.stopped
            }
        }
        MethodTrace.exit(40100)
    }

    /**
     * 宫格视图下，沉浸模式
     *
     * @param isImmersive [Boolean] true 表示沉浸模式, false 为普通模式
     */
    fun notifyTorbeTixIsImmersive(isImmersive: Boolean) {
        MethodTrace.enter(40221)
        viewModelScope.launch {
            // StateFlow skips a value equal to the current one, so repeating the same flag does
            // not notify collectors.
            _immersiveState.emit(isImmersive)
        }
        MethodTrace.exit(40221)
    }

    fun sendEventFromTorbeTix(event: UiEvent) {
        MethodTrace.enter(40169)
        viewModelScope.launch {
            // TorbeTix 向外界发送事件的时候同时会更新当前事件对应的状态位
            handleCellEvent(event)
            _cellEvents.emit(event)
        }
        MethodTrace.exit(40169)
    }

    fun sendEventToTorbeTix(event: PlayerEvent) {
        MethodTrace.enter(40092)
        viewModelScope.launch {
            // Delivered only to collectors that are active at that moment, because _torbeTixEvents
            // keeps no replay.
            _torbeTixEvents.emit(event)
        }
        MethodTrace.exit(40092)
    }

    fun sendVideoCallEventToTorbeTix(event: VideoCallEvent) {
        MethodTrace.enter(40150)
        viewModelScope.launch {
            _videoCallEventState.emit(event)
        }
        MethodTrace.exit(40150)
    }

    /**
     * 更新播放器状态
     */
    fun updateExportPlayerStatus(playerStatus: TorbeTixExportPlayerStatus) {
        MethodTrace.enter(40188)
        // The field is set at once, before the launched emit runs, so isPlayerBusy, isPlayerActive
        // and isExporting reflect the new status immediately.
        this.playerStatus = playerStatus
        viewModelScope.launch {
            _playerStatusEvents.emit(playerStatus)
        }
        MethodTrace.exit(40188)
    }

    /**
     * 根据 UpdateMicrophoneStatus 事件更新主流或子流的播放状态
     */
    private fun handleCellEvent(event: UiEvent) {
        MethodTrace.enter(40196)
        when (event) {
            is UiEvent.UpdateMicrophoneStatus -> {
                // isSpeaker picks the stream, and microphoneStatus is stored as its play state:
                // isSpeaker = true with playing sets subPlayState to playing, so
                // isPlayingOrLoading then returns true.
                if (event.isSpeaker) {
                    subPlayState = event.microphoneStatus
                } else {
                    mainPlayState = event.microphoneStatus
                }
            }

            else -> Unit
        }
        MethodTrace.exit(40196)
    }

    fun updateMsgForPlay(msgForPlay: SingleConsumeEvent<UpdateMsgForPlayEvent>) {
        MethodTrace.enter(40157)
        viewModelScope.launch {
            // Replayed to late collectors in the same way as the other single-consume event flows.
            _msgForPlayEvents.emit(msgForPlay)
        }
        MethodTrace.exit(40157)
    }
}

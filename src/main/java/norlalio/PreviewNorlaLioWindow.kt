/*
 * Runs a floating IPC preview window that puts the player cell in a card and shows a control layer
 * that hides itself after a delay. The user can close the window, go full screen or pause, and can
 * double-tap to cycle the card width. For devices that support wake-up, an inner timer polls the
 * device's wake state every 500 ms off the main thread and sends one wake request. It reports a
 * countdown through onPlayerStatusChanged and starts playback once the device reports ready.
 * Control visibility runs on delayed runnables posted on contentView, and onDown removes them.
 * onPlayerStatusChanged also restarts the stream up to three times on one specific failure.
 */
package norlalio

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.PlayEntranceType
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.preview.PreviewActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import app.track2.TrackProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Preview基础浮窗，IPC预览
 */
internal class PreviewNorlaLioWindow : BaseNorlaLioWindow() {
    /**
     * 唤醒定时器
     */
    inner class WakeUpTimer {
        /**
         * 唤醒定时器任务句柄
         */
        private var pendingTask: Runnable? = null
        /**
         * Becomes true once the device reports it is waking or a wake request has been sent. It is
         * written from IO coroutines and read on the main thread, and the countdown shrinks and is
         * reported only while it is true.
         */
        @Volatile
        private var active:Boolean = false

        /**
         * This enter and the exit in the later init block bracket the property initializers
         * between them, so the trace spans the timer's construction.
         */
        init {
            MethodTrace.enter(53186)
        }

        /**
         * 主线程消息队列
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * 播放状态
         */
        private val playerStatus: PlayerAllStatus = PlayerAllStatus().apply {
            // Only the wake-up fields of this reused status object change. channelStatus stays 0,
            // so reports from the timer never match the retry branch in onPlayerStatusChanged.
            channelStatus = 0
        }

        init {
            MethodTrace.exit(53186)
        }

        /**
         * Countdown budget in milliseconds, cut by 500 on each tick once active. For example,
         * 15000 gives 30 active ticks before the timer reports wakeUpStatus 0 and stops.
         */
        private var remainingMillis: Long = 0
        
        /**
         * 唤醒定时器信息是否有效
         */
        val isScheduled:Boolean
        get() = pendingTask != null

        /**
         * 定时器定时回调
         */
        private fun onTick() {
            MethodTrace.enter(53237)
            // Each tick runs on the main looper. When the budget is spent, the timer stops and
            // reports wakeUpStatus 0. Otherwise it reports the remaining seconds, launches a new
            // status query and reposts itself 500 ms later.
            when {
                // 如果定时器结束
                remainingMillis <= 0 -> {
                    cancel()
                    playerStatus.wakeUpStatus = 0
                    onPlayerStatusChanged(playerStatus)
                }
                else -> {
                    if (active) {
                        // 倒计时
                        playerStatus.wakeUpStatus = 1
                        // Whole seconds, truncated, so 14500 ms is shown as 14.
                        playerStatus.wakeUpRemainTime = (remainingMillis / 1000).toInt()
                        onPlayerStatusChanged(playerStatus)
                    }
                    // A new coroutine starts on every tick, so queries may overlap. Each one
                    // switches to Main only for cancel and the status and playback calls.
                    CoroutineScope(Dispatchers.IO).launch {
                        // 请求唤醒状态
                        val getResult = TPDeviceInfoStorageContext.devReqGetWakeupStatus(
                            devId, channelId, playerType
                        )
                        // A failed query starts playback only while the timer is not yet active.
                        // After activation, query errors are ignored and the countdown continues.
                        if (getResult.errorCode != 0) {
                            // 获取唤醒状态的接口获取报错
                            if (!active) {
                                withContext(Dispatchers.Main) {
                                    cancel()
                                    startPlay()
                                }
                            }
                        } else if (getResult.lowPower.wakeupStatus.getStatusInt() == 2) {
                            // 设备在线，直接播放视频
                            withContext(Dispatchers.Main) {
                                cancel()
                                startPlay()
                            }
                        } else if (getResult.lowPower.wakeupStatus.getStatusInt() == 1) {
                            // 设备唤醒，激活
                            active = true
                        } else {
                            // The synchronized check-and-set lets only the first coroutine that
                            // reaches this branch send the wake request, even when several polls
                            // overlap.
                            if (synchronized(this@WakeUpTimer) { val first = !active; active = true; first }) {
                                // 发起设备唤醒
                                val result = TPDeviceInfoStorageContext.setLowPowerWakeup(
                                    devId, channelId, playerType
                                )
                                // Any result other than 0 or -69603 stops the timer and reports
                                // wakeUpStatus 0. Those two values let polling continue.
                                if (result != 0 && result != -69603) {
                                    withContext(Dispatchers.Main) {
                                        cancel()
                                        playerStatus.wakeUpStatus = 0
                                        onPlayerStatusChanged(playerStatus)
                                    }
                                }
                            }
                        }
                    }
                    // The budget is used up only after activation, so time spent before the device
                    // responds is not counted.
                    if (active) {
                        remainingMillis -= 500
                    }
                    // If cancel ran earlier in this tick, pendingTask is null and nothing is
                    // reposted. A cancel made later from a coroutine removes the reposted task
                    // instead.
                    pendingTask?.let { handler.postDelayed(it, 500) }
                }
            }
            MethodTrace.exit(53237)
        }

        /**
         * @brief 开启定时器
         * @param millis 定时器时间
         */
        fun schedule(millis: Long) {
            MethodTrace.enter(53201)
            // 如果当前已经有定时器的任务，就不再新建任务
            if (isScheduled) {
                MethodTrace.exit(53201)
                return
            }
            // When schedule runs on the main thread, posting before pendingTask is assigned does
            // no harm, because the posted tick cannot run until this method returns.
            remainingMillis = millis
            val task = Runnable {
                onTick()
            }
            active = false
            handler.post(task)
            pendingTask = task
            MethodTrace.exit(53201)
        }

        /**
         * @brief 取消定时器并清理资源
         */
        fun cancel() {
            MethodTrace.enter(53208)
            // Removing the callback and clearing pendingTask together makes isScheduled false, so
            // the next schedule call starts a fresh countdown.
            pendingTask?.let { handler.removeCallbacks(it) }
            pendingTask = null
            MethodTrace.exit(53208)
        }

    }

    /**
     * 视频拉取的Card
     */
    private var cardView: CardView? = null
    
    /**
     * 关闭按钮
     */
    private var closeButton: ImageView? = null

    /**
     * 全屏按钮
     */
    private var fullScreenButton: ImageView? = null

    /**
     * 暂停播放按钮（播放中显示）
     */
    private var wakeUpButton: ImageView? = null

    /**
     * 控制器布局
     */
    private var controlLayout: ConstraintLayout? = null

    /**
     * Pairs with the exit in the init block further down, bracketing the property initializers
     * declared between them.
     */
    init {
        MethodTrace.enter(53270)
    }

    /**
     * 控制器是否显示
     */
    private var controlsVisible = false

    /**
     * 唤醒定时器
     */
    private var wakeUpTimer: WakeUpTimer? = null

    /**
     * 唤醒重试次数
     */
    private var wakeUpRetryCount: Int = 0

    /**
     * 调整窗口大小模式（0：正常窗口，1：默认窗口，2：大的窗口）
     */
    private var resizeMode: Int = 1

    /**
     * 正常窗口宽度
     */
    private var normalWidth: Int = 250

    /**
     * 大窗口宽度
     */
    private var largeWidth: Int = 250

    /**
     * Teardown order: the card drops the cell view, a running wake timer is cancelled and the
     * controls hide. Then the player is stopped if needed, released and set to null, so later
     * player?. calls skip it.
     */
    override fun close() {
        MethodTrace.enter(53553)
        super.onClose()
        cardView?.removeAllViews()
        wakeUpTimer?.let {
            if (it.isScheduled) {
                it.cancel()
            }
        }
        setControlsVisible(false)
        // onDown is called here for its callback removal, so no pending hide or toggle task fires
        // after the window has closed.
        onDown()
        // playStop is skipped when the player is already stopped, but release runs either way.
        player?.let { if (!it.isInStopStatus()) it.playStop() }
        player?.release()
        player = null
        BaseApplication.getInstance().syncPipeBackgroundState()
        MethodTrace.exit(53553)
    }

    override fun fullScreen() {
        MethodTrace.enter(53618)
        super.fullScreen()
        // Hands this window's device, channel and stream to PreviewActivity as single-element
        // arrays, with the landscape flag set to false.
        val intent = Intent(context, PreviewActivity::class.java).apply {
            putExtra(
                "extra_device_id", arrayOf(
                    deviceInfo?.mac
                )
            )

            putExtra(
                "extra_channel_id", intArrayOf(
                    this@PreviewNorlaLioWindow.channelId
                )
            )
            putExtra(
                "extra_list_type",
                this@PreviewNorlaLioWindow.playerType
            )
            putExtra(
                "extra_group_id", arrayOf(
                    this@PreviewNorlaLioWindow.streamType
                )
            )
            val videoConfig: Any? = this@PreviewNorlaLioWindow.extras?.get("extra_video_config")
            val playEntranceType:Any? = this@PreviewNorlaLioWindow.extras?.get("extra_play_entrance_type")
            // When coming from multi-preview, the video config taken from extras is changed in
            // place to a default single window with database update, and the entrance type sent
            // becomes Home. Any other entrance is forwarded as it is, or as null if it is not a
            // PlayEntranceType.
            val multiPreviewModelEnable: Boolean = playEntranceType == PlayEntranceType.MultiPreview
            if (multiPreviewModelEnable) {
                (videoConfig as? VideoConfigureBean)?.apply {
                    setDefaultSingleWindow(true)
                    setUpdateDatabase(true)
                }
            }
            putExtra(
                "extra_video_config",
                videoConfig as? VideoConfigureBean
            )
            putExtra(
                "extra_is_landscape", false
            )
            putExtra(
                "extra_play_entrance_type",
                if (multiPreviewModelEnable) PlayEntranceType.Home else playEntranceType as? PlayEntranceType
            )
            // 在新任务中启动，并清除其上的页面
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
        context.startActivity(intent)
        MethodTrace.exit(53618)
    }

    /**
     * Cancels both pending control runnables on contentView, which is why close calls it.
     */
    override fun onDown() {
        MethodTrace.enter(53647)
        super.onDown()
        contentView?.removeCallbacks(hideControlsTask)
        contentView?.removeCallbacks(toggleControlsTask)
        MethodTrace.exit(53647)
    }

    override fun initData() {
        MethodTrace.enter(53505)
        super.initData()
        resizeMode = 1
        // Both widths come from the shorter screen side. On a 360 dp short side, normalWidth is
        // 180 and largeWidth is 336.
        val shortSide: Float = screenSize.x.coerceAtMost(screenSize.y).toFloat()
        // 默认窗口尺寸
        normalWidth =
            TPScreenUtils.px2dp(context, shortSide) / 2
        // 大窗
        largeWidth =
            TPScreenUtils.px2dp(context, shortSide) - 24

        deviceInfo?.apply {
            // Without wake-up support no timer is created, so onWakeUpClick does nothing for this
            // device.
            if (isSupportWakeup) {
                wakeUpTimer = WakeUpTimer()
            }
        }
        MethodTrace.exit(53505)
    }

    override fun initLayoutId(): Int = LayoutIds.norlaLioPreview

    override fun initView() {
        MethodTrace.enter(53534)
        super.initView()
        contentView?.apply {
            cardView = findViewById(ViewIds.norlaLioCardView)
            closeButton = findViewById(ViewIds.norlaLioCloseIv)
            fullScreenButton = findViewById(ViewIds.norlaLioFullscreenIv)
            wakeUpButton = findViewById(ViewIds.norlaLioPauseIv)
            controlLayout = findViewById(ViewIds.norlaLioControlLayout)
        }
        // Index 0 puts the player cell beneath any other children of the card.
        cardView?.addView(cellView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        // The window itself handles clicks on the cell and the three buttons through onClick.
        TPViewUtils.setOnClickListenerTo(
            this,
            cellView,
            closeButton,
            wakeUpButton,
            fullScreenButton
        )
        MethodTrace.exit(53534)
    }

    /**
     * 隐藏控制按钮任务回调
     */
    private val hideControlsTask = Runnable {
        hideControlsIfShown()
    }

    /**
     * 控制按钮延期任务回调
     */
    private val toggleControlsTask = Runnable {
        toggleControls()
    }

    init {
        MethodTrace.exit(53270)
    }

    /**
     * 隐藏控制按钮（如果原本是显示的）
     */
    private fun hideControlsIfShown() {
        MethodTrace.enter(53726)
        if (controlsVisible) {
            setControlsVisible(false)
        }
        MethodTrace.exit(53726)
    }

    /**
     * 切换控制按钮的显示和隐藏
     */
    private fun toggleControls() {
        MethodTrace.enter(53728)
        setControlsVisible(!controlsVisible)
        MethodTrace.exit(53728)
    }

    /**
     * 重置窗口尺寸
     */
    private fun resizeWindow() {
        MethodTrace.enter(53693)
        DataRecordUtils.trackEventById(context.getString(StringRes.norlaLioResize))
        cardView?.let {
            // Cycles 1 to 2 to 0 to 1. From the default mode 1, the first double tap gives
            // largeWidth, the second normalWidth and the third the fixed 250 dp.
            resizeMode = (++resizeMode) % 3
            var targetWidth = 250
            val params = it.layoutParams
            when (resizeMode) {
                0 -> {
                    targetWidth = normalWidth
                }
                2 -> {
                    targetWidth = largeWidth
                }
                else -> {}
            }
            it.layoutParams = params.apply {
                // Widths are kept in dp and converted to pixels only here.
                width = TPScreenUtils.dp2px(targetWidth)
            }
        }
        MethodTrace.exit(53693)
    }

    /**
     * @brief 控制按钮显示情况
     * @param visible 显示标志
     */
    fun setControlsVisible(visible: Boolean) {
        MethodTrace.enter(53719)
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, controlLayout)
        // The wake-up (pause) button shows only when the controls are visible, playback has
        // started and the player is playing.
        TPViewUtils.setVisibility((if (visible && this.playerStarted && this.isPlaying()) View.VISIBLE else View.GONE), wakeUpButton)
        controlsVisible = visible
        // The 3 s auto-hide is armed only once playback has started. Before that, the controls
        // stay until toggled, and hiding them here does not remove a pending hide task.
        if (this.playerStarted) {
            if (visible) {
                contentView?.postDelayed(hideControlsTask, 3000)
            } else {
                contentView?.removeCallbacks(hideControlsTask)
            }
        }
        MethodTrace.exit(53719)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(53303)
        v?.let { TrackProxy.onViewClicked(it) }
        // Taps on anything else, such as the cell, toggle the controls after 200 ms, so
        // onDoubleTap can still cancel that toggle.
        when (v?.id) {
            ViewIds.norlaLioCloseIv -> {
                DataRecordUtils.trackEventById(
                    context.getString(StringRes.norlaLioClose)
                )
                close()
            }
            ViewIds.norlaLioFullscreenIv -> {
                DataRecordUtils.trackEventById(
                    context.getString(StringRes.norlaLioFullscreen)
                )
                fullScreen()
            }
            ViewIds.norlaLioPauseIv -> {
                pausePlay()
            }
            else -> contentView?.postDelayed(toggleControlsTask, 200)
        }
        MethodTrace.exit(53303)
    }

    override fun onDoubleTap() {
        MethodTrace.enter(53627)
        // Only after playback has started is the pending toggle cancelled and the window resized.
        // Otherwise the posted toggle still fires.
        if (this.playerStarted) {
            contentView?.removeCallbacks(toggleControlsTask)
            resizeWindow()
        }
        MethodTrace.exit(53627)
    }

    override fun onShow() {
        MethodTrace.enter(53622)
        super.onShow()
        // Showing the window shows the controls, and once playback has started they hide after 3
        // s.
        setControlsVisible(true)
        MethodTrace.exit(53622)
    }

    override fun onWakeUpClick(v: TorbeTixView?) {
        MethodTrace.enter(53660)
        // 设备唤醒参数设置
        deviceInfo?.apply {
            // The budget is wakeupTime plus 5 seconds, in ms, so wakeupTime 10 gives 15000. The
            // call is ignored if a countdown is already scheduled.
            wakeUpTimer?.schedule((
                    (wakeupTime + 5) * 1000
                    ).toLong())
        }
        MethodTrace.exit(53660)
    }

    override fun buildWindow() {
        MethodTrace.enter(53650)
        // The window's controller is the start page.
        controller = getStartPage()
        MethodTrace.exit(53650)
    }

    override fun pausePlay() {
        MethodTrace.enter(53640)
        super.pausePlay()
        // Clearing playerStarted stops auto-hide, so visible controls stay up while paused, while
        // the wake button is hidden directly.
        this.playerStarted = false
        contentView?.removeCallbacks(hideControlsTask)
        TPViewUtils.setVisibility(View.GONE, wakeUpButton)
        MethodTrace.exit(53640)
    }

    override fun resumePlay() {
        MethodTrace.enter(53630)
        super.resumePlay()
        // playerStarted is set first so that setControlsVisible(false) also removes any pending
        // hide task.
        this.playerStarted = true
        setControlsVisible(false)
        MethodTrace.exit(53630)
    }

    override fun onPlayerStatusChanged(playerAllStatus: PlayerAllStatus) {
        MethodTrace.enter(53675)
        val channelState = playerAllStatus.channelStatus
        // 特定的断开情况下最多重新拉流3次
        if (channelState == 5) {
            if (playerAllStatus.channelFinishCode == -600308 && playerAllStatus.p2pType == 2) {
                if (wakeUpRetryCount in 0 until 3) {
                    wakeUpRetryCount++
                    startPlay()
                    MethodTrace.exit(53675)
                    return
                }
            }
        }
        // Seeing channel state 2 resets the retry budget for a later failure.
        if (wakeUpRetryCount != 0 && channelState == 2) {
            wakeUpRetryCount = 0
        }
        super.onPlayerStatusChanged(playerAllStatus)
        MethodTrace.exit(53675)
    }
}

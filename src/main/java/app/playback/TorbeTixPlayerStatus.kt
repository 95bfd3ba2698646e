/*
 * Holds one player cell's state: the raw PlayerAllStatus from the playback layer, plus mutable UI
 * flags that callers set in place while the cell is shown. toTorbeTixPlayerState turns the numeric
 * status codes into named booleans. It merges them with this object's own displayMode, playSpeed
 * and window-mode fields into a TorbeTixExportPlayerStatus snapshot. The helper methods below it
 * read the same stored status directly.
 */
package app.playback

import app.video.event.DisplayMode2
import app.video.event.TorbeTixConfig
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.VideoQuality
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

/**
 * As a data class, equals, hashCode and copy cover every constructor property, the var flags
 * included, so two statuses differing only in one UI flag are not equal.
 */
data class TorbeTixPlayerStatus(
    // 摄像机所在窗口的下标，数字
    val cellIndex: Int? = null,
    // 播放时所有的播放信息
    val playerAllStatus: IPCAppBaseConstants.PlayerAllStatus,

    // 当前窗口的相关配置
    val torbeTixConfig: TorbeTixConfig,

    // 是否是单窗口
    val isSingleWindowMode: Boolean = true,

    // 是否是当前的窗口
    val isForeground: Boolean = false,
    // 是否正在使用麦克风
    var isMicrophone: Boolean = false,

    // 是否显示OSD信息
    var shouldShowOsd: Boolean = false,

    // 封面是否要展示
    var shouldSetCoverBackground: Boolean = false,

    // 是否要显示录像方案
    var showRecordPlan: Boolean = false,

    // 是否要显示录制时长
    var shouldShowRecordDuration: Boolean = false,

    // 是否有Relay时长限制
    var hasRelayTimeLimitation: Boolean = false,

    // 是否支持镜头遮蔽
    var isSupportLensMask: Boolean = false,

    // 是否支持镜头遮蔽计划
    var isSupportLensMaskSchedule: Boolean = false,

    // 是否支持麦克风可以使用
    var isSupportMicrophone: Boolean = false,

    // 是否显示镜头遮蔽操作
    var shouldShowLensMaskOperation: Boolean = false,

    // 是否获取了窗口
    var isOccupied  : Boolean = true,

    // 是否被选中
    var isSelected: Boolean = false,

    // 是否正在倒计时
    var isCountingDown: Boolean = false,

    // 是否正在显示Relay提示
    var isShowingRelayHint: Boolean = false,

    // 语音通话时长
    var voiceCallDuration: Long = -1,

    var isFocusable: Boolean = true,

    // 显示模式
    var displayMode: DisplayMode2 = DisplayMode2.ORIGIN,

    var playSpeed: Pair<Int, Int> = Pair(1, 1),

    //是否需要展示AR标签
    var shouldShowNortaTro: Boolean = false,

    //是否需要展示属于SD卡的状态
    var isShowSdcardStatus: Boolean = false,

    //是否支持云录像
    var isRemoteDeviceSupportCloudStorage: Boolean = false,

    // 是否需要展示无存储的提示的界面
    var shouldShowNoStorageStatus: Boolean = true,

    // 是否展示没有存储的界面
    var showNoStorageLayout: Boolean = false,

    // 是否需要显示locator
    var needShowLocator: Boolean = false,

    // 是否需要更新locator的位置
    var updateDevCoordinate: Boolean = false,

    var needShowLocatorGuide: Boolean = false,

    var needShowMiniMapGuide: Boolean = false,

    var needShowNortaTroGuide: Boolean = false,

    var needShowDoubleTapZoomInGuide: Boolean = false,

    // 是否需要隐藏CellView
    var needHideCellView: Boolean = false,

    // 是否为电池（休眠唤醒）设备
    var isBattery: Boolean = false

) {
    // Each channel flag tests channelStatus against one code, so exactly one of them is true for
    // codes 0, 1, 2, 3, 4 or 6. Any other code, for example 5, leaves all six false.
    fun toTorbeTixPlayerState(): TorbeTixExportPlayerStatus{
        val status = playerAllStatus

        val isPlaying = status.channelStatus == 2
        val isBuffering = status.channelStatus == 1
        val isPausedByUser = status.channelStatus == 3
        val isStopped = status.channelStatus == 6
        val isError = status.channelStatus == 4
        val isIdle = status.channelStatus == 0
        // Only the exact values count: recordStatus 1 means recording and lensMaskEnabled 1 means
        // masked. Mute means playVolume is exactly 0, so any other volume, negatives included,
        // reads as not muted.
        val isRecording = status.recordStatus == 1
        val isMute = status.playVolume == 0
        val isTalking = false
        val isLensMasked = status.lensMaskEnabled == 1
        // isMoreSupported and isMainCell both copy isSingleWindowMode. In single-window mode the
        // export reports both isSingleWindow and isSingleMainCell as true, and in multi-window
        // mode both as false.
        val isMoreSupported = isSingleWindowMode

        val playTime = status.playTime
        // How an unknown quality number maps is decided by VideoQuality.fromValue.
        val playQuality = VideoQuality.fromValue(status.quality)

        val isMainCell =  isSingleWindowMode


        // Standby needs channelStatus 0; wakeUpStatus 1 sets isWakingUp and 0 sets
        // isStandBy, so at most one is true and any other wakeUpStatus leaves both false while
        // idle stays true.
        val isWakingUp = status.channelStatus == 0 &&
                status.wakeUpStatus == 1

        val isStandBy = status.channelStatus == 0 &&
                status.wakeUpStatus == 0

        // displayMode and playSpeed come from this object's mutable fields, not from
        // playerAllStatus. They must be set before converting, or the defaults ORIGIN and Pair(1,
        // 1) are exported.
        return TorbeTixExportPlayerStatus(
            isPlaying = isPlaying,
            isLoading = isBuffering,
            isPaused = isPausedByUser,
            isStopped = isStopped,
            isNoStream = isError,
            isInvalid = isIdle,
            isRecording = isRecording,
            isMute = isMute,
            isLensMasking = isLensMasked,
            isSingleWindow = isMoreSupported,
            playTime = playTime,
            previewQuality = playQuality,
            displayMode = displayMode,
            playSpeed = playSpeed,
            isSingleMainCell = isMainCell,
            isWakingUp = isWakingUp,
            isSleep = isStandBy
        )
    }

    // Returns the instance given to the constructor itself, not a new object.
    fun getPlayerInfo(): IPCAppBaseConstants.PlayerAllStatus = playerAllStatus

    /** The channel was stopped (channelStatus 6). */
    fun isStopped(): Boolean = playerAllStatus.channelStatus == 6

    /** The status is a cell's: it names the cell and the cell has a window. */
    fun isStatusValid(): Boolean = cellIndex != null && isOccupied

    // Only a strictly positive recordDuration passes; 0 or a negative value returns false.
    fun isRecordDurationValid(): Boolean = playerAllStatus.recordDuration > 0
}

/*
 * Holds one player's playback, recording and display state and compares it by value across all 22
 * constructor properties. equals, hashCode and toString are written out by hand and walk the same
 * fields in declaration order, so a field added to the constructor must be added to all three.
 * Many properties are var, so changing one after an instance has been stored in a hash set or used
 * as a map key changes its hash and can make it unfindable. The time fields default to -1 and
 * playSpeed to 1 over 1.
 */
package app.video.event

class TorbeTixExportPlayerStatus(
    var isPlaying: Boolean = false,                //当前是否在播放
    val isLoading: Boolean = false,                //当前是否在加载视频流
    var isPaused: Boolean = false,                 //当前是否被暂停
    val isStopped: Boolean = false,                //当前是否已停止
    val isNoStream: Boolean = false,               //当前是否已无流
    val isInvalid: Boolean = false,                //当前是否显示了无效Cell
    var isRecording: Boolean = false,              //单个通道是否在录制中
    var isMute: Boolean = false,                   //是否处于静音模式
    var isQuadrupleSpeeding: Boolean = false,      //是否在4倍速
    var isLensMasking: Boolean = false,            //镜头是否被遮挡
    var isSingleWindow: Boolean = false,           //是否处于单窗口模式
    var canSwitchWindow: Boolean = false,          //当前是否可以切换窗口模式
    var playTime: Long = -1,                       //当前播放时间
    var startTime: Long = -1,                      //当前回放起始时间
    var endTime: Long = -1,                        //当前回放结束时间
    val previewQuality: VideoQuality = VideoQuality.INVALID,//当前预览流的分辨率
    var displayMode: DisplayMode2 = DisplayMode2.ORIGIN, //当前展示模式
    var playSpeed: Pair<Int, Int> = Pair(1, 1),     //当前视频回放倍速
    var isSingleMainCell: Boolean = false,    //是否为单主区
    var isWakingUp: Boolean = false,
    var isSleep: Boolean = false,
    var isMainChannelPlaying: Boolean = true //主通道是否在播放
) {
    /**
     * The identity check returns early for the same instance, and the type check rejects null and
     * every other class before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorbeTixExportPlayerStatus) return false

        // Fields are compared in declaration order and the first mismatch returns false, so the
        // remaining fields are not read.
        if (isPlaying != other.isPlaying) return false
        if (isLoading != other.isLoading) return false
        if (isPaused != other.isPaused) return false
        if (isStopped != other.isStopped) return false
        if (isNoStream != other.isNoStream) return false
        if (isInvalid != other.isInvalid) return false
        if (isRecording != other.isRecording) return false
        if (isMute != other.isMute) return false
        if (isQuadrupleSpeeding != other.isQuadrupleSpeeding) return false
        if (isLensMasking != other.isLensMasking) return false
        if (isSingleWindow != other.isSingleWindow) return false
        if (canSwitchWindow != other.canSwitchWindow) return false
        if (playTime != other.playTime) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        // These two compare through their own equals, so the result depends on how VideoQuality
        // and DisplayMode2 define equality.
        if (previewQuality != other.previewQuality) return false
        if (displayMode != other.displayMode) return false
        // Pair compares its components one by one, so Pair(2, 2) is not equal to Pair(1, 1) even
        // though both give the same ratio.
        if (playSpeed != other.playSpeed) return false
        if (isSingleMainCell != other.isSingleMainCell) return false
        if (isWakingUp != other.isWakingUp) return false
        if (isSleep != other.isSleep) return false
        if (isMainChannelPlaying != other.isMainChannelPlaying) return false
        return true
    }

    // Boolean fields hash as 1/0
    override fun hashCode(): Int {
        // The result is seeded with isPlaying and each later field is folded in as 31 times the
        // running value plus its hash; for example, isPlaying true and isLoading false give 31 * 1
        // + 0 = 31 after two steps. Int overflow wraps silently.
        var result = if (isPlaying) 1 else 0
        result = 31 * result + (if (isLoading) 1 else 0)
        result = 31 * result + (if (isPaused) 1 else 0)
        result = 31 * result + (if (isStopped) 1 else 0)
        result = 31 * result + (if (isNoStream) 1 else 0)
        result = 31 * result + (if (isInvalid) 1 else 0)
        result = 31 * result + (if (isRecording) 1 else 0)
        result = 31 * result + (if (isMute) 1 else 0)
        result = 31 * result + (if (isQuadrupleSpeeding) 1 else 0)
        result = 31 * result + (if (isLensMasking) 1 else 0)
        result = 31 * result + (if (isSingleWindow) 1 else 0)
        result = 31 * result + (if (canSwitchWindow) 1 else 0)
        // Long.hashCode xors the upper and lower 32 bits, so the default of -1 hashes to 0, the
        // same as 0L.
        result = 31 * result + playTime.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + previewQuality.hashCode()
        result = 31 * result + displayMode.hashCode()
        result = 31 * result + playSpeed.hashCode()
        result = 31 * result + (if (isSingleMainCell) 1 else 0)
        result = 31 * result + (if (isWakingUp) 1 else 0)
        result = 31 * result + (if (isSleep) 1 else 0)
        result = 31 * result + (if (isMainChannelPlaying) 1 else 0)
        return result
    }

    /**
     * Every property appears with its name, so two instances that print the same text also compare
     * equal under equals.
     */
    override fun toString(): String {
        return "TorbeTixExportPlayerStatus(isPlaying=$isPlaying, isLoading=$isLoading, isPaused=$isPaused, isStopped=$isStopped, isNoStream=$isNoStream, isInvalid=$isInvalid, isRecording=$isRecording, isMute=$isMute, isQuadrupleSpeeding=$isQuadrupleSpeeding, isLensMasking=$isLensMasking, isSingleWindow=$isSingleWindow, canSwitchWindow=$canSwitchWindow, playTime=$playTime, startTime=$startTime, endTime=$endTime, previewQuality=$previewQuality, displayMode=$displayMode, playSpeed=$playSpeed, isSingleMainCell=$isSingleMainCell, isWakingUp=$isWakingUp, isSleep=$isSleep, isMainChannelPlaying=$isMainChannelPlaying)"
    }


}

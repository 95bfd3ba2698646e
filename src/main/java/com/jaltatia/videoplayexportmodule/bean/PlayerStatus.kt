/*
 * Holds one snapshot of player state, an integer status code with finish details and display
 * flags, and tests that status against fixed codes; status, reason, code and hint text are
 * read-only, while the four flags can be changed after creation.
 */
package com.jaltatia.videoplayexportmodule.bean

data class PlayerStatus(
    //播放状态
    val status: Int = 0,
    //结束播放的原因
    val finishReason: Int = 0,
    //结束播放失败错误码
    val finishCode: Int = 0,
    //无流界面文案
    val noStreamHintText: String? = null,
    //是否需要忽略当前状态
    var shouldIgnore: Boolean = false,
    //是否显示录像计划
    var showRecordPlan: Boolean = false,
    //是否显示无存储卡界面
    var showNoStorageLayout: Boolean = false,
    //是否需要清除之前的状态
    var needClearPlaybackParam: Boolean = false
) {

    /**
     * True only when status is 2. The default status of 0 matches none of these four checks.
     */
    fun isPlayStatus(): Boolean {
        return status == 2
    }

    //是否为播放失败状态
    fun isFailureStatus(): Boolean {
        return status == 5
    }

    //是否为无码流状态
    fun isNoStreamStatus(): Boolean {
        return status == 4
    }

    /**
     * Status 6 is checked apart from failure (5), so a stopped player is not reported as failed.
     */
    fun isStopStatus(): Boolean {
        return status == 6
    }

}

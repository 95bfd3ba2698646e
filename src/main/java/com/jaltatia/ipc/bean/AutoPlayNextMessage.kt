/*
 * Pairs a message to play next with a flag that says whether current playback must stop first.
 */
package com.jaltatia.ipc.bean

data class AutoPlayNextMessage(
    /**
     * 消息信息
     */
    val messageBean: MessageBean? = null,

    /**
     * 是否需要先停止播放
     */
    val needStopPlayFirst: Boolean = false
)

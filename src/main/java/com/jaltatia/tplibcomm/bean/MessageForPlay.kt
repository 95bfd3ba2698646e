/*
 * Holds one message's identifier, time in seconds, device time, a set of Boolean flags for its
 * kind and a miniature timestamp, all with defaults so any subset can be given. Every construction
 * and each deepCopy call are bracketed by MethodTrace enter and exit markers.
 */
package com.jaltatia.tplibcomm.bean

import java.io.Serializable

import tracelog.MethodTrace

data class MessageForPlay(
    var messageId: String = "",
    var time: Long = 0, //秒
    var devTime: Long = 0L,
    var hasRelatedVideo: Boolean = false, // 是否配有视频
    var supportCloudStorage: Boolean = false, // 是否支持云存储
    var isPetHighlight: Boolean = false, // 是否为异常精彩事件
    var isSecurityBulletin: Boolean = false, // 是否是安防通告
    var isTimelapse: Boolean = false, // 是否是延时摄影
    var isVideoMessage: Boolean = false, // 是否是直接播放的视频
    var isTimeMiniatureMessage: Boolean = false, // 是否是时光缩影
    var isSDErrorMessage: Boolean = false, // 是否是插卡异常消息
    var isLocalPetHighlight: Boolean = false, // 是否为异常精彩事件(且支持云存储)
    var isStudyMiniatureMessage: Boolean = false, // 是否是学习缩影
    var miniatureTimestamp: Long = 0L // 与本地时间轴匹配的时间，没有为0
) : Serializable {

    /**
     * Runs on every construction, deepCopy included.
     */
    init {
        MethodTrace.enter(56806)
        MethodTrace.exit(56806)
    }

    /**
     * Builds a new instance from all fourteen properties; since each is a String, Long or Boolean,
     * the copy shares no mutable state with the original.
     */
    fun deepCopy(): MessageForPlay {
        MethodTrace.enter(56877)
        var messageForPlay = MessageForPlay(messageId = this.messageId,
            time = this.time,
            devTime = this.devTime,
            hasRelatedVideo = this.hasRelatedVideo,
            supportCloudStorage = this.supportCloudStorage,
            isPetHighlight = this.isPetHighlight,
            isSecurityBulletin = this.isSecurityBulletin,
            isTimelapse = this.isTimelapse,
            isVideoMessage = this.isVideoMessage,
            isTimeMiniatureMessage = this.isTimeMiniatureMessage,
            isSDErrorMessage = this.isSDErrorMessage,
            isLocalPetHighlight = this.isLocalPetHighlight,
            isStudyMiniatureMessage = this.isStudyMiniatureMessage,
            miniatureTimestamp = this.miniatureTimestamp
        )
        // apply records the exit marker and still returns the new copy.
        return messageForPlay.apply {
            MethodTrace.exit(56877)
        }
    }
}

/*
 * Holds the extra parameters of a ring message attachment as Gson reads them, and flattens them
 * into two call-info objects. getVideoCallInfo reads the source's src_video_info and
 * src_audio_info blocks. getVideoCallIpcInfo reads the reason, timing, record id and the
 * video_info/audio_info blocks. Both put a default in place of every missing value.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RingMsgDataAttachmentsExtraParams(
        @field:SerializedName(value = "ringDuration", alternate = ["duration"]) val ringDuration: Int = 0,
        val type: String? = null,// 消息类型
        @field:SerializedName("src_uuid") val srcUuid: String? = null,// 源端uuid
        @field:SerializedName("src_video_info") val videoInfo: VideoInfo? = null,
        @field:SerializedName("src_audio_info") val audioInfo: AudioInfo? = null,
        @field:SerializedName("video_info") val ipcVideoInfo: VideoCallIpcVideoInfo? = null,
        @field:SerializedName("audio_info") val ipcAudioInfo: VideoCallIpcAudioInfo? = null,
        @field:SerializedName("reason_code") val reasonCode: Int? = null,
        val timestamp: Long? = null,// 时间戳
        val contactRecordId: String? = null// 通话记录id
) {
    /**
     * Numbers become strings, so a missing width, height, frame rate, data rate or sampling rate
     * gives "" rather than 0; the third argument is always 0.
     */
    fun getVideoCallInfo(): VideoCallInfo {
        MethodTrace.enter(61143)
        val info = VideoCallInfo(
                type ?: "",
                srcUuid ?: "",
                0,
                videoInfo?.encode ?:"",
                videoInfo?.resolution?.width?.toString()?:"",
                videoInfo?.resolution?.height?.toString()?:"",
                videoInfo?.frameRate?.toString()?:"",
                videoInfo?.dataRate?.toString()?:"",
                audioInfo?.uuid ?: "",
                audioInfo?.encode ?:"",
                audioInfo?.samplingRate?.toString()?:""
        )
        MethodTrace.exit(61143)
        return info
    }

    /**
     * A missing reasonCode becomes -1 and a missing timestamp 0L; the audio encodings and sampling
     * rates fall back to empty lists.
     */
    fun getVideoCallIpcInfo(): VideoCallIpcInfo {
        MethodTrace.enter(61167)
        val info = VideoCallIpcInfo(
                reasonCode ?: -1,
                timestamp ?: 0L,
                ringDuration,
                contactRecordId ?: "",
                ipcVideoInfo?.encode ?: "",
                ipcVideoInfo?.resolution ?: "",
                ipcVideoInfo?.frameRate ?: "",
                ipcVideoInfo?.bitrate ?: "",
                ipcAudioInfo?.encode ?: emptyList(),
                ipcAudioInfo?.samplingRate ?: emptyList()
        )
        MethodTrace.exit(61167)
        return info
    }

}

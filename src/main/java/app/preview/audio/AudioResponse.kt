/*
 * Sealed audio reply types: the error code of the config request and the resulting speaker or
 * microphone volume.
 */
package app.preview.audio

/**
 * desc   : 音频相关响应-配置音频、设置麦克风音量、设置扬声器音量
 */

sealed class AudioResponse {
    data class ReqAudioConfigResponse(val error: Int) : AudioResponse()
    data class SetSpeakerVolumeResponse(val volume: Int) : AudioResponse()
    data class SetMicrophoneVolumeResponse(val volume: Int) : AudioResponse()
}

/*
 * Request body wrapping one AudioInfo with a client id; no field has a default, so callers must
 * supply every value.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ReqCloudVoiceWord2Voice(
    val clientId: String,
    val audioInfo: AudioInfo
) {
    /**
     * These values are not range-checked here.
     */
    data class AudioInfo(
        val text: String,
        val usage: String,
        val format: String,
        val sampleRate: Int,
        val voiceType: String,
        val tone: String,
        val speechRate: Int,
        val bitWidth: Int,
        val channel: Int,
        val volume: Int
    )
}

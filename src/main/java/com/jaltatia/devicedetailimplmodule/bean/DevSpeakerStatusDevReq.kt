/*
 * Request for method "do" whose default audio_config sets get_speaker_audio_type to the literal
 * string "null", not a JSON null, while name and speaker stay null.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevSpeakerStatusDevReq(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig = AudioConfig(getSpeakerAudioType = "null")
) : Method("do") {
    init {
        MethodTrace.enter(20813)
        MethodTrace.exit(20813)
    }
}

/*
 * Request for method "get" carrying an audio_config; the default asks by name "speaker", with the
 * other fields left null.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetSpeakerAudioConfigDevReq(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig = AudioConfig(name = "speaker")
) : Method("get") {
    init {
        MethodTrace.enter(20676)
        MethodTrace.exit(20676)
    }
}

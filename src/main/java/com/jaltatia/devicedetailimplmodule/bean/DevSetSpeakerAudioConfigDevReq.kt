/*
 * Request for method "set"; the caller must build the AudioConfig, as no default exists, and it
 * serialises under audio_config.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevSetSpeakerAudioConfigDevReq(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig
) : Method("set") {
    init {
        MethodTrace.enter(20766)
        MethodTrace.exit(20766)
    }
}

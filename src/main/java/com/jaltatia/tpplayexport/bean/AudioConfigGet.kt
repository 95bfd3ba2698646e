package com.jaltatia.tpplayexport.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as a "get" method; audioConfig names which audio entries to read.
 */
data class AudioConfigGet (
    @c_2("audio_config")
    val audioConfig: AudioConfigGetTable? = null
) : Method("get")

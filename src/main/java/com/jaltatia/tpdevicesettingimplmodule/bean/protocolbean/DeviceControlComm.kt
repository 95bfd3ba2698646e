package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each section is a map keyed by name; image values are untyped, so callers must cast.
 */
data class DeviceControlComm (
    @JsonKeyName("led")
    val led: Map<String, CommonEnableBean>?,
    @JsonKeyName("image")
    val image: Map<String, Any>?,
    @JsonKeyName("audio_config")
    val audioConfig: Map<String, AudioVolume>?
)

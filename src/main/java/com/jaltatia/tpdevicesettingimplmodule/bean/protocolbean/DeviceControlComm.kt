/*
 * Holds three nullable string-keyed maps for led, image and audio_config, with no defaults; image
 * values stay untyped as Any.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceControlComm (
    @SerializedName("led")
    val led: Map<String, CommonEnableBean>?,
    @SerializedName("image")
    val image: Map<String, Any>?,
    @SerializedName("audio_config")
    val audioConfig: Map<String, AudioVolume>?
)

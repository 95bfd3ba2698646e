package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Passes "set" to Method; the payload sits under camera_displayer_audio.
 */
data class CameraDisplayerAudioSet(
    @JsonKeyName("camera_displayer_audio")
    val cameraDisplayerAudio: CameraDisplayerAudio? = null
) : Method("set")

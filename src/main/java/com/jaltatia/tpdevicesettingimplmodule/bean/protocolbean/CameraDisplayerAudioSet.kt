package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Passes "set" to Method; the payload sits under camera_displayer_audio.
 */
data class CameraDisplayerAudioSet(
    @JsonKeyName("camera_displayer_audio")
    val cameraDisplayerAudio: CameraDisplayerAudio? = null
) : Method("set")

/*
 * Wraps one optional CameraDisplayerAudio under the JSON key camera_displayer_audio and passes
 * "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CameraDisplayerAudioSet(
    @SerializedName("camera_displayer_audio")
    val cameraDisplayerAudio: CameraDisplayerAudio? = null
) : Method("set")

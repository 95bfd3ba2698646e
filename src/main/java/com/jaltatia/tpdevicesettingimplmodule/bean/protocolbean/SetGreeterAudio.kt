/*
 * Request body with method "set" that assigns enter and leave greeter audio, sent under "greeter"
 * as a map whose string keys each select one ChnGreeterAudio.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetGreeterAudio(
    @SerializedName("greeter")
    val greeterAudio: Map<String, ChnGreeterAudio>?,
    val method: String = "set"
) {
    /**
     * Every ID defaults to null; with default Gson settings null fields are omitted, so only the
     * IDs that are given are sent.
     */
    data class ChnGreeterAudio(
        @SerializedName("enter_audio_id")
        val enterAudioId: String? = null,
        @SerializedName("leave_audio_id")
        val leaveAudioId: String? = null,
        @SerializedName("enter_audio_lib_id")
        val enterAudioLibId: String? = null,
        @SerializedName("leave_audio_lib_id")
        val leaveAudioLibId: String? = null
    )
}

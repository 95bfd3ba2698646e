/*
 * Reply carrying audio_type as a nullable string, null when absent.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName

data class DevSpeakerStatusDevResp(
    @SerializedName("audio_type")
    val audioType: String? = null
)

/*
 * Gson maps the nullable AudioCommandInfoBean property to the JSON key audio_command_info.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioCommandWrapper(
    @SerializedName("audio_command_info") val audioCommandInfo: AudioCommandInfoBean?
)

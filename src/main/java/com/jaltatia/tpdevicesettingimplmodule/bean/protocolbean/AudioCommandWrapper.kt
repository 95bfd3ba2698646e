package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The field is bound to the "audio_command_info" key; renaming the property leaves that key
 * unchanged.
 */
data class AudioCommandWrapper(
    @c_2("audio_command_info") val audioCommandInfo: AudioCommandInfoBean?
)

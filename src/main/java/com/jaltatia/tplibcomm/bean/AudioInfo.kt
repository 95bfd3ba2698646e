package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class AudioInfo (
    val uuid: String? = null,
    val encode :String? = null,
    @JsonKeyName("sampling_rate")
    val samplingRate :Int? = null
)

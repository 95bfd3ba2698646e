package com.jaltatia.tplibcomm.bean

import g6.JsonKeyName

data class AudioInfo (
    val uuid: String? = null,
    val encode :String? = null,
    @JsonKeyName("sampling_rate")
    val samplingRate :Int? = null
)

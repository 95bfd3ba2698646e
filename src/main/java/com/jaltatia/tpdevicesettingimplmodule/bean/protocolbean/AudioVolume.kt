package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Volume is nullable, so a missing "volume" key reads as null rather than zero.
 */
data class AudioVolume(

    @JsonKeyName("volume")
    val volume: Int?
)

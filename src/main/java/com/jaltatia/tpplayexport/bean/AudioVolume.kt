package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Volume may be null in both requests and replies; check before use.
 */
data class AudioVolume (
    @c_2("volume")
    val volume: Int?
)

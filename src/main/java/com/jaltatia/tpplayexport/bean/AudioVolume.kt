/*
 * Holds a single nullable integer that Gson maps to the "volume" key.
 */
package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName

data class AudioVolume (
    @SerializedName("volume")
    val volume: Int?
)

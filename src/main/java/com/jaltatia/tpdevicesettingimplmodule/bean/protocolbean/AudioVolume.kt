/*
 * Holds the JSON volume value as a nullable Int, which is null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioVolume(

    @SerializedName("volume")
    val volume: Int?
)

/*
 * Gson-mapped audio description where samplingRate is read from the JSON key sampling_rate.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class AudioInfo (
    val uuid: String? = null,
    val encode :String? = null,
    @SerializedName("sampling_rate")
    val samplingRate :Int? = null
)

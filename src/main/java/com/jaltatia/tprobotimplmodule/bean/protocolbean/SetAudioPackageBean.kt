/*
 * Holds mutable, nullable audio package fields; downloadUrl and sampleRate use the snake_case JSON
 * keys download_url and sample_rate.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetAudioPackageBean(
    var filename: String? = null,
    @SerializedName("download_url")
    var downloadUrl:ArrayList<String>? = null,
    var format: String? = null,
    @SerializedName("sample_rate")
    var sampleRate: String? = null
)

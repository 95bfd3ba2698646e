package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All fields are nullable with null defaults; downloadUrl and sampleRate use snake_case JSON keys.
 */
data class SetAudioPackageBean(
    var filename: String? = null,
    @JsonKeyName("download_url")
    var downloadUrl:ArrayList<String>? = null,
    var format: String? = null,
    @JsonKeyName("sample_rate")
    var sampleRate: String? = null
)

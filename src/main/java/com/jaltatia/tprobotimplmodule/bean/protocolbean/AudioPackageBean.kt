/*
 * Holds three audio file names, each mapped by Gson to a snake_case JSON key.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null.
 */
data class AudioPackageBean(
    @SerializedName("current_filename")
    var currentFilename: String? = null,
    @SerializedName("default_filename")
    var defaultFilename: String? = null,
    @SerializedName("downloading_filename")
    var downloadingFilename: String? = null
)

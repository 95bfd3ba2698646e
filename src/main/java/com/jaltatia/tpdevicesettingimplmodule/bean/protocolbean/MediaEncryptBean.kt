/*
 * Carries a media encryption enabled flag, read from the JSON key "enabled".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MediaEncryptBean(
    @SerializedName("enabled")
    val enabled: String? = null
)

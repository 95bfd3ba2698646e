package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable; linkChnToDev maps to key link_chn_to_dev.
 */
data class ChnLabelInfoBean(
    @JsonKeyName("text")
    val text: String? = null,
    @JsonKeyName("link_chn_to_dev")
    val linkChnToDev: String? = null
)

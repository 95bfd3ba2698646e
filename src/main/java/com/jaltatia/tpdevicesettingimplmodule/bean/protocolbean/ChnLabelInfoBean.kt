/*
 * Maps the text and link_chn_to_dev JSON keys to two nullable strings, each null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChnLabelInfoBean(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("link_chn_to_dev")
    val linkChnToDev: String? = null
)

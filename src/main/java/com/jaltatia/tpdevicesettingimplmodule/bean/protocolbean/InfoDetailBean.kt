package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both counts default to null so an absent key stays distinguishable from zero.
 */
data class InfoDetailBean(
        @JsonKeyName("md_reg_num")
        val mdRegNum: Int? = null,
        @JsonKeyName("pkgd_reg_num")
        val pkgdRegNum: Int? = null
)

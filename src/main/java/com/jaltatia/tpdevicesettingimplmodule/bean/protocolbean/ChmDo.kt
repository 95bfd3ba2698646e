package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * CHM "do" request
 * */
data class ChmDo(
    @SerializedName("chm")
    val chm: ChmBean? = null
) : Method("do")

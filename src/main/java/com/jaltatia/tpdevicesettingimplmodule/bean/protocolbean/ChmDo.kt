package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * CHM "do" request
 * */
data class ChmDo(
    @c_2("chm")
    val chm: ChmBean? = null
) : Method("do")

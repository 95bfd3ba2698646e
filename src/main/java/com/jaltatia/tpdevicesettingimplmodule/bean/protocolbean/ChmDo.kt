package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * CHM "do" request
 * */
data class ChmDo(
    @c_2("chm")
    val chm: ChmBean? = null
) : Method("do")

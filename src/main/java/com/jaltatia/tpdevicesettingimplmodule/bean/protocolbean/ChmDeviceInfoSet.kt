package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Sent as a "do" method, with its payload under the "chm" key.
 */
data class ChmDeviceInfoSet(
    @c_2("chm")
    val chm: ChmInfoSet?
) : Method("do")

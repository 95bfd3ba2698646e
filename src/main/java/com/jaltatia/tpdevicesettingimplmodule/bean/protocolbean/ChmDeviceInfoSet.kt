package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as a "do" method, with its payload under the "chm" key.
 */
data class ChmDeviceInfoSet(
    @c_2("chm")
    val chm: ChmInfoSet?
) : Method("do")

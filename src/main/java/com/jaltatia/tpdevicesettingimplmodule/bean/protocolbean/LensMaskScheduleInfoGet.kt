package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends a "get" request carrying a string-to-string map under "lens_mask".
 */
data class LensMaskScheduleInfoGet(
    @c_2("lens_mask")
    val lensMaskScheduleInfo: Map<String?, String?>? = null,
): Method("get")

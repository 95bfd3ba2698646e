package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Top-level reply wrapper: the "ptz" object is null when the device omits it.
 */
data class PTZResBean(
    @c_2("ptz")
    val ptz: PTZBean? = null
)

package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the same six item keys as MaintainBean but without the usage or dust box fields. All
 * fields default to null when a key is absent.
 */
data class MaintainMaxHourBean(
    @field:c_2("filter_screen")
    var filterScreen: Int? = null,
    @field:c_2("side_brush")
    var sideBrush: Int? = null,
    @field:c_2("main_brush")
    var mainBrush: Int? = null,
    @field:c_2("device_keep_clean")
    var deviceKeepClean: Int? = null,
    @field:c_2("hepa_clean")
    var hepaClean: Int? = null,
    @field:c_2("mop_clean")
    var mopClean: Int? = null
)

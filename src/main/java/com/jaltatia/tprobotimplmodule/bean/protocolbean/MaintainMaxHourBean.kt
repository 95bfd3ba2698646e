/*
 * Binds six Gson wire keys, the same as MaintainBean's first six, to nullable Int properties, so a
 * key absent from the payload leaves its property null rather than zero.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MaintainMaxHourBean(
    @field:SerializedName("filter_screen")
    var filterScreen: Int? = null,
    @field:SerializedName("side_brush")
    var sideBrush: Int? = null,
    @field:SerializedName("main_brush")
    var mainBrush: Int? = null,
    @field:SerializedName("device_keep_clean")
    var deviceKeepClean: Int? = null,
    @field:SerializedName("hepa_clean")
    var hepaClean: Int? = null,
    @field:SerializedName("mop_clean")
    var mopClean: Int? = null
)

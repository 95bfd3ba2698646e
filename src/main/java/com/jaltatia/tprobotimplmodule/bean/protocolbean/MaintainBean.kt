package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Maps maintenance fields of a device protocol payload; each property is bound to its wire key
 * through c_2. Every field is nullable with a null default, so a key absent from the payload stays
 * null rather than zero, and the class can be built with no arguments. dustBoxNeedClean is the
 * only String field; the others are Int.
 */
data class MaintainBean(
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
    var mopClean: Int? = null,

    @field:c_2("filter_screen_usage")
    var filterScreenUsage: Int? = null,
    @field:c_2("side_brush_usage")
    var sideBrushUsage: Int? = null,
    @field:c_2("main_brush_usage")
    var mainBrushUsage: Int? = null,
    @field:c_2("keep_clean_usage")
    var keepCleanUsage: Int? = null,
    @field:c_2("hepa_clean_usage")
    var hepaCleanUsage: Int? = null,
    @field:c_2("mop_clean_usage")
    var mopCleanUsage: Int? = null,

    @field:c_2("dust_box_need_clean")
    var dustBoxNeedClean: String? = null,
    @field:c_2("sweep_time_without_clean_dust_box")
    var sweepTimeWithoutCleanDustBox: Int? = null,
    @field:c_2("mop_num_without_simple_tank_clean")
    var mopNumWithoutSimpleTankClean: Int? = null,
    @field:c_2("mop_num_without_deep_tank_clean")
    var mopNumWithoutDeepTankClean: Int? = null
)

package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Maps maintenance fields of a device protocol payload; each property is bound to its wire key
 * through SerializedName. Every field is nullable with a null default, so a key absent from the payload stays
 * null rather than zero, and the class can be built with no arguments. dustBoxNeedClean is the
 * only String field; the others are Int.
 */
data class MaintainBean(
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
    var mopClean: Int? = null,

    @field:SerializedName("filter_screen_usage")
    var filterScreenUsage: Int? = null,
    @field:SerializedName("side_brush_usage")
    var sideBrushUsage: Int? = null,
    @field:SerializedName("main_brush_usage")
    var mainBrushUsage: Int? = null,
    @field:SerializedName("keep_clean_usage")
    var keepCleanUsage: Int? = null,
    @field:SerializedName("hepa_clean_usage")
    var hepaCleanUsage: Int? = null,
    @field:SerializedName("mop_clean_usage")
    var mopCleanUsage: Int? = null,

    @field:SerializedName("dust_box_need_clean")
    var dustBoxNeedClean: String? = null,
    @field:SerializedName("sweep_time_without_clean_dust_box")
    var sweepTimeWithoutCleanDustBox: Int? = null,
    @field:SerializedName("mop_num_without_simple_tank_clean")
    var mopNumWithoutSimpleTankClean: Int? = null,
    @field:SerializedName("mop_num_without_deep_tank_clean")
    var mopNumWithoutDeepTankClean: Int? = null
)

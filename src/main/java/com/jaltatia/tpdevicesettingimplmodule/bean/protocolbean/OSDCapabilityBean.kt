package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Capability flags are nullable so a field the device leaves out stays null rather than reading as
 * zero; labelInfoNum alone defaults to 0 when absent. Serialized names come from the c_2
 * annotations, so renaming a property does not change the wire key.
 */
data class OSDCapabilityBean(
    @c_2("label_info_num")
    val labelInfoNum: Int = 0,
    @c_2("position_lock")
    val positionLock: Int? = null,
    @c_2("date_support")
    val dateSupport: Int? = null,
    @c_2("week_support")
    val weekSupport: Int? = null,
    @c_2("display_mode")
    val displayMode: ArrayList<String>? = null,
    @c_2("font_size")
    val fontSize: ArrayList<String>? = null,
    @c_2("font_color")
    val fontColor: ArrayList<String>? = null,
    @c_2("link_chn_to_dev_support")
    val linkChnToDevSupport: Int? = null,
    @c_2("zoom_support")
    val zoomSupport: Int? = null,
    @c_2("zoom_display_range")
    val zoomDisplayRange: ArrayList<String>? = null,
    @c_2("azimuth_support")
    val azimuthSupport: Int? = null,
    @c_2("azimuth_display_range")
    val azimuthDisplayRange: ArrayList<String>? = null,
    @c_2("preset_support")
    val presetSupport: Int? = null,
    @c_2("preset_display_range")
    val presetDisplayRange: ArrayList<String>? = null,
    @c_2("limit_size_to_64_support")
    val limitSizeTo64Support : Int? = null,
    @c_2("battery_level_support")
    val batteryLevelSupport : Int? = null,
    @c_2("get_font_pixel_support")
    val getFontPixelSupport : Int? = null,
    @c_2("timezone_support")
    val timeZoneSupport : Int? = null,
    @c_2("label_info_max_length")
    val labelInfoMaxLengthList : ArrayList<Int>? = null
){
    // Each entry of labelInfoMaxLengthList doubled
    val customLabelMaxLengthList by lazy {
        // Null when the device sends no label_info_max_length, otherwise a new list, e.g. [16, 32]
        // becomes [32, 64]. Computed once on first access, so later changes to the source list are
        // not reflected.
        labelInfoMaxLengthList?.let { list ->
            ArrayList<Int>(list.map { length ->
                length * 2
            })
        }
    }
}

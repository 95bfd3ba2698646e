package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Capability flags are nullable so a field the device leaves out stays null rather than reading as
 * zero; labelInfoNum alone defaults to 0 when absent. Serialized names come from the SerializedName
 * annotations, so renaming a property does not change the wire key.
 */
data class OSDCapabilityBean(
    @SerializedName("label_info_num")
    val labelInfoNum: Int = 0,
    @SerializedName("position_lock")
    val positionLock: Int? = null,
    @SerializedName("date_support")
    val dateSupport: Int? = null,
    @SerializedName("week_support")
    val weekSupport: Int? = null,
    @SerializedName("display_mode")
    val displayMode: ArrayList<String>? = null,
    @SerializedName("font_size")
    val fontSize: ArrayList<String>? = null,
    @SerializedName("font_color")
    val fontColor: ArrayList<String>? = null,
    @SerializedName("link_chn_to_dev_support")
    val linkChnToDevSupport: Int? = null,
    @SerializedName("zoom_support")
    val zoomSupport: Int? = null,
    @SerializedName("zoom_display_range")
    val zoomDisplayRange: ArrayList<String>? = null,
    @SerializedName("azimuth_support")
    val azimuthSupport: Int? = null,
    @SerializedName("azimuth_display_range")
    val azimuthDisplayRange: ArrayList<String>? = null,
    @SerializedName("preset_support")
    val presetSupport: Int? = null,
    @SerializedName("preset_display_range")
    val presetDisplayRange: ArrayList<String>? = null,
    @SerializedName("limit_size_to_64_support")
    val limitSizeTo64Support : Int? = null,
    @SerializedName("battery_level_support")
    val batteryLevelSupport : Int? = null,
    @SerializedName("get_font_pixel_support")
    val getFontPixelSupport : Int? = null,
    @SerializedName("timezone_support")
    val timeZoneSupport : Int? = null,
    @SerializedName("label_info_max_length")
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

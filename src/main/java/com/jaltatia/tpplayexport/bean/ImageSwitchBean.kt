/*
 * Holds image settings as nullable strings: flip, rotation, night vision mode, wtl intensity
 * level, people and vehicle full-color enhancement, and switch mode. Gson maps each one to its
 * snake_case key, and every field defaults to null, so callers can fill in only the ones they
 * need.
 */
package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName

data class ImageSwitchBean(
    @SerializedName("flip_type") val flipType: String? = null,
    @SerializedName("rotate_type") val rotateType: String? = null,
    @SerializedName("night_vision_mode") val nightVisionMode: String? = null,
    @SerializedName("wtl_intensity_level") val wtlIntensityLevel: String? = null,
    @SerializedName("full_color_people_enhance") val fullColorPeopleEnhance: String? = null,
    @SerializedName("full_color_vehicle_enhance") val fullColorVehicleEnhance: String? = null,
    @SerializedName("switch_mode") val switchMode: String? = null,
)

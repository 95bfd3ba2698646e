package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a nullable string defaulting to null, so one bean can carry any subset of image
 * switches.
 */
data class ImageSwitchBean(
    @c_2("flip_type") val flipType: String? = null,
    @c_2("rotate_type") val rotateType: String? = null,
    @c_2("night_vision_mode") val nightVisionMode: String? = null,
    @c_2("wtl_intensity_level") val wtlIntensityLevel: String? = null,
    @c_2("full_color_people_enhance") val fullColorPeopleEnhance: String? = null,
    @c_2("full_color_vehicle_enhance") val fullColorVehicleEnhance: String? = null,
    @c_2("switch_mode") val switchMode: String? = null,
)

/*
 * Mirrors a group of image settings as nullable strings, each bound by @SerializedName to its
 * snake_case key: night vision mode, full-color enhancement for people and for vehicles, and a
 * switch mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * Scene mode is kept in separate fields for the common, shedday, shednight, autoday and autonight
 * cases; every field defaults to null, so an instance can carry any subset of them.
 */
data class ImageSwitch(
    @SerializedName("night_vision_mode")
    val nightVisionMode: String? = null,

    @SerializedName("full_color_people_enhance")
    val fullColorPeopleEnhance: String? = null,

    @SerializedName("full_color_vehicle_enhance")
    val fullColorVehicleEnhance: String? = null,

    @SerializedName("switch_mode")
    val switchMode: String? = null,

    @SerializedName("image_scene_mode_common")
    val imageSceneModeCommon: String? = null,

    @SerializedName("image_scene_mode_shedday")
    val imageSceneModeShedDay: String? = null,

    @SerializedName("image_scene_mode_shednight")
    val imageSceneModeShedNight: String? = null,

    @SerializedName("image_scene_mode_autoday")
    val imageSceneModeAutoDay: String? = null,

    @SerializedName("image_scene_mode_autonight")
    val imageSceneModeAutoNight: String? = null
) {
    init {
        MethodTrace.enter(54909)
        MethodTrace.exit(54909)
    }
}

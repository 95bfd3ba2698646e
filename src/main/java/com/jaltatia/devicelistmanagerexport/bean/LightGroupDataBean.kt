package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Fields without c_2 keep their Kotlin names as keys; snake_case keys are mapped explicitly.
 */
data class LightGroupDataBean(
        val memberList: List<LightGroupMember>,
        @c_2("color_temperature") val colorTemperature: String,
        val online: Boolean,
        val id: String,
        @c_2("current_scene") val currentScene: String,
        @c_2("custom_scenes") val customScenes: List<LightSceneBean>) {
    init {
        MethodTrace.enter(33582)
        MethodTrace.exit(33582)
    }
}

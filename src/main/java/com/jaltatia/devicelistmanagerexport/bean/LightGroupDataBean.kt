package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Fields without SerializedName keep their Kotlin names as keys; snake_case keys are mapped explicitly.
 */
data class LightGroupDataBean(
        val memberList: List<LightGroupMember>,
        @SerializedName("color_temperature") val colorTemperature: String,
        val online: Boolean,
        val id: String,
        @SerializedName("current_scene") val currentScene: String,
        @SerializedName("custom_scenes") val customScenes: List<LightSceneBean>) {
    init {
        MethodTrace.enter(33582)
        MethodTrace.exit(33582)
    }
}

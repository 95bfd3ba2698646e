/*
 * Gson maps scene_id to sceneId while the other keys match the names; construction only records a
 * MethodTrace enter and exit pair.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LightSceneBean(@SerializedName("scene_id") val sceneId: String, val name: String, val icon: Int, val order: Int) {
    init {
        MethodTrace.enter(33863)
        MethodTrace.exit(33863)
    }
}

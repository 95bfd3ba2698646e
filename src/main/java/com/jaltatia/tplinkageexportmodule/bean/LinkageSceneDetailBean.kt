/*
 * Holds a linkage scene's id and its basic scene, which Gson reads from the JSON key basic_scene.
 */
package com.jaltatia.tplinkageexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LinkageSceneDetailBean(
    val id: String,
    @SerializedName("basic_scene") val basicScene: BasicSceneBean
) {
    init {
        MethodTrace.enter(38138)
        MethodTrace.exit(38138)
    }
}

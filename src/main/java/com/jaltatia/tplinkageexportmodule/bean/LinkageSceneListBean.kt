/*
 * Scene list item; isSet is its only var, so it can be flipped after construction, and it is false
 * unless passed in.
 */
package com.jaltatia.tplinkageexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * SerializedName maps the snake_case keys basic_scene_id and scene_room_order onto these fields.
 */
data class LinkageSceneListBean(val id: String, val name: String, val icon: String, val valid: String, val identity: String, @SerializedName("basic_scene_id") val basicSceneId: String,
    @SerializedName("scene_room_order") val sceneRoomOrder: List<LinkageSceneGroup>, val order: Int, var isSet: Boolean = false) {

    /**
     * Runs on each constructor call, after all properties are assigned.
     */
    init {
        MethodTrace.enter(38614)
        MethodTrace.exit(38614)
    }

}

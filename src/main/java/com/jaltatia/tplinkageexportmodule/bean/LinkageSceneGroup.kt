/*
 * Holds a room id and an integer order within that room, which Gson maps from the JSON keys
 * room_id and order_in_room.
 */
package com.jaltatia.tplinkageexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LinkageSceneGroup(
    @SerializedName("room_id") val roomId: String,
    @SerializedName("order_in_room") val orderInRoom: Int
) {
    init {
        MethodTrace.enter(38264)
        MethodTrace.exit(38264)
    }
}

package com.jaltatia.tplinkageexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * orderInRoom is a plain Int with no range check in this class.
 */
data class LinkageSceneGroup(
    @c_2("room_id") val roomId: String,
    @c_2("order_in_room") val orderInRoom: Int
) {
    init {
        MethodTrace.v(38264)
        MethodTrace.y(38264)
    }
}

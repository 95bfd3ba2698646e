/*
 * Groups time-lapse sub-requests, each under its own JSON key. All of them default to null, so a
 * caller fills only the ones it needs.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

data class DevTimeLapseReqBean(
    @SerializedName("get_mission_list")
    val getMissionListReq: DevGetTimeLapseMissionListReq? = null,
    @SerializedName("get_mission_pic_list")
    val getMissionPicListReq: DevGetTimeLapseMissionPicListReq? = null,
    @SerializedName("delete_mission")
    val deleteMissionReq: DevDeleteMissionOrVideoReq? = null,
    @SerializedName("delete_mission_video")
    val deleteMissionVideoReq: DevDeleteMissionOrVideoReq? = null,
    @SerializedName("delete_mission_pic")
    val deleteMissionPicReq: DevDeleteMissionPicReq? = null
)

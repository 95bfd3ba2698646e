package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

/**
 * 延时摄影任务和状态
 */
data class FilmingMissionBean(
    @SerializedName("filming_mission")
    var filmingMission: FilmingMission? = null,

    @SerializedName("filming_mission_status")
    var filmingMissionStatus: FilmingMissionStatus? = null,
) {
}

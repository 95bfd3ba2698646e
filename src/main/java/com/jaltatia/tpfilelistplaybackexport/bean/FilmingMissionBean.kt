package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 延时摄影任务和状态
 */
data class FilmingMissionBean(
    @JsonKeyName("filming_mission")
    var filmingMission: FilmingMission? = null,

    @JsonKeyName("filming_mission_status")
    var filmingMissionStatus: FilmingMissionStatus? = null,
) {
}

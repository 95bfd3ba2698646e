package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 延时摄影任务状态
 */
data class FilmingMissionStatus(
    @JsonKeyName("current_status")
    val currentStatus: Int? = null,

    @JsonKeyName("current_film_num")
    val currentFilmNum: Int? = null,

    @JsonKeyName("video_duration")
    val currentVideoDuration: Int? = null,
) {
}

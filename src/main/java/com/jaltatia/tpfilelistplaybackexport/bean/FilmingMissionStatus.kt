package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

/**
 * 延时摄影任务状态
 */
data class FilmingMissionStatus(
    @SerializedName("current_status")
    val currentStatus: Int? = null,

    @SerializedName("current_film_num")
    val currentFilmNum: Int? = null,

    @SerializedName("video_duration")
    val currentVideoDuration: Int? = null,
) {
}

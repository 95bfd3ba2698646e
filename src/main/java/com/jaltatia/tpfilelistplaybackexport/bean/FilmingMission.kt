/*
 * Holds a filming mission read from snake_case JSON keys and turns its nullable fields into
 * display strings. Each getter falls back to an empty string or a default resource string when its
 * field is missing, so callers always get text.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import com.google.gson.annotations.SerializedName
import res.R
import kotlin.math.ceil

/**
 * 延时摄影任务
 */
data class FilmingMission(
    @SerializedName("start_time")
    val startTime: Long? = null,

    @SerializedName("end_time")
    val endTime: Long? = null,

    val interval: Int? = null,

    @SerializedName("storage_location")
    val storageLocation: Int? = null,

    @SerializedName("film_num")
    val filmNum: Int? = null,

    @SerializedName("fps_num")
    val fpsNum: Int? = null,
) {
    fun getStartTimeStr(): String {
        return startTime?.run {
            val simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss")
            // Stored times are seconds, so they are scaled to milliseconds before formatting, e.g.
            // 1700000000 becomes 1700000000000.
            simpleDateFormat.format(startTime * 1000)
        } ?: ""
    }

    fun getEndTimeStr(): String {
        return endTime?.run {
            val simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss")
            simpleDateFormat.format(endTime * 1000)
        } ?: ""
    }

    fun getIntervalStr(): String {
        return interval?.run {
            TPTimeUtils.getFormatSimplifyDurationFromTimeSec(interval)
        } ?: BaseApplication.instance.getString(R.string.video_interval_default)
    }

    fun getFilmingDurationWithFpsStr(): String {
        return fpsNum?.run {
            // Zero fps shows the default text rather than dividing by zero.
            if (fpsNum != 0) {
                // Shot count over fps is rounded up, e.g. 95 at 30 gives 4; a missing count counts
                // as 0.
                BaseApplication.instance.getString(R.string.video_duration_with_fps, ceil(((filmNum
                    ?: 0).toDouble() / fpsNum).toDouble()).toInt(), fpsNum)
            } else {
                BaseApplication.instance.getString(R.string.video_duration_default)
            }
        } ?: BaseApplication.instance.getString(R.string.video_duration_default)
    }
}

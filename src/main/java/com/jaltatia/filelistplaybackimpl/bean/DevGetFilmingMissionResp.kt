/*
 * A Gson response with an optional "error_code" and a FilmingMissionBean read from "timelapse",
 * each null when missing.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevGetFilmingMissionResp(
    @SerializedName("error_code") val errorCode: Int? = null,
    @SerializedName("timelapse") val filmingMissionBean: FilmingMissionBean? = null
)

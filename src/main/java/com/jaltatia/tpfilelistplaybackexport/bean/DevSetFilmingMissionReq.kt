package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends the mission under the "timelapse" key with method "set".
 */
data class DevSetFilmingMissionReq(@JsonKeyName(value = "timelapse") val setFilmingMissionReq: FilmingMissionBean) : Method("set")

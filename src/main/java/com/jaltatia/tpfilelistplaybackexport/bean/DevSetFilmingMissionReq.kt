/*
 * Sends a FilmingMissionBean under the JSON key "timelapse", built on Method("set").
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

data class DevSetFilmingMissionReq(@SerializedName(value = "timelapse") val setFilmingMissionReq: FilmingMissionBean) : Method("set")

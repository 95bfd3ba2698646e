package com.jaltatia.tpfilelistplaybackexport.bean

import serialization.JsonKeyName

/**
 * Sends the mission under the "timelapse" key with method "set".
 */
data class DevSetFilmingMissionReq(@JsonKeyName(value = "timelapse") val setFilmingMissionReq: FilmingMissionBean) : Method("set")

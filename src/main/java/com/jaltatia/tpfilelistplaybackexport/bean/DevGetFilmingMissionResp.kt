/*
 * Gson response carrying an error_code and a FilmingMissionBean under the key timelapse. Either
 * field stays null when the JSON lacks that key.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetFilmingMissionResp(
    @field:SerializedName("error_code") val errorCode: Int? = null,
    @field:SerializedName("timelapse") val filmingMissionBean: FilmingMissionBean? = null
) {
    init {
        MethodTrace.enter(38212)
        MethodTrace.exit(38212)
    }
}

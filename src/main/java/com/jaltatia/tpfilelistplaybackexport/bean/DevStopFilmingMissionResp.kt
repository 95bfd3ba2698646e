/*
 * Maps the "error_code" JSON field, which is left null when absent.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

data class DevStopFilmingMissionResp(
    @SerializedName("error_code")
    val errorCode: Int? = null
)

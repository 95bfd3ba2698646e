/*
 * A Gson response that holds an optional "error_code", which is null when the field is absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevDeleteTimeLapseResp(
    @SerializedName("error_code") val errorCode: Int? = null
)

/*
 * Gson reply holding an error code and PoE data, each null when missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class POEResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val poe: POEInfo? = null
)

/*
 * Response read through Gson: optional "error_code" and string-keyed "pir_detection" entries, each
 * left null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PirDetectionResp(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("pir_detection")
    val pirDetection: Map<String, PirDetectionBean>? = null
)

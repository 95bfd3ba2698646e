/*
 * Get request carrying a pir_detection map of string lists; it passes "get" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PirDetectionGetCombo(
    @SerializedName("pir_detection")
    val pirDetection: Map<String, List<String>>? = null
) : Method("get")

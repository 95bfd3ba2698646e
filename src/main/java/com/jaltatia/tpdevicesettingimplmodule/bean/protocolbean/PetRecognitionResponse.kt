package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Pet-detection entries keyed by name, and null when absent.
 */
data class PetRecognitionResponse(
    @JsonKeyName("pet_detection")
    val petDetection: Map<String, PetRecognitionBean>? = null
)

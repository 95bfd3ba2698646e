package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends the named pet-detection entries, and a null map is allowed.
 */
data class PetRecognitionSet(
    @JsonKeyName("pet_detection")
    val petDetection: Map<String, PetRecognitionBean>? = null
) : Method("set")

/*
 * Parsed reply mapping each pet_detection entry key to its PetRecognitionBean, or null when the
 * key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PetRecognitionResponse(
    @SerializedName("pet_detection")
    val petDetection: Map<String, PetRecognitionBean>? = null
)

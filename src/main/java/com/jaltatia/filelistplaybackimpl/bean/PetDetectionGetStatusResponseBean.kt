package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * petDetection defaults to null when "pet_detection" is absent.
 */
data class PetDetectionGetStatusResponseBean(
    @JsonKeyName("pet_detection")
    val petDetection: PetDetectionPetRecognitionResponse? = null
){
    init {
        MethodTrace.enter(49365)
        MethodTrace.exit(49365)
    }
}

/*
 * Top-level status response; the pet_detection key holds the nested recognition and detection
 * statuses.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PetDetectionGetStatusResponseBean(
    @SerializedName("pet_detection")
    val petDetection: PetDetectionPetRecognitionResponse? = null
){
    init {
        MethodTrace.enter(49365)
        MethodTrace.exit(49365)
    }
}

package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both members are nullable, so either section may be absent.
 */
data class PetDetectionPetRecognitionResponse(
    @JsonKeyName("pet_recognition")
    val petRecognition: PetRecognitionEnableStatusResponse?,
    val detection: PetDetectionEnableStatusResponse?
)

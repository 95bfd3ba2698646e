package com.jaltatia.filelistplaybackimpl.bean

import json.JsonKeyName

/**
 * Both members are nullable, so either section may be absent.
 */
data class PetDetectionPetRecognitionResponse(
    @JsonKeyName("pet_recognition")
    val petRecognition: PetRecognitionEnableStatusResponse?,
    val detection: PetDetectionEnableStatusResponse?
)

/*
 * Groups two nullable statuses: pet_recognition maps to petRecognition, while detection uses its
 * property name as key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PetDetectionPetRecognitionResponse(
    @SerializedName("pet_recognition")
    val petRecognition: PetRecognitionEnableStatusResponse?,
    val detection: PetDetectionEnableStatusResponse?
)

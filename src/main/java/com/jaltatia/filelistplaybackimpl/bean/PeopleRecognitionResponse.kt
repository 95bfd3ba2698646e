package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wraps the "people_recognition" object; it is null when the response omits it.
 */
data class PeopleRecognitionResponse(
    @field:JsonKeyName("people_recognition")
    val peopleRecognition: PeopleRecognitionResponseBean?
)

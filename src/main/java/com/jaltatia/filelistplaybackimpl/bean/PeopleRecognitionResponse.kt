package com.jaltatia.filelistplaybackimpl.bean

import json.JsonKeyName

/**
 * Wraps the "people_recognition" object; it is null when the response omits it.
 */
data class PeopleRecognitionResponse(
    @field:JsonKeyName("people_recognition")
    val peopleRecognition: PeopleRecognitionResponseBean?
)

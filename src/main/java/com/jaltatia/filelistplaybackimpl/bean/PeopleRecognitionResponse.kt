/*
 * Gson wrapper whose "people_recognition" key holds the recognition result, possibly null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PeopleRecognitionResponse(
    @field:SerializedName("people_recognition")
    val peopleRecognition: PeopleRecognitionResponseBean?
)

/*
 * Request pairing a method name with an optional people recognition section, keyed
 * people_recognition in JSON.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevPeopleRecognitionReq(
    val method: String,
    @SerializedName("people_recognition")
    val peopleRecognition: PeopleRecognitionReq? = null
) {
    /**
     * Marks construction with one shared trace id.
     */
    init {
        MethodTrace.enter(32495)
        MethodTrace.exit(32495)
    }
}

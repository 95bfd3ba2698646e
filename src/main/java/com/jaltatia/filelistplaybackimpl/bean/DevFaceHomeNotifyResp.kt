package com.jaltatia.filelistplaybackimpl.bean

import serialization.JsonKeyName

/**
 * Fields are mutable and nullable; peopleId serializes under the key people_id.
 */
data class DevFaceHomeNotifyResp(
    var enabled: String? = null,
    @JsonKeyName("people_id")
    var peopleId: ArrayList<String>? = null
)

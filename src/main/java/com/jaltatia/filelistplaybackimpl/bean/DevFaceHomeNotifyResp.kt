/*
 * Mutable Gson bean pairing an enabled flag, kept as a string, with a people_id list.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceHomeNotifyResp(
    var enabled: String? = null,
    @SerializedName("people_id")
    var peopleId: ArrayList<String>? = null
)

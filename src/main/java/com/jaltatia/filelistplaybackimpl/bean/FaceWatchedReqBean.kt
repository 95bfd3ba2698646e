package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Its single field defaults to an empty string and is serialized as get_concerned_abstract.
 */
data class FaceWatchedReqBean(
    @SerializedName(value = "get_concerned_abstract")
     val abstract: String? = ""
){
}

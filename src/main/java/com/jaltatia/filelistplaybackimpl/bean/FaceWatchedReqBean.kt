package com.jaltatia.filelistplaybackimpl.bean

import jsonkey.JsonKeyName

/**
 * abstract defaults to an empty string so the key is still sent.
 */
data class FaceWatchedReqBean(
    @JsonKeyName(value = "get_concerned_abstract")
     val abstract: String? = ""
){
}

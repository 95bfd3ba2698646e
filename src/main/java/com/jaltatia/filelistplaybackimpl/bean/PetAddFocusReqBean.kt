/*
 * Holds the request body for adding a focus, which Gson writes with the snake_case keys feature_id
 * and subscribe_id.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PetAddFocusReqBean(
    @SerializedName("feature_id")
    val featureID: MutableList<String>,
    @SerializedName("subscribe_id")
    val subscribeID: String
){
    init {
        MethodTrace.enter(49136)
        MethodTrace.exit(49136)
    }
}

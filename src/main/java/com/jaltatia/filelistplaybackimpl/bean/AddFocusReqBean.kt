package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Request body for adding a focus; featureID is required, while name and subscribeID may be left
 * null.
 */
data class AddFocusReqBean(val name: String? = null,
                           @JsonKeyName("feature_id")
                           val featureID: List<String>,
                           @JsonKeyName("subscribe_id")
                           val subscribeID: String? = null) {
    init {
        MethodTrace.begin(25694)
        MethodTrace.end(25694)
    }

}

/*
 * Request body that Gson writes with featureID under feature_id and subscribeID under
 * subscribe_id, while name keeps its property name. featureID is the only field without a default,
 * so every caller must supply it.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AddFocusReqBean(val name: String? = null,
                           @SerializedName("feature_id")
                           val featureID: List<String>,
                           @SerializedName("subscribe_id")
                           val subscribeID: String? = null) {
    init {
        MethodTrace.begin(25694)
        MethodTrace.end(25694)
    }

}

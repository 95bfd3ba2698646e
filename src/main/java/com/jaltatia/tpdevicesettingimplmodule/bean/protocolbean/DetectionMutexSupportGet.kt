/*
 * Gson request body passing "get" to Method, with an optional CommonGetBean under
 * detection_capability.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DetectionMutexSupportGet(
    @SerializedName("detection_capability")
    val commonGetBean: CommonGetBean? = null
): Method("get")

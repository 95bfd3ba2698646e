/*
 * Gson model holding the device's detection_mutex_capability flag as a nullable Int.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DetectionMutexSupportBean(
    @SerializedName("detection_mutex_capability")
    val isSupportMutexDetection: Int? = null
)

/*
 * Wraps the reply's capability object, which is null when that key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DetectionMutexSupportCapability(
    @SerializedName("capability")
    val detectionMutexSupportBean: DetectionMutexSupportBean? = null
)

/*
 * Gson model of the mutex-support reply: an error_code and the detection_capability section that
 * carries the capability flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DetectionMutexSupportResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("detection_capability")
    val capability: DetectionMutexSupportCapability? = null
)

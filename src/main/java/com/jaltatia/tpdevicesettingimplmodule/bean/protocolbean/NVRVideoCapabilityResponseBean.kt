/*
 * Models a video capability reply as an error code plus VideoCapabilityInfoBean entries keyed by
 * string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRVideoCapabilityResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    val video: Map<String, VideoCapabilityInfoBean>
)

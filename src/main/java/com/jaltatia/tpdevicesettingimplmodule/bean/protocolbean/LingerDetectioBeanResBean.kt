/*
 * Wraps the response's linger_detection object, which is null when that key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LingerDetectioBeanResBean(
    @SerializedName("linger_detection")
    val lingerDetection: LingerDetectionBean? = null
)

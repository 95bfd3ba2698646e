/*
 * Holds a KeyBean under the JSON key rtsp_info, defaulting to null.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RtspInfoBean(
    @SerializedName("rtsp_info")
    val rtspInfo: KeyBean? = null
)

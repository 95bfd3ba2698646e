package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * rtspInfo is nullable and defaults to null, so check it before reading any KeyBean field.
 */
data class RtspInfoBean(
    @c_2("rtsp_info")
    val rtspInfo: KeyBean? = null
)

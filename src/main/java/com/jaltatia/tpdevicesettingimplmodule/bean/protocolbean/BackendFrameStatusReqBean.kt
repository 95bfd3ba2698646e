package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sent with method "do"; smartData is required, keyed by string to channel lists.
 */
data class BackendFrameStatusReqBean(
    @JsonKeyName("smart_data")
    val smartData: Map<String, ChannelListGetBean>
): Method("do")

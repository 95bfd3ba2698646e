/*
 * Wraps an NVRChannelTourInfoWrapper under ptz, with method defaulting to do.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqGetNVRChannelPTZTourInfo constructor(
        val ptz: NVRChannelTourInfoWrapper,
        val method: String = "do"
)

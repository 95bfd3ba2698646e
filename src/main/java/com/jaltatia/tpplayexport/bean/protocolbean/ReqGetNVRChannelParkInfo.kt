/*
 * Wraps an NVRChannelParkInfoWrapper under ptz, with method defaulting to do.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqGetNVRChannelParkInfo constructor(
        val ptz: NVRChannelParkInfoWrapper,
        val method: String = "do"
)

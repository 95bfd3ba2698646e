/*
 * Holds an NVRChannelTourStatusWrapper as ptz and passes do to Method's constructor.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqGetNVRChannelTourStatus constructor(
    val ptz: NVRChannelTourStatusWrapper
) : Method("do")

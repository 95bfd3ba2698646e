package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import tracelog.MethodTrace

/**
 *<p> file_desc:VideoCallGetInfoReq
 *
 **/
internal data class VideoCallGetInfoReq(
    val uri: String = "/tpds/data/call/info/cur_call_id"
) : Method("get") {
    /**
     * Fixed-uri "get" request; the default uri is what gets sent unless a caller overrides it.
     */
    init {
        MethodTrace.v(36684)
        MethodTrace.y(36684)
    }
}

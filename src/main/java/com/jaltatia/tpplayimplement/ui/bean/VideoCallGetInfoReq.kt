/*
 * Request bean for a "get" of the current call id URI. Its init block only emits method trace
 * markers.
 */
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
    init {
        MethodTrace.enter(36684)
        MethodTrace.exit(36684)
    }
}

/*
 * Request for a "set" on the call operation URI, carrying optional VideoCallReqData. Its init
 * block only emits trace markers.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import tracelog.MethodTrace

/**
 *<p> file_desc:视频通话请求
 *
 **/
internal data class VideoCallReq(
    val data: VideoCallReqData? = null,
    val uri: String = "/tpds/data/call/operation"
    ) : Method("set")  {
    init {
        MethodTrace.enter(37125)
        MethodTrace.exit(37125)
    }
}

/*
 * Get request wrapping a CommonGetBean under the video key, with method fixed to "get".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class VideoGet(
    val video: CommonGetBean
) : Method("get") {
    init {
        MethodTrace.begin(78773)
        MethodTrace.end(78773)
    }
}

/*
 * Request holding a method name and an optional video-code-mode body.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class VideoCodeModeRequest(
    val method: String,
    val video: VideoCodeModeInfoBody? = null
) {
    /**
     * Records a trace begin/end pair on each construction.
     */
    init {
        MethodTrace.begin(78697)
        MethodTrace.end(78697)
    }
}

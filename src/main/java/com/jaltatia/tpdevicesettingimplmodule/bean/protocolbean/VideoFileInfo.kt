/*
 * Immutable audio description, per its own comment, with every field required. Each construction
 * records a trace begin/end pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/*音频信息*/
data class VideoFileInfo(
    val format: String,
    val sampleRate: Int,
    val bitWidth: Int,
    val channel: Int,
    val volume: Int,
    val duration: Int,
) {
    init {
        MethodTrace.begin(78734)
        MethodTrace.end(78734)
    }
}

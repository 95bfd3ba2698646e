/*
 * Wraps a scene detail payload with an integer errcode; construction only records a trace.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class LinkageSceneDetailResp(
    val errcode: Int,
    val data: LinkageSceneDetailBean
) {
    init {
        MethodTrace.enter(38197)
        MethodTrace.exit(38197)
    }
}

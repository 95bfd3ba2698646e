/*
 * Carries numeric tag ids to delete; construction records a trace begin/end pair.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DeleteTagsReq(
    val tagList: ArrayList<Long>
){
    init {
        MethodTrace.begin(31026)
        MethodTrace.end(31026)
    }
}

/*
 * Holds the timestamps whose highlight deletion failed; construction records a trace begin/end
 * pair.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DeleteHighlightListResponse(
    val failedTimestampList :ArrayList<String>
){
    init {
        MethodTrace.begin(30981)
        MethodTrace.end(30981)
    }
}

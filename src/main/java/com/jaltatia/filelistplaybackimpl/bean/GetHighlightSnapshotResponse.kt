package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * All three fields are non-null Strings, including encryptionKey.
 */
data class GetHighlightSnapshotResponse(val liveUrl:String, val snapshotUrl:String, val encryptionKey:String){
    init {
        MethodTrace.v(41021)
        MethodTrace.y(41021)
    }
}

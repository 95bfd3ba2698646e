/*
 * Holds a highlight snapshot reply: a live URL, a snapshot URL and an encryption key, none
 * nullable.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightSnapshotResponse(val liveUrl:String, val snapshotUrl:String, val encryptionKey:String){
    init {
        MethodTrace.enter(41021)
        MethodTrace.exit(41021)
    }
}

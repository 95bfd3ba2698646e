/*
 * Carries one capture's video flag, index file URL, saved file URLs and long handles; construction
 * is traced.
 */
package com.jaltatia.videoplayimplmodule.bean

import tracelog.MethodTrace

data class CaptureAutoSaveBean(
    val isVideo: Boolean,
    val indexFileUrl: String,
    val saveFileUrls: Array<String>,
    val handleArray: LongArray

) {
    init {
        MethodTrace.enter(20701)
        MethodTrace.exit(20701)
    }
}

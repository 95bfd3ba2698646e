/*
 * Holds multimedia upload support, size and name limits, and supported types, with false, zero or
 * empty defaults; construction only logs a trace enter/exit pair.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class MultiMediaUploadCapability (
    val isSupportMultiMediaUpload: Boolean = false,
    val maxImageFileSize: Int = 0,
    val maxAudioFileSize: Int = 0,
    val maxVideoFileSize: Int = 0,
    val maxFileNameLength: Int = 0,
    val supportMultiMediaTypes:ArrayList<String> = arrayListOf()
){
    init {
        MethodTrace.enter(57111)
        MethodTrace.exit(57111)
    }
}

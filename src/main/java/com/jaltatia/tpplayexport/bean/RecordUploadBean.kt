/*
 * Client record upload flag and count, defaulting to false and zero.
 */
package com.jaltatia.tpplayexport.bean

data class RecordUploadBean constructor(
    var isClientRecordUploaded: Boolean = false,
    var clientRecordUploadTimes: Int = 0
)

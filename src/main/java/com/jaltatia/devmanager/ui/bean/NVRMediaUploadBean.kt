/*
 * Converts upload status both ways between a single media file and an upload list, and wraps each
 * conversion in MethodTrace enter and exit calls that share an id.
 */
package com.jaltatia.devmanager.ui.bean

import tracelog.MethodTrace

fun NVRMediaUploadFileStatus.toListStatus(): NVRMediaUploadListStatus{
    // get promote status of upload list from media file's status
    // uploading and waiting are both promoted to uploading
    MethodTrace.enter(28943)
    // The when has no else branch, so adding a file status constant stops compiling until it is
    // mapped here.
    val listStatus = when(this){
        NVRMediaUploadFileStatus.UPLOADING,
        NVRMediaUploadFileStatus.WAITING -> NVRMediaUploadListStatus.UPLOADING

        NVRMediaUploadFileStatus.FAILED -> NVRMediaUploadListStatus.FAILED

        NVRMediaUploadFileStatus.UPLOADED -> NVRMediaUploadListStatus.UPLOADED
    }
    MethodTrace.exit(28943)
    return listStatus
}

/**
 * An uploading list maps back to WAITING, so a file that was UPLOADING comes back as WAITING after
 * toListStatus and then toFileStatus.
 */
fun NVRMediaUploadListStatus.toFileStatus(): NVRMediaUploadFileStatus{
    MethodTrace.enter(28956)
    val fileStatus = when(this){
        NVRMediaUploadListStatus.UPLOADING -> NVRMediaUploadFileStatus.WAITING
        NVRMediaUploadListStatus.UPLOADED -> NVRMediaUploadFileStatus.UPLOADED
        NVRMediaUploadListStatus.FAILED -> NVRMediaUploadFileStatus.FAILED
    }
    MethodTrace.exit(28956)
    return fileStatus
}

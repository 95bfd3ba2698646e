/*
 * Holds one snapshot upload result as an immutable data class, so instances compare by their field
 * values; every field must be given at construction, and only channelNum may be null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class NotifyMessageSnapshotUploadResultReq(val fileId: Long,
                                                val taskTime: Long,
                                                val msgIndex: Long,
                                                val deviceId:String,
                                                val channelNum:String?,
                                                val bucketName:String,
                                                val objectName:String,
                                                val secretKeyId:String,
                                                val uploadStatus:Int)

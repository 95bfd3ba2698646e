/*
 * Immutable data class pairing a long file id with an integer cost time.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetUploadVideoFromDevice(val fileId: Long, val costTime: Int)

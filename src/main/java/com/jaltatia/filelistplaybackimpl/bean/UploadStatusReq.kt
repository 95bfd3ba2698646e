/*
 * Carries a single Long fileId; data class equality compares only that id.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class UploadStatusReq(val fileId: Long)

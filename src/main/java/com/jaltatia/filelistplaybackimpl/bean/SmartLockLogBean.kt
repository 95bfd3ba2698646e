/*
 * Holds one smart-lock log record in which every field is nullable and defaults to null, so a
 * record can be built from partial data.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class SmartLockLogBean(
    val secretKeyId: String? = null,
    val logContent: String? = null,
    val templateId: Int? = null,
    val logTypeId: Int? = null,
    val rightTime: Boolean? = null,
    val duration: Int? = null,
    val logCreateTime: Long? = null,
    val baseUrl: String? = null,
    val fileSize: String? = null,
    val snapshotUrl: String? = null,
    val logId: String? = null,
    val verifyType: Int? = null
)

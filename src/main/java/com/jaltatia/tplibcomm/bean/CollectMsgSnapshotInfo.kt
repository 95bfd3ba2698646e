/*
 * Snapshot type and file size, with an optional resource string.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgSnapshotInfo(
    val snapshotType: Int,
    val fileSize: Long,
    val resource: String?
)

/*
 * Storage usage as total, used and remaining sizes, all Long.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDalraNiaUsageResponse (
    val totalSize: Long,
    val usedSize: Long,
    val leftSize: Long
)

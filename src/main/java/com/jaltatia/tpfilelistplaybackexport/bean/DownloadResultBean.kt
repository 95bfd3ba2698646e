/*
 * Counts of succeeded and failed downloads; each defaults to zero.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

data class DownloadResultBean(
    val successCount: Int = 0,
    val failCount: Int = 0
)

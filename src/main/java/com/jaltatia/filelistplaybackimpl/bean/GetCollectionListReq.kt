/*
 * Paged list query: a time range, a starting file id, a limit and a direction, plus an optional
 * flag map and filter.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetCollectionListReq (
    val startTimestamp: Long,
    val endTimestamp: Long,
    val fileId: Long,
    val limit: Int,
    val direction: Int,
    val functionMap: Map<String, Boolean>?,
    val filterAnd: GetCollectionListFilter?
)

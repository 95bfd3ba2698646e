/*
 * Holds face history entries, a next timestamp and a similar watched visitor, all nullable.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CloudFaceHistoryListResponse(
    val nextTimestamp: String? = null,
    val similarWatchedVisitor: CloudVisitorSimilarWatchedBean? = null,
    val historyList: ArrayList<HistoryRespBean>? = null
)

/*
 * Highlight events paired with a nextTimestamp string from the response.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

data class GetHighlightResponse (
    val nextTimestamp: String,
    val eventList: ArrayList<CloudStorageEvent>
)

/*
 * Response holding an optional next timestamp string and an optional list of cloud storage events.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

data class GetHighlightResponse(
    val nextTimestamp: String? = null,
    val eventList: ArrayList<CloudStorageEvent>? = null
)

/*
 * Highlight-list result; both fields are nullable and default to null, unlike the event-list
 * response.
 */
package com.jaltatia.devicedetailexportmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

data class GetHighlightListResponse(
    val nextDate: String? = null,
    val eventList: ArrayList<CloudStorageEvent>? = null
)

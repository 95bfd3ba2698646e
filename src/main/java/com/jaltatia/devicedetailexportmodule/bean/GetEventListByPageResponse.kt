/*
 * Holds a page of events and a timestamp string; neither field has a default.
 */
package com.jaltatia.devicedetailexportmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

data class GetEventListByPageResponse(
    val nextTimestamp: String,
    val eventList: ArrayList<CloudStorageEvent>
)

/*
 * Holds a list of cloud storage events with a string nextTimestamp value.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import java.util.ArrayList

data class GetHighlightResponse(
    val nextTimestamp: String,
    val eventList: ArrayList<CloudStorageEvent>,
)

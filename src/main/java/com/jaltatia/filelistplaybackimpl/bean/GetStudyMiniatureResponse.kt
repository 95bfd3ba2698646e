/*
 * Holds an optional next date and event list, both null when omitted.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

data class GetStudyMiniatureResponse(
   val nextDate: String? = null, val eventList: ArrayList<CloudStorageEvent>? = null

)

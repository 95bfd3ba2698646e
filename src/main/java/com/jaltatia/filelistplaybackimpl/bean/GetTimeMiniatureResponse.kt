/*
 * Mirrors the study miniature response: next date and event list, each defaulting to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

data class GetTimeMiniatureResponse(
   val nextDate: String? = null, val eventList: ArrayList<CloudStorageEvent>? = null

)

/*
 * Holds one page of cloud storage events together with the nextTimestamp string returned with
 * them.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

data class GetEventListByPageResponse(val nextTimestamp: String, val eventList: ArrayList<CloudStorageEvent>)

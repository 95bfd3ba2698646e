/*
 * Fetches a page of cloud events for the request and reports the first event's cover image path
 * and start time to the listener. Request failures and empty or unparsable responses report an
 * empty path and zero time.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun latestThumbUrlCoroutine(req: GetEventListByPageReq, onlyCloud: Boolean, url: String?,
                                    listener: (errorCode: Int, coverImgPath: String, startTime: Long) -> Unit){

    val reqResult = TPNetworkContext.submitCloudReqWithSubUrl("/tcss/index/v1/", "getEventListByPage", req, "service.bizCloud", onlyCloud, url)

    // All three branches call the listener on the main dispatcher, whatever context the caller
    // suspends in.
    withContext(Dispatchers.Main) {
        if (reqResult.first == 0) {
            val resp = TPGson.fromJson(reqResult.second, GetEventListByPageResponse::class.java)
            val loadedList = resp?.eventList
            if (loadedList == null || loadedList.isEmpty()) {
                listener(0,"", 0)
            } else {
                // Index 0 is taken as the latest event, and a null cover path becomes an empty
                // string.
                val latestCloudStorageEvent: CloudStorageEvent = loadedList[0]
                listener(0,latestCloudStorageEvent.coverImgpath ?: "", latestCloudStorageEvent.startTimeStamp)
            }
        } else {
            // A nonzero status from the request is passed on unchanged as the error code.
            listener(reqResult.first,"", 0)
        }
    }
}

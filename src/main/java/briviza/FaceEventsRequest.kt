/*
 * Parses one page of a device's face-event history, merges it into shared FaceVisitorCloudManager
 * state, then fetches the next page or reports completion on the main thread. Watched requests
 * fill pendingEvents and watchedVisitorIds. Unwatched requests fill deviceHistoryEvents,
 * unwatchedVisitorIds and visitorSortList. Pages chain through requestFaceVideoList with the
 * offset advanced by the events received, so the shared lists accumulate across pages.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.DevFaceHistoryListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import briviza.FaceVisitorCloudManager.deviceHistoryEvents
import briviza.FaceVisitorCloudManager.faceSortList
import briviza.FaceVisitorCloudManager.pendingEvents
import briviza.FaceVisitorCloudManager.unwatchedVisitorIds
import briviza.FaceVisitorCloudManager.visitorSortList
import briviza.FaceVisitorCloudManager.watchedVisitorIds

internal class FaceEventsRequest(
    private val watched: Boolean,
    private val devId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val startTime: Long,
    private val endTime: Long,
    private val offset: Int,
    private val requestId: String,
    private val callback: DevRequestCallback,
    private val refresh: Boolean,
    private val pageSize: Int,
) {

    suspend fun invokeWithJson(responseJson: String) {
        val response = TPGson.fromJson(responseJson, DevFaceHistoryListResponse::class.java)

        if (response?.errorCode == 0) {
            // The event count comes from the startTime list, and the other lists are read at the
            // same indices.
            val size = response.faceMedia?.startTime?.size ?: 0
            val events = if (watched) {
                pendingEvents
            } else {
                deviceHistoryEvents
            }
            for (i in 0 until size) {
                val item = CloudStorageEvent(response.faceMedia?.startTime?.get(i)
                    ?: 0, response.faceMedia?.endTime?.get(i) ?: 0, response.faceMedia?.thumbnailPath?.get(i) ?: "")
                item.coverImgpath = item.path
                events.add(item)
            }
            if (!watched) {
                response.faceMedia?.faceList?.forEach { face ->
                    val faceBean = if (face.startsWith("family_face_")) {
                        faceSortList.find { it.isFollow && it.id == face.removePrefix("family_face_").toInt() }
                    } else {
                        faceSortList.find { !it.isFollow && it.id == face.toInt() }
                    }
                    faceBean?.let {
                        // The duplicate check compares ids only, so a bean whose id is already
                        // listed is skipped whatever its follow state.
                        if (!visitorSortList.any { face -> face.id == it.id }) {
                            visitorSortList.add(it)
                        }
                    }
                }
            }

            // Each date is converted to a Long and back to text and then deduplicated. The
            // resulting set replaces the chosen id set rather than extending it.
            val dates = response.faceMedia?.date?.map { it.toLong().toString() }?.toHashSet()
            if (dates != null) {
                if (watched) {
                    watchedVisitorIds.let { allvisitor ->
                        allvisitor.clear()
                        allvisitor.addAll(dates)
                    }
                } else {
                    unwatchedVisitorIds.let { allvisitor ->
                        allvisitor.clear()
                        allvisitor.addAll(dates)
                    }
                }
            }
            // More results remain on the device: request the next page
            if (response.restNum > 0) {
                // The next page starts at offset plus this page's count, so offset 0 with 20
                // events asks for offset 20.
                FaceVisitorCloudManager.requestFaceVideoList(devId, channelId, channelType, startTime, endTime, offset + size, requestId, callback, watched, refresh, pageSize)
            } else {

                withContext(Dispatchers.Main) {
                    faceEventsSuccessJob(callback, responseJson)
                }
            }

        } else {
            // A null response or a nonzero error code goes to the history job together with the
            // raw JSON.
            withContext(Dispatchers.Main) {
                faceEventsHistoryJob(callback, response, responseJson)
            }
        }
    }

}

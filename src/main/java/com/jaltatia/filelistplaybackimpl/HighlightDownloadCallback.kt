/*
 * Takes the result pair of a highlight-list request and builds a download item for the one event
 * whose start timestamp matches startTimeStamp. The item joins the event's key, URL, cover path,
 * duration and size with the name, channel, start time and stream type given at construction. It
 * then reports the code, the item and a code-derived message to resultCallback.
 */
package com.jaltatia.filelistplaybackimpl

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpfilelistplaybackexport.bean.PetDownloadItem
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class HighlightDownloadCallback(
    private val resultCallback: ResponseCallback<PetDownloadItem?>,
    private val startTimeStamp: Long,
    private val itemName : String,
    private val channelId : Int,
    private val startTime : Long,
    private val streamType : Int
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(9383)
        // Only code 0 is parsed. The item is null if parsing fails, the event list is missing, or
        // no event matches exactly, so a success code can still carry a null item.
        val downloadItem : PetDownloadItem? = if (result.first == 0) {
            TPGson.fromJson(result.second, GetHighlightResponse::class.java)?.eventList?.firstOrNull {
                it.startTimeStamp == startTimeStamp
            }?.let { highlightEvent ->
                PetDownloadItem(
                    itemName,
                    channelId,
                    startTime,
                    highlightEvent.encryptKey,
                    highlightEvent.baseUrl,
                    highlightEvent.coverImgpath,
                    highlightEvent.duration,
                    highlightEvent.fileSize,
                    "",
                    1,
                    streamType,
                    0,
                    0L
                )
            }
        } else {
            null
        }
        // The message comes from the result code, not from the response body, and the callback
        // runs once on every path.
        resultCallback.callback(result.first, downloadItem, TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(9383)
    }
}

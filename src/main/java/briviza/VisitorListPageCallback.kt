/*
 * Parses one page of cloud visitor history, appends its visitors to a shared cached list, and then
 * either queries the next page or reports the total count. Each callback holds the original query
 * arguments, so the follow-up query repeats them with the new sequence.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.CloudVisitorListResponse
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

class VisitorListPageCallback(
    private val strangerID: String?,
    private val endSeq: Int?,
    private val callback: ResponseCallback<String>,
    private val devId: String,
    private val channelID: Int,
    private val isFamily: Boolean,
    private val isStranger: Boolean,
    private val startTime: String?,
    private val endTime: String?
) : (String) -> Unit {

    override fun invoke(result: String) {
        MethodTrace.enter(92368)
        val cloundRes = TPGson.fromJson(result, CloudVisitorListResponse::class.java)
        // A null strangerID picks the family list and any other value picks the stranger list.
        // Entries build up across pages rather than being replaced.
        val visitorList = if (strangerID == null) {
            FaceVisitorCloudManager.familyVisitorList
        } else FaceVisitorCloudManager.strangerVisitorList
        cloundRes?.visitorList?.mapTo(visitorList) { it.toFollowedPersonBean() }
        val nextSequence = cloundRes?.nextSequenceId
        // Paging stops when there is no sequence, the sequence is "0", or the list has reached
        // endSeq. For example, endSeq 40 with 40 items reports "40", and an unparsable page
        // reports the current size.
        if (nextSequence != null && nextSequence != "0" && (endSeq == null || visitorList.size < endSeq)) {
            FaceVisitorCloudManager.queryVisitorsFromHistory(
                devId,
                channelID,
                isFamily,
                isStranger,
                strangerID,
                startTime,
                endTime.orEmpty(),
                callback,
                nextSequence,
                endSeq
            )
        } else {
            callback.callback(0, visitorList.size.toString(), "")
        }
        MethodTrace.exit(92368)
    }

}

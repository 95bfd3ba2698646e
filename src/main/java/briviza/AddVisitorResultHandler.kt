/*
 * Handles the reply to adding a visitor. It parses the JSON into a visitor bean, removes cached
 * entries in FaceVisitorCloudManager.visitorList whose id is in visitorIds, appends the parsed
 * visitor, and reports success with its id.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.VisitorRespBean
import tracelog.MethodTrace

class AddVisitorResultHandler(private val callback: ResponseCallback<String>, private val visitorIds: List<String>) :
    (String) -> Unit {
    override fun invoke(data: String) {
        MethodTrace.enter(92426)
        handleVisitorResult(data)
        MethodTrace.exit(92426)
    }

    private fun handleVisitorResult(data: String) {
        MethodTrace.enter(92424)
        val visitor = TPGson.fromJson(data, VisitorRespBean::class.java)

        visitor?.let {
            // Removing through the iterator lets matching entries leave the shared list while it
            // is being walked.
            val iterator = FaceVisitorCloudManager.visitorList.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next()
                visitorIds.forEach { visitorId ->
                    if (visitorId == value.visitorId) {
                        iterator.remove()
                    }
                }
            }
            FaceVisitorCloudManager.visitorList.add(visitor.toFollowedPersonBean())
        }
        // If parsing gives null, the list is not touched and the caller still gets code 0 with an
        // empty id.
        val retTip = visitor?.visitorId ?: ""
        callback.callback(0, retTip, "")
        MethodTrace.exit(92424)
    }
}

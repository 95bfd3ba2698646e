/*
 * Runs after a rename reply. It writes the new name into the matching visitor in each of the three
 * cached visitor lists and reports code 0 without reading the reply body.
 */
package briviza

import app.async.ResponseCallback
import tracelog.MethodTrace

class RenameVisitorResultHandler(
    private val callback: ResponseCallback<String>,
    private val visitorId: String,
    private val newName: String?
) : (String) -> Unit {
    override fun invoke(data: String) {
        MethodTrace.enter(92444)
        updateVisitorNames(data)
        MethodTrace.exit(92444)
    }

    private fun updateVisitorNames(data: String) {
        MethodTrace.enter(92442)
        // Only the first entry with this id in each list is renamed, and a list with no match is
        // skipped. newName may be null.
        FaceVisitorCloudManager.visitorList.find { it.visitorId == visitorId }?.name = newName
        FaceVisitorCloudManager.familyVisitorList.find { it.visitorId == visitorId }?.name = newName
        FaceVisitorCloudManager.strangerVisitorList.find { it.visitorId == visitorId }?.name = newName
        callback.callback(0, "", "")
        MethodTrace.exit(92442)
    }
}

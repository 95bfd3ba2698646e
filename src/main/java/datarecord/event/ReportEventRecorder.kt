/*
 * Records an event through DataRecordUtils.trackEventWithPath with an empty second argument,
 * substituting an empty map for null params.
 */
package datarecord.event

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

class ReportEventRecorder:EventRecorder {
    override fun record(eventId: String, params: Map<String, String>?) {
        MethodTrace.enter(47256)
        DataRecordUtils.trackEventWithPath(eventId, "", (params?:emptyMap()))
        MethodTrace.exit(47256)
    }
}

/*
 * Forwards the event to DataRecordUtils.trackEventWithPath exactly as ReportEventRecorder does,
 * differing only in the MethodTrace enter and exit argument.
 */
package datarecord.event

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

class StatEventRecorder:EventRecorder {
    override fun record(eventId: String, params: Map<String, String>?) {
        MethodTrace.enter(47268)
        DataRecordUtils.trackEventWithPath(eventId, "", (params?:emptyMap()))
        MethodTrace.exit(47268)
    }
}

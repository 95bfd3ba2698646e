/*
 * Records an event as a page show through DataRecordUtils, passing an empty second argument and an
 * empty map when params is null.
 */
package datarecord.event

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

class CommonEventRecorder: EventRecorder {
    override fun record(eventId: String, params: Map<String, String>?) {
        MethodTrace.enter(47241)
        DataRecordUtils.trackPageShow(eventId, "", (params?:emptyMap()))
        MethodTrace.exit(47241)
    }
}

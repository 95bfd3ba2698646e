/*
 * Turns page, view and explicit event triggers into recorded events by matching them against one
 * shared set of track configs. Each public track method picks a matcher, a params source and a
 * recorder for its kind of trigger and hands them to dispatch. Dispatch looks up a config in the
 * current set and, only on a match with a non-empty event ID, gathers params and records. The set
 * starts empty, so nothing is recorded until updateConfigs has supplied configs.
 */
package app.track2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import brirono.EventMatcher
import brirono.PageMatcher
import brirono.TrackMatcher
import brirono.ViewMatcher
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import com.jaltatia.tpdatastatistics.bean.TrackConfigs
import datarecord.event.CommonEventRecorder
import datarecord.event.EventRecorder
import datarecord.event.ReportEventRecorder
import datarecord.event.StatEventRecorder
import app.track.FixedTrackParams
import app.track.TrackDataCollector
import app.track.TrackParamsSource
import tracelog.MethodTrace

object TrackDispatcher {

    /**
     * Read on every dispatch and replaced as a whole by updateConfigs, never changed in place.
     */
    private var configs: Set<TrackConfigBean>

    init {
        MethodTrace.enter(45998)
        configs = emptySet()
        MethodTrace.exit(45998)
    }

    /**
     * When trackConfigs.configs is null, the previous set stays in place; otherwise it is replaced
     * even if the version check below fails.
     */
    fun updateConfigs(trackConfigs: TrackConfigs, context: Context, curTermID: String) {
        MethodTrace.enter(45933)
        val curVersionCode = TPAppsUtils.getAppVersionCode(context)
        // A null or non-numeric appVersion gives null from toIntOrNull, which never equals the Int
        // code, so it always reports; "12" against 13 reports, "13" against 13 does not.
        if (trackConfigs.appVersion?.toIntOrNull() != curVersionCode) {
            DataRecordUtils.trackEventWithPath("App.Track.WrongVersion", "", hashMapOf(
                "appVer" to curVersionCode.toString(),
                "cfgVer" to (trackConfigs.appVersion ?: "null")
            ))
        }

        // Configs without term IDs apply to every terminal
        trackConfigs.configs?.let { list ->
            this.configs = list.filter { it.termIDs?.contains(curTermID) ?: true }.toSet()
        }
        MethodTrace.exit(45933)
    }

    fun trackActivity(activity: Activity, eventType: String) {
        MethodTrace.enter(45946)
        // Pages go to CommonEventRecorder, views to StatEventRecorder and explicit events to
        // ReportEventRecorder.
        dispatch(PageMatcher(activity, eventType), TrackDataCollector(activity), CommonEventRecorder())
        MethodTrace.exit(45946)
    }

    fun trackFragment(fragment: Fragment, eventType: String) {
        MethodTrace.enter(45961)
        dispatch(PageMatcher(fragment, eventType), TrackDataCollector(fragment), CommonEventRecorder())
        MethodTrace.exit(45961)
    }

    fun trackView(view: View, eventType: String) {
        MethodTrace.enter(45968)
        dispatch(ViewMatcher(view, eventType), TrackDataCollector(view), StatEventRecorder())
        MethodTrace.exit(45968)
    }

    fun trackEvent(eventID: String, params: Map<String, String>, eventType: String) {
        MethodTrace.enter(45981)
        // The caller supplies the params directly instead of having them collected from a UI
        // object.
        dispatch(EventMatcher(eventID, eventType), FixedTrackParams(params), ReportEventRecorder())
        MethodTrace.exit(45981)
    }

    fun dispatch(matcher: TrackMatcher, paramsSource: TrackParamsSource, recorder: EventRecorder) {
        MethodTrace.enter(45995)
        val config = matcher.match(configs)
        // Exiting the trace before the early return keeps every enter paired with an exit.
        if (config == null || config.eventID.isNullOrEmpty()) {
            MethodTrace.exit(45995)
            return
        }
        // Params are requested only after a config matched, so triggers that match nothing never
        // pay for collection.
        val params = paramsSource.getParams(config)
        recorder.record(config.eventID, params)
        MethodTrace.exit(45995)
    }
}

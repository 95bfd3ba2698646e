/*
 * Forwards lifecycle and interaction callbacks to TrackDispatcher, attaching a fixed event type
 * string to each callback: "Show", "Hide", "Click", "LongClick" or "Proactive". Each tracking call
 * goes through getDispatcher, so the enabled flag switches all of them off at once. When disabled
 * they do nothing, while updateConfigs still reaches the dispatcher.
 */
package app.track2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltatia.tpdatastatistics.bean.TrackConfigs
import tracelog.MethodTrace

object TrackProxy {
    /** The Java callers reach the object as `TrackProxy.instance`. */
    @JvmField
    val instance = this

    /**
     * Public and mutable, so it can be toggled at runtime; it starts as true.
     */
    var enabled: Boolean

    init {
        MethodTrace.enter(46081)
        enabled = true
        MethodTrace.exit(46081)
    }

    /**
     * Not gated by enabled, so configs stay current while tracking is switched off.
     */
    fun updateConfigs(configs: TrackConfigs, context: Context, curTermID: String) {
        MethodTrace.enter(46022)
        TrackDispatcher.updateConfigs(configs, context, curTermID)
        MethodTrace.exit(46022)
    }

    fun trackProactiveEvent(eventID: String, params: Map<String, String>) {
        MethodTrace.enter(46029)
        getDispatcher()?.trackEvent(eventID, params, "Proactive")
        MethodTrace.exit(46029)
    }

    fun onActivityShown(activity: Activity) {
        MethodTrace.enter(46037)
        getDispatcher()?.trackActivity(activity, "Show")
        MethodTrace.exit(46037)
    }

    fun onActivityHidden(activity: Activity) {
        MethodTrace.enter(46044)
        getDispatcher()?.trackActivity(activity, "Hide")
        MethodTrace.exit(46044)
    }

    fun onFragmentShown(fragment: Fragment) {
        MethodTrace.enter(46050)
        getDispatcher()?.trackFragment(fragment, "Show")
        MethodTrace.exit(46050)
    }

    fun onFragmentHidden(fragment: Fragment) {
        MethodTrace.enter(46056)
        getDispatcher()?.trackFragment(fragment, "Hide")
        MethodTrace.exit(46056)
    }

    /**
     * A hidden value of true sends "Hide" and false sends "Show", matching onFragmentHidden and
     * onFragmentShown.
     */
    fun onFragmentVisibilityChanged(fragment: Fragment, hidden: Boolean) {
        MethodTrace.enter(46065)
        getDispatcher()?.trackFragment(fragment, if (hidden) "Hide" else "Show")
        MethodTrace.exit(46065)
    }

    fun onViewClicked(view: View) {
        MethodTrace.enter(46073)
        getDispatcher()?.trackView(view, "Click")
        MethodTrace.exit(46073)
    }

    fun onViewLongClicked(view: View) {
        MethodTrace.enter(46076)
        getDispatcher()?.trackView(view, "LongClick")
        MethodTrace.exit(46076)
    }

    /**
     * Null when disabled, so every caller's safe call skips dispatch.
     */
    fun getDispatcher(): TrackDispatcher? {
        return if (enabled) TrackDispatcher else null
    }
}

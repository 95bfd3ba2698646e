/*
 * Tracks process-wide UI state in a singleton: activities are held in weakly keyed sets, and two
 * owners are notified when the process moves to the foreground or background. checkState runs
 * onForeground and then onBackground. The inForeground flag is set by the first and cleared by the
 * second, so background dispatch fires once per foreground period. Listeners are kept in a set
 * guarded by its own monitor.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import app.listener.AutoWakeupAdapter
import com.jaltatia.tpapm.lifecycle.BaseUiLifecycleOwner
import com.jaltatia.tpapm.lifecycle.ChannelItemWrapper
import com.jaltatia.tpapm.lifecycle.UiLifecycleOwner
import java.util.WeakHashMap

@SuppressLint("PrivateApi")
object ProcessUiState {
    @Volatile
    private var foreground = false

    private val mainHandler: Handler = ChannelItemWrapper.handler()

    private val lock = Any()

    /**
     * Keys are weak, so an activity drops out once it is garbage-collected; only the keys matter
     * to the emptiness checks.
     */
    private val createdActivities = WeakHashMap<Activity, Any>()
    private val startedActivities = WeakHashMap<Activity, Any>()
    private val resumedActivities = WeakHashMap<Activity, Any>()
    private val stoppedActivities = WeakHashMap<Activity, Any>()

    /**
     * Starts true, so on the first checkState with all sets empty, onForeground does nothing but
     * onBackground still dispatches once.
     */
    private var inForeground = true
    private var pendingResume = true
    private val defaultOwner: UiLifecycleOwner = DefaultOwner()
    private val foregroundOwner: UiLifecycleOwner = AsyncOwner()
    private val backgroundOwner: UiLifecycleOwner = AsyncOwner()

    var processName = ""

    private val checkStateTask = Runnable { checkState() }

    internal val sharedMap: HashMap<String, String> by lazy { HashMap() }

    private val listeners = HashSet<AutoWakeupAdapter>()

    private var defaultTag = "default"

    /**
     * Order matters: with startedActivities non-empty but resumedActivities empty, one call
     * dispatches foreground and then background.
     */
    @JvmStatic
    fun checkState() {
        onForeground()
        onBackground()
    }

    fun addListener(listener: AutoWakeupAdapter) {
        // Guarded by the set itself, not by lock.
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    // Dispatches only while some activity is in startedActivities.
    fun onForeground() {
        // A non-empty startedActivities is the only condition; inForeground is set before the
        // dispatch.
        if (startedActivities.isNotEmpty()) {
            inForeground = true
            (foregroundOwner as AsyncOwner).dispatch()
        }
    }

    // Dispatches only after onForeground has, and once resumedActivities is empty.
    fun onBackground() {
        // Both checks must hold; inForeground is cleared here so the dispatch happens once per
        // foreground period.
        if (resumedActivities.isEmpty() && inForeground) {
            inForeground = false
            pendingResume = true
            (backgroundOwner as AsyncOwner).dispatch()
        }
    }

    fun isForeground(): Boolean {
        return foreground
    }

    /**
     * dispatch forwards to notifyStateChanged from BaseUiLifecycleOwner; it is open so subclasses
     * can override it.
     */
    open class AsyncOwner : BaseUiLifecycleOwner(), UiLifecycleOwner {
        open fun dispatch() {
            notifyStateChanged()
        }
    }

    class DefaultOwner : AsyncOwner()
}

/*
 * Links a cancel flag to a Cancellable that may be attached later, so that a flag set before
 * attachment still cancels the work when it arrives.
 */
package devicesetting

import java.util.concurrent.atomic.AtomicBoolean

class CancelToken {

    fun setCancellable(cancellable: Cancellable?) {
        tracelog.MethodTrace.enter(88492)
        this.cancellable = cancellable
        if (cancelled.get()) {
            // The object is cancelled as soon as it is attached, if the flag is already true.
            this.cancellable?.cancel()
        }
        tracelog.MethodTrace.exit(88492)
    }

    val isCancelled: Boolean
        get() { tracelog.MethodTrace.enter(88490); try {
            return cancelled.get()
        } finally { tracelog.MethodTrace.exit(88490); } }

    init {
        tracelog.MethodTrace.enter(88488)
    }

    @JvmField
    val cancelled = AtomicBoolean(false)
    @JvmField
    @Volatile
    var cancellable: Cancellable? = null

    init {
        tracelog.MethodTrace.exit(88488)
    }
}

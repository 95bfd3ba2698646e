package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Invoke [callback] with [result]
 *
 * @param callback callback
 * @param result result status
 */
class ChannelLoadResultNotifier(
    private val callback: (Int) -> Unit,
    private val result: Ref.IntRef
) {
    /**
     * Passes the result status to the callback
     */
    operator fun invoke() {
        MethodTrace.enter(90279)
        // Reads result at call time, so it must run after every load that writes it has finished.
        callback.invoke(result.element)
        MethodTrace.exit(90279)
    }
}

/*
 * Forwards a throwable to a three-argument callback as -1, true and the message. A null message
 * becomes "null".
 */
package account2

import tracelog.MethodTrace
import kotlin.jvm.internal.Lambda

internal class CloudFailureNotifier(val callback: (Int, Boolean, String) -> Unit) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(7247)
        callback(-1, true, error.message.toString())
        MethodTrace.exit(7247)
    }
}

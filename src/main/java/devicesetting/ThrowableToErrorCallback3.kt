/*
 * Turns a throwable into the action's (-1, message) pair; a null message becomes "null".
 */
package devicesetting

import tracelog.MethodTrace

class ThrowableToErrorCallback3(private val action: (Int, String) -> Unit) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(89091)
        action.invoke(-1, throwable.message.toString())
        MethodTrace.exit(89091)
    }
}

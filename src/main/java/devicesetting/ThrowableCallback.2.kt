package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports any throwable as error code -1, using its message text, which becomes "null" when the
 * message is absent.
 */
class ThrowableCallback(private var callback: ResponseCallback<Unit>) : (Throwable) -> Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.enter(94107)
        callback.callback(-1, Unit, it.message.toString())
        MethodTrace.exit(94107)
    }
}

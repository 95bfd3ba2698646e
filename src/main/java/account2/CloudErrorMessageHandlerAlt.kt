package account2

import app.async.ResponseCallback
import kotlin.jvm.internal.Lambda

/**
 * Same behaviour as CloudErrorMessageHandler: code -1 plus the exception text.
 */
internal class CloudErrorMessageHandlerAlt(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        lc.a_2.v(9145)
        // A null message becomes the literal text "null".
        callback.callback(-1, "", error.message.toString())
        lc.a_2.y(9145)
    }
}

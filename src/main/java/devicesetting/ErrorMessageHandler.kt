package devicesetting

import app.callback3.ResultCallback
import tracelog.MethodTrace

class ErrorMessageHandler(private val callback: ResultCallback<String>) :
        (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        MethodTrace.enter(95049)
        // Always reports -1; a throwable without a message gives the text "null".
        callback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(95049)
    }
}

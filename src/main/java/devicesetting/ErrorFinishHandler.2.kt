package devicesetting

import app.callback3.FinishCallback
import tracelog.MethodTrace

class ErrorFinishHandler(private val finishCallback: FinishCallback) : (Throwable) -> Unit {

    /**
     * The throwable is dropped; the finish callback always gets -1 with an empty message.
     */
    override fun invoke(err: Throwable) {
        MethodTrace.enter(90020)
        finishCallback.onFinish(-1, "")
        MethodTrace.exit(90020)
    }
}

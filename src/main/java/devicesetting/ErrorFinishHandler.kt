/*
 * Two failure adapters map any Throwable to a finish code of -1: the outer one calls
 * SimpleCallback.onFinish(-1), and the nested ToFinishCallback calls FinishCallback.onFinish(-1,
 * "") with an empty message.
 */
package devicesetting

import app.callback3.FinishCallback
import app.callback3.SimpleCallback
import tracelog.MethodTrace

class ErrorFinishHandler(private val callback: SimpleCallback) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92959)
        this.callback.onFinish(-1)
        MethodTrace.exit(92959)
    }

    class ToFinishCallback(private val finishCallback: FinishCallback) : (Throwable) -> Unit {

        override fun invoke(err: Throwable) {
            MethodTrace.enter(90020)
            finishCallback.onFinish(-1, "")
            MethodTrace.exit(90020)
        }
    }
}

/*
 * Adapts a failure handler into an integer callback, reporting every throwable as code -1.
 */
package devicesetting

import tracelog.MethodTrace

class ErrorToIntCallback(private val callback: (Int) -> Unit) :
    kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.begin(95532)
        callback(-1)
        MethodTrace.end(95532)
    }
}

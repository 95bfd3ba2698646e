/*
 * Two adapters turn failures into integer codes. The outer class reports a thrown Throwable to the
 * wrapped ResponseCallback as code -1. CodeRefCallback writes any nonzero code into a shared
 * IntRef and leaves it untouched on success.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace
import kotlin.jvm.internal.Ref.IntRef

class ErrorCodeCallback(private val responseCallback: ResponseCallback<Int>) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        MethodTrace.enter(68820)
        // A null message becomes the text "null" through toString.
        responseCallback.callback(-1, -1, error.message.toString())
        MethodTrace.exit(68820)
    }

    class CodeRefCallback(private val ref: IntRef) : ResponseCallback<Int> {
        override fun callback(code: Int, result: Int, errorMessage: String) {
            MethodTrace.enter(76620)
            recordErrorCode(code, result, errorMessage)
            MethodTrace.exit(76620)
        }


        fun recordErrorCode(code: Int, result: Int, errorMessage: String) {
            MethodTrace.enter(76617)
            if (code != 0) {
                ref.element = code
            }
            MethodTrace.exit(76617)
        }

        override fun onRequest() {}
    }
}

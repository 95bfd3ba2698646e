/*
 * Adapts a network result pair to an Int callback, and nests a callback that records success in a
 * shared boolean reference. On code 0 the wrapped callback gets 0, 0 and an empty message.
 * Otherwise the code is passed as both result and response, together with its error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import kotlin.jvm.internal.Ref

private class IntResultCallback(private val callback: ResponseCallback<Int>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(72192)
        if (result.first == 0)
            callback.callback(0, 0, "")
        else {
            callback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(72192)
    }

    /**
     * Keeps only whether the result code was 0 and ignores the response and message.
     */
    internal class SuccessRefCallback(
        private val successRef: Ref.BooleanRef
    ) : ResponseCallback<Int> {

        override fun onRequest() {
            MethodTrace.enter(72527)
            super.onRequest()
            MethodTrace.exit(72527)
        }

        private fun onIntResult(errorCode: Int, response: Int, msg: String) {
            MethodTrace.enter(72526)
            // Each call overwrites the reference, so it reflects only the latest result; for
            // example, code 3 sets it to false.
            successRef.element = errorCode == 0
            MethodTrace.exit(72526)
        }

        override fun callback(
            result: Int,
            response: Int,
            msg: String
        ) {
            MethodTrace.enter(72530)
            onIntResult(result, response, msg)
            MethodTrace.exit(72530)
        }
    }
}

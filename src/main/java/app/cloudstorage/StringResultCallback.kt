/*
 * Adapts (code, body) pairs onto ResponseCallback<String>. A nonzero code carries the body and the
 * getErrorMessage text. RefCallback works the other way: it stores callback results into shared
 * refs that other code holding them can read afterwards.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import kotlin.jvm.internal.Ref

class StringResultCallback(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(code: Pair<Int, String>) {
        MethodTrace.enter(67702)
        if (code.first == 0) {
            responseCallback.callback(0, "", "")
        } else {
            responseCallback.callback(code.first, code.second, TPNetworkContext.getErrorMessage(code.first))
        }
        MethodTrace.exit(67702)
    }

    internal class RefCallback(
        private val resultRef: Ref.ObjectRef<String>,
        private val codeRef: Ref.IntRef
    ) : ResponseCallback<String> {

        override fun onRequest() {
        }

        /**
         * resultRef is overwritten on every call, even on success. codeRef changes only for
         * nonzero codes, so a later zero never clears an earlier error.
         */
        private fun onStringResult(errCode: Int, response: String, msg: String) {
            MethodTrace.enter(72513)
            resultRef.element = response
            if (errCode != 0) {
                codeRef.element = errCode
            }
            MethodTrace.exit(72513)
        }

        override fun callback(
            result: Int,
            response: String,
            msg: String
        ) {
            MethodTrace.enter(72514)
            onStringResult(result, response, msg)
            MethodTrace.exit(72514)
        }
    }
}

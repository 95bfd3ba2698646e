package app.cloudstorage

import app.async.ResponseCallback
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Stores the response into shared refs for the caller to read after the request.
 */
internal class StringResultCallback(
    private val resultRef: Ref.ObjectRef<String>,
    private val codeRef: Ref.IntRef
) : ResponseCallback<String> {

    override fun onRequest() {
    }

    private fun onStringResult(errCode: Int, response: String, msg: String) {
        MethodTrace.enter(72513)
        // The response is stored even on error. Only a nonzero code is written, so an earlier
        // error code is never reset to 0.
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

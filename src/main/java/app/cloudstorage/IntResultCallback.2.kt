package app.cloudstorage

import app.async.ResponseCallback
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

internal class IntResultCallback(
    private val successRef: Ref.BooleanRef
) : ResponseCallback<Int> {

    override fun onRequest() {
        MethodTrace.enter(72527)
        super.onRequest()
        MethodTrace.exit(72527)
    }

    /**
     * The flag is overwritten on every callback, so the last reported result wins. The response
     * value is ignored.
     */
    private fun onIntResult(errorCode: Int, response: Int, msg: String) {
        MethodTrace.enter(72526)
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

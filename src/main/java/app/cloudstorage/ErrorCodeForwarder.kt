package app.cloudstorage

import tracelog.MethodTrace as MethodRecorder

private class ErrorCodeForwarder(
    private val onErrorCode: Function1<Int, Unit>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodRecorder.i(68063)
        // Only the code is forwarded; the response body is discarded.
        onErrorCode(result.first)
        MethodRecorder.o(68063)
    }
}

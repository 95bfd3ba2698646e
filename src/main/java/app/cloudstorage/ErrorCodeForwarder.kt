/*
 * Forwards only the result code of a (code, body) pair to the given handler and drops the body.
 */
package app.cloudstorage

import tracelog.MethodTrace

private class ErrorCodeForwarder(
    private val onErrorCode: Function1<Int, Unit>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(68063)
        onErrorCode(result.first)
        MethodTrace.exit(68063)
    }
}

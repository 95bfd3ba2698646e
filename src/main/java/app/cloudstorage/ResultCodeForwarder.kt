/*
 * Passes only the code from a (code, body) result pair to resultHandler and discards the body.
 */
package app.cloudstorage

import tracelog.MethodTrace

class ResultCodeForwarder(private val resultHandler: (ResultCode: Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(resultCode: Pair<Int, String>) {
        MethodTrace.enter(68218)
        resultHandler(resultCode.first)
        MethodTrace.exit(68218)
    }
}

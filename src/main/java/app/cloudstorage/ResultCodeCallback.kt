/*
 * Passes only the result code of a response pair to a plain lambda and drops the response text.
 */
package app.cloudstorage

import tracelog.MethodTrace

class ResultCodeCallback(private val callback: (resultCode: Int) -> Unit) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(75413)
        callback(it.first)
        MethodTrace.exit(75413)
    }
}

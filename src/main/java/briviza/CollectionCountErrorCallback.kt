/*
 * Reports a thrown failure of the collection-count request as code -1 with count -1, ignoring the
 * throwable itself.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class CollectionCountErrorCallback(
    private val callback: ResponseCallback<Int>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enterMethod(90469)
        callback.callback(
            -1, -1, TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.leaveMethod(90469)
    }
}

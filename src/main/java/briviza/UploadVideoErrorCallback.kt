/*
 * Reports a thrown upload-request failure as code -1 with a null value, without using the
 * throwable p1.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class UploadVideoErrorCallback(
    private val callback: ResponseCallback<Pair<Long, Int>>
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        MethodTrace.enterMethod(90774)
        callback.callback(
            -1, null, TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.leaveMethod(90774)
    }
}

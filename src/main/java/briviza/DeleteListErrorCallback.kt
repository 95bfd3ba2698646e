package briviza

import app.async.ResponseCallback

import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

/**
 * Any thrown error during deletion is reported as code -1, so the cause in throwable is dropped.
 */
internal class DeleteListErrorCallback(
    private val callback: ResponseCallback<Long>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enterMethod(90618)
        callback.callback(
            -1,
            0L,
            TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.leaveMethod(90618)
    }
}

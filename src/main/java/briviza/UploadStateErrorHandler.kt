/*
 * Error handler for an upload state request: the throwable is ignored, and the callback gets code
 * -1, a null state and the message for -1.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.CollectMsgUploadState
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class UploadStateErrorHandler(private val callback: ResponseCallback<CollectMsgUploadState>) : ((Throwable) -> Unit) {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(90698)
        callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(90698)
    }
}

/*
 * Turns an upload state reply into a callback. Code 0 passes the parsed state with an empty
 * message, and any other code passes a null state with that code's message.
 */
package briviza

import app.devicehelper.UiHelper
import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.CollectMsgUploadState
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class UploadStateResponseHandler(private val callback: ResponseCallback<CollectMsgUploadState>) : ((Pair<Int, String?>) -> Unit) {

    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(90696)
        if (pair.first == 0) {
            // If parsing yields null, the callback still gets code 0 with a null state.
            val state = UiHelper.fromJson(pair.second, CollectMsgUploadState::class.java)
            callback.callback(0, state, "")
        } else {
            callback.callback(pair.first, null, TPNetworkContext.getErrorMessage(pair.first))
        }
        MethodTrace.exit(90696)
    }
}

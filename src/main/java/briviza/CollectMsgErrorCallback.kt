/*
 * Turns any thrown failure into a ResponseCallback result of code -1, null data and the message
 * for -1.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tpnetworkutil.TPNetworkContext

class CollectMsgErrorCallback(private val callback: ResponseCallback<CollectMsgResult>) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
    }
}

/*
 * Maps a sign-status response pair to a Boolean for a ResponseCallback. On success the text is
 * parsed into a status bean and its isSigned answer is passed on, and any failure reports false.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.MonthPaymentCheckStatusDetailBean
import app.async.ResponseCallback

class MonthPaymentSignStatusCallback(private val callback: ResponseCallback<Boolean>) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(75474)
        if (it.first == 0) {
            // If parsing yields null, the code stays 0 but false is reported with the raw text, so
            // by code alone this looks like an unsigned result.
            TPGson.fromJson(it.second, MonthPaymentCheckStatusDetailBean::class.java)?.let { bean ->
                callback.callback(it.first, bean.isSigned(), it.second)
            } ?: callback.callback(it.first, false, it.second)
        } else {
            callback.callback(it.first, false, TPNetworkContext.getErrorMessage(it.first, 4))
        }
        MethodTrace.exit(75474)
    }
}

/*
 * Forwards a request result to a string callback with empty data. Code 0 puts the body, or empty
 * text if it is null, in the message slot; other codes get a message looked up from the code.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class OrderResultCallback(private val listCallback: ResponseCallback<String>): (Pair<Int, String?>)->Unit{
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(75672)
        if (pair.first == 0) {
            listCallback.callback(pair.first, "", pair.second.orEmpty())
        } else {
            listCallback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first, 4))
        }
        MethodTrace.exit(75672)
    }

}

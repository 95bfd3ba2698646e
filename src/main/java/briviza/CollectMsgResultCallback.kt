/*
 * Delivers a cloud request's code and body pair to a ResponseCallback as a CollectMsgResult.
 */
package briviza

import com.jaltatia.gson.TPGson.fromJson
import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tpnetworkutil.TPNetworkContext

class CollectMsgResultCallback(private val callback: ResponseCallback<CollectMsgResult>) : (Pair<Int, String?>) -> Unit {

    override fun invoke(pair: Pair<Int, String?>) {
        // Only code 0 parses the body; any other code passes through with null data and its
        // message.
        if (pair.first == 0) {
            val result = fromJson(pair.second, CollectMsgResult::class.java)
            callback.callback(0, result, "")
        } else {
            callback.callback(pair.first, null, TPNetworkContext.getErrorMessage(pair.first))
        }
    }
}

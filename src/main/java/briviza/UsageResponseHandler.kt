/*
 * On code 0 the body is parsed with TPGson and passed on with an empty message. Otherwise the
 * callback gets a null usage and the message the network layer gives for that code.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Turns a (code, json) reply into a DalraNiaUsage result for the callback.
 */
class UsageResponseHandler(private val callback: ResponseCallback<DalraNiaUsage>) : ((Pair<Int, String?>) -> Unit) {

    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(90512)
        if (pair.first == 0) {
            // A null parse result is still reported under code 0.
            val usage = TPGson.fromJson(pair.second, DalraNiaUsage::class.java)
            callback.callback(0, usage, "")
        } else {
            callback.callback(pair.first, null, TPNetworkContext.getErrorMessage(pair.first))
        }
        MethodTrace.exit(90512)
    }
}

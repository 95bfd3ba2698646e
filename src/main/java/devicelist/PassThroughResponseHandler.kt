/*
 * Handles the (code, json) pair from a cloud pass-through request. It parses the body as a
 * CloudPassThroughResponse, then passes the code, the responseData as a string and that code's
 * error message to the optional callback.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.CloudPassThroughResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PassThroughResponseHandler(
    private val callback: ResponseCallback<String>?,
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(17205)
        val resp = TPGson.fromJson(it.second, CloudPassThroughResponse::class.java)
        // If parsing yields null or responseData is absent, the result is an empty string rather
        // than null.
        callback?.callback(it.first, resp?.responseData?.toString() ?: "", TPNetworkContext.getErrorMessage(it.first))
        MethodTrace.exit(17205)
    }
}

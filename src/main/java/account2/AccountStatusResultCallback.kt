/*
 * Turns the raw code/body pair from a status request into a ResponseCallback call, parsing the
 * body only when the code is 0.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.bean.CloudGetAccountStatusResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class AccountStatusResultCallback(private val callback: ResponseCallback<Int>) : (Pair<Int, String?>) -> Unit {

    override fun invoke(json: Pair<Int, String?>) {
        MethodTrace.enter(7671)
        // Code 0 means success, so the parsed status goes back with code 0 and an empty message.
        if (json.first == 0) {
            val responseBean: CloudGetAccountStatusResponseBean? =
                TPGson.fromJson(json.second, CloudGetAccountStatusResponseBean::class.java)
            callback.callback(
                0,
                // status 2 is reported when the response can't be parsed
                responseBean?.status ?: 2,
                ""
            )
        } else {
            // On any nonzero code the status is 0 and the message comes from looking up that code.
            callback.callback(
                json.first,
                0,
                TPNetworkContext.getErrorMessage(json.first)
            )
        }
        MethodTrace.exit(7671)
    }
}

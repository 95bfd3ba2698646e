/*
 * Handles a terminal bind feature status response. On code 0 it parses the body and stores two
 * flags in AccountManager. It then notifies the ResponseCallback with the code and its error
 * message, whatever the code.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.bean.TerminalBindFeatureStatusResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class TerminalBindFeatureHandler(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(response: Pair<Int, String>) {
        MethodTrace.enter(8519)
        if (response.first == 0) {
            val bindFeatureStatusResponseBean = TPGson.fromJson(
                response.second, TerminalBindFeatureStatusResponseBean::class.java
            )
            // autoLoginFlag takes terminalBound and loginInProgressFlag takes bindFeatureEnabled;
            // a null bean or null field sets the flag to false, and a nonzero code leaves both
            // flags as they were.
            AccountManager.autoLoginFlag =
                bindFeatureStatusResponseBean?.terminalBound ?: false
            AccountManager.loginInProgressFlag =
                bindFeatureStatusResponseBean?.bindFeatureEnabled ?: false
        }
        callback.callback(
            response.first, "",
            TPNetworkContext.getErrorMessage(response.first)
        )
        MethodTrace.exit(8519)
    }
}

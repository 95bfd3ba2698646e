package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Stores the account name and password on a zero code, then forwards the code with its mapped message.
 */
class LoginInfoSaveHandler(
        private val accountName : String,
        private val password : String,
        private val callback : ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(5083)

        // Runs only for a zero code, before the callback is notified.
        if (result.first == 0) {
            CloudLoginContext.saveLoginInfo(accountName, password)
        }

        callback.callback(
                result.first, "",
                TPNetworkContext.getErrorMessage(result.first)
        )

        MethodTrace.end(5083)
    }
}

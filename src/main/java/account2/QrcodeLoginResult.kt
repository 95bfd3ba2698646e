/*
 * Handles a QR code login result by updating stored login data on code 0, then passing the code
 * and its mapped message to the callback.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class QrcodeLoginResult(private val userName: String, private val cloudUserName: String, private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(5302)
        // Only a successful request updates the stored login data
        if (result.first == 0) {
            // This update runs before the callback, and the middle argument is null.
            CloudLoginContext.updateEmailInfo(userName, null, cloudUserName)
        }
        // The callback runs for every code, zero or not, and the pair's second value is ignored.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(5302)
    }
}

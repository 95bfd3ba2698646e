/*
 * Handles the (code, body) pair from an account-info request. When the code is 0, it parses the
 * body and stores the email, mobile and verified mobile. In every case, it then reports the code
 * and that code's error message to the optional callback, with empty data.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpaccountimplmodule.bean.AccountInfoResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class AccountInfoCallback(private val responseCallback: ResponseCallback<String>?) :
    ((Pair<Int, String>) -> Unit) {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(7615)
        // Only a zero code gets parsed; any other code goes straight to reporting.
        if (result.first == 0) {
            val infoBean = TPGson.fromJson(result.second, AccountInfoResponseBean::class.java)
            // If the body parses to null or has no email, the stored email is an empty string.
            val userId = infoBean?.email ?: ""
            CloudLoginContext.updateEmailInfo(userId, infoBean?.mobile, infoBean?.verifyMobile)
        }
        responseCallback?.callback(
            result.first,
            "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.exit(7615)
    }
}

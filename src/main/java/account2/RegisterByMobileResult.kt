package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Once the cloud took the new email, the saved account holds it; the caller then gets the code.
 */
class RegisterByMobileResult(private val email: String, private val mobile: String, private val callback: ResponseCallback<String>) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        if (result.first == 0) CloudLoginContext.updateEmailInfo(email, mobile)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}

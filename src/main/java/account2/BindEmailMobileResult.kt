package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Once the cloud took the verifying mobile, the saved account holds it; the caller then gets the code.
 */
class BindEmailMobileResult(private val email: String, private val verifyMobile: String, private val callback: ResponseCallback<String>) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        if (result.first == 0) CloudLoginContext.updateEmailInfo(email, verifyMobile = verifyMobile)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}

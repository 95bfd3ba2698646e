package account2

import app.async.ResponseCallback

/**
 * Once the cloud took the verifying mobile, the saved account holds it; the caller then gets the code:
 * QrcodeLoginResult's job, under the name its caller gives it.
 */
class BindEmailMobileResult(private val email: String, private val verifyMobile: String, private val callback: ResponseCallback<String>) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) = QrcodeLoginResult(email, verifyMobile, callback)(result)
}

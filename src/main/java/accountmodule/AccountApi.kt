package accountmodule

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

/**
 * The account binding's cloud calls (AccountBindVerifyBingdingFragment, step 2 of
 * AccountBindActivity): the code for a new email, or for a new mobile with its area code, is sent
 * and then submitted with the code the user typed.
 */
interface AccountApi {
    /** Binds the new email [contact] to the account [accountId] with the email's [code]. */
    fun submitBindVerify(accountId: String, contact: String, code: String, callback: ResponseCallback<String>)

    /** Binds the new mobile [contact] (with [areaCode]) to the account with the mobile's [code]. */
    fun submitBindVerifyWithAreaCode(
        scope: CoroutineScope, accountId: String, contact: String, code: String, areaCode: String,
        callback: ResponseCallback<String>, token: String?
    )

    /** Sends a code to the new email [contact]; [identityCode] is the code step 0 took. */
    fun sendBindVerifyCode(accountId: String, identityCode: String, contact: String, callback: ResponseCallback<String>)

    /** Sends a code to the new mobile [contact]; the cloud checks [identityCode], step 0's code, with it. */
    fun sendBindVerifyCodeWithAreaCode(
        scope: CoroutineScope, accountId: String, identityCode: String, contact: String, areaCode: String,
        callback: ResponseCallback<String>, token: String?
    )
}

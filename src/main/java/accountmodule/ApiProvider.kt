/*
 * Each binding call maps onto one AccountManager call, passing on only the arguments that call
 * takes.
 */
package accountmodule

import account2.AccountManager
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

/** The account binding's calls on AccountManager's cloud requests (addEmail, addMobile and their codes). */
object ApiProvider : AccountApi {
    /**
     * The argument order differs here: the code goes before contact, the new email.
     */
    override fun submitBindVerify(accountId: String, contact: String, code: String, callback: ResponseCallback<String>) =
        AccountManager.bindMobileEmail(accountId, code, contact, callback)

    /**
     * A null token goes on to AccountManager as an empty string.
     */
    override fun submitBindVerifyWithAreaCode(
        scope: CoroutineScope, accountId: String, contact: String, code: String, areaCode: String,
        callback: ResponseCallback<String>, token: String?
    ) = AccountManager.cloudReqAddMobile(accountId, contact, code, areaCode, token.orEmpty(), callback)

    override fun sendBindVerifyCode(accountId: String, identityCode: String, contact: String, callback: ResponseCallback<String>) =
        AccountManager.cloudReqChangeEmail(contact, callback)

    /**
     * identityCode, step 0's code, is sent as the code next to the new mobile, and a null token
     * becomes an empty string.
     */
    override fun sendBindVerifyCodeWithAreaCode(
        scope: CoroutineScope, accountId: String, identityCode: String, contact: String, areaCode: String,
        callback: ResponseCallback<String>, token: String?
    ) = AccountManager.cloudReqGetMobileVC4MobileAdd(accountId, contact, identityCode, areaCode, token.orEmpty(), callback)
}

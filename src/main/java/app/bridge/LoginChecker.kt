package app.bridge

import account2.AccountManager
import com.jaltatia.superapp.bridge.LoginInfo4Web

/**
 * The login check of the upload bridge calls (BridgeUploadMethod): the signed-in account's info,
 * or null when no account is signed in (the call then answers -601701).
 */
object LoginChecker {
    @JvmStatic
    fun getLoginInfo(params: Map<String, Any?>): LoginInfo4Web? =
        if (AccountManager.isAccountValid())
            LoginInfo4Web(true, AccountManager.getCloudUserId(), AccountManager.getToken())
        else null
}

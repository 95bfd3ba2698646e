/*
 * Wraps a set of verification-code requests to the cloud service: sending a QR-login code, an
 * email-add code, a mobile-code check, a security code and a password-reset code. Each suspend
 * method builds a request bean, submits it under the "/biz/v1/" sub-URL with its own method name,
 * and returns or forwards the resulting Int and String pair. The private callback classes turn
 * either a Throwable or such a pair into a ResponseCallback<String> call with an error code, an
 * empty string and a message. Every method and callback brackets its body with MethodTrace.begin
 * and end calls that use the same id.
 */
package account2

import app.devicehelper.UiHelper
import android.content.Context
import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpaccountimplmodule.bean.AccountLoginUtilityQrcodeIdBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudResetPwdSendVeriCodeReqBean
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import com.jaltatia.tpnetworkutil.bean.SecurityVeriCodeReqBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class AccountManagerImp {

    companion object {
        /**
         * Holds the simple class name, which LogAndFailCallback uses as the log tag.
         */
        private val TAG = AccountManagerImp::class.java.simpleName

        fun getTag(): String = TAG
    }
    /**
     * Wraps qrcodeId in a bean and returns the pair from the network layer unchanged; callers read
     * its first element as the result code.
     */
    suspend fun SendQrcodeLoginVeriCodeCoroutine(qrcodeId: String): Pair<Int,String> {
        MethodTrace.begin(9493)
        val result= TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "sendQrcodeLoginVeriCode",
            AccountLoginUtilityQrcodeIdBean(qrcodeId))
        MethodTrace.end(9493)
        return result
    }

    /**
     * Logs the throwable under TAG, then reports the fixed code -1 with the message
     * TPNetworkContext gives for -1, so the throwable's own text never reaches the callback.
     */
    private class LogAndFailCallback (private val responseCallback: ResponseCallback<String>)  : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(7136)
            TPLog.e(TAG, throwable.toString())
            responseCallback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
            MethodTrace.end(7136)
        }
    }
    /**
     * The server receives email, veriCode and account together in one CloudVeriCodeCheckBean.
     */
    suspend fun EmailVeriCodeRequestCoroutine(email: String, veriCode: String, account: String): Pair<Int,String> {
        MethodTrace.begin(7710)
        val result= TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getEmailVC4EmailAdd",
            CloudVeriCodeCheckBean(email, veriCode, account)
        )
        MethodTrace.end(7710)
        return result
    }

    /**
     * Reports -1 with the throwable's message; a null message becomes the text "null", because
     * Kotlin's toString on null returns that.
     */
    private class ThrowableMessageCallback (private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(8291)
            responseCallback.callback(-1, "", throwable.message.toString())
            MethodTrace.end(8291)
        }
    }

    private class ThrowableMessageCallbackB (private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(9047)
            responseCallback.callback(-1, "", throwable.message.toString())
            MethodTrace.end(9047)
        }
    }


    /**
     * Passes the result code through but swaps the pair's string for the message looked up for
     * that code, so a result of (5, "x") reaches the callback as (5, "", message for 5).
     */
    private class ErrorCodeResultCallback (private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(data: Pair<Int, String>) {
          MethodTrace.begin(9512)
            responseCallback.callback(data.first, "", TPNetworkContext.getErrorMessage(data.first))
            MethodTrace.end(9512)
        }
    }

    /**
     * Reuses the bean from the email request with the email slot set to null, value as the code
     * and tpacc as the account.
     */
    suspend fun CheckMobileVeriCodeCoroutine(value: String, tpacc: String): Pair<Int,String> {
        MethodTrace.begin(7147)
        val result= TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "checkMobileVC4EmailAdd",
            CloudVeriCodeCheckBean(null, value, tpacc)
        )
        MethodTrace.end(7147)
        return result
    }


    private class ErrorCodeResultCallbackB(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(data: Pair<Int, String>) {
            MethodTrace.begin(7726)
            responseCallback.callback(data.first, "", TPNetworkContext.getErrorMessage(data.first))
            MethodTrace.end(7726)
        }
    }
    /**
     * Returns nothing; the callback receives only the result code, and the pair's string is
     * dropped.
     */
    suspend fun SecurityVeriCodeCoroutine(
        getCate: Context,
         type: Int, callback: (Int) -> Unit) {
        MethodTrace.begin(8378)
        // The terminal id comes from UiHelper for the given context, so each call needs a valid
        // getCate.
        val terminalUuid = UiHelper.getOrCreateUuid(getCate)
        // Sends 1 when the signed-in account is an email account and 0 otherwise.
        val result= if (CloudLoginContext.isCurrentAccountEmail()) 1 else 0

        val pair=TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getSecurityVeriCode",
                SecurityVeriCodeReqBean(
                        type,
                        terminalUuid,
                        result)
            )
        // the result is delivered to the callback on the main thread
        withContext(Dispatchers.Main){
            MethodTrace.begin(8317)
            callback(pair.first)
            MethodTrace.end(8317)
        }
        MethodTrace.end(8378)
    }

    suspend fun ResetPasswordVeriCodeCoroutine(account: String): Pair<Int,String> {
        MethodTrace.begin(9063)
        // The request goes out whatever this check decides, and its errorCode travels inside the
        // bean as a string.
        val check = SanityCheckUtilImpl.sanityCheckEmailOrPhone(account)
        // The app type and terminal id are taken from the shared client info at call time.
        val result= TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getResetPasswordVeriCode",
            CloudResetPwdSendVeriCodeReqBean(
                account, check.errorCode.toString(),
                TPNetworkContext.clientInfo.appType,
                TPNetworkContext.clientInfo.terminalId
            )
        )
        MethodTrace.end(9063)
        return result
    }
    private class ThrowableMessageCallbackC (private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
          MethodTrace.begin(9530)
            responseCallback.callback(-1, "", throwable.message.toString())
            MethodTrace.end(9530)
        }
    }

    /**
     * Same code-to-message mapping as ErrorCodeResultCallback.
     */
    private class ErrorCodeResultCallbackC(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(data: Pair<Int, String>) {
            MethodTrace.begin(7170)
            responseCallback.callback(data.first, "", TPNetworkContext.getErrorMessage(data.first))
            MethodTrace.end(7170)
        }
    }


    /**
     * Same as ThrowableMessageCallback: code -1 plus the throwable's message text.
     */
    private class ThrowableMessageCallbackD(private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(7738)
            responseCallback.callback(-1, "", throwable.message.toString())
            MethodTrace.end(7738)
        }
    }
}

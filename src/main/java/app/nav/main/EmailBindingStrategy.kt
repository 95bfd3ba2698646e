/*
 * Binding strategy without area codes; each of its operations forwards straight to
 * AccountManager.instance and passes only the ID, the codes, the new binding and the callback.
 */
package app.nav.main

import account2.AccountManager
import account2.ResourceIds
import app.async.ResponseCallback
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class EmailBindingStrategy : BindingStrategy {
    override val titleRes: Int = ResourceIds.emailTitle
    override val iconRes: Int = ResourceIds.bindingIcon
    override val hintRes: Int = ResourceIds.emailHint
    override val descriptionRes: Int = ResourceIds.emailDescription
    /**
     * checkValue below ignores its areaCode argument, which agrees with this flag.
     */
    override val supportsAreaCode: Boolean = false

    override fun sendVerificationCode(scope: CoroutineScope, tplinkID: String, verificationCode: String, callback: ResponseCallback<String>, lang: String?) {
        MethodTrace.enter(16909)
        // scope and lang are not forwarded; only the ID, verificationCode and callback reach
        // verifyMobileReset.
        AccountManager.instance.verifyMobileReset(tplinkID, verificationCode, callback)
        MethodTrace.exit(16909)
    }

    override fun bindAccount(scope: CoroutineScope, tplinkID: String, verificationCode: String, newBinding: String, lang: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(16917)
        // The argument order is the ID, verificationCode, then newBinding; lang and hwNonce are
        // dropped.
        AccountManager.instance.bindMobileEmail(tplinkID, verificationCode, newBinding, callback)
        MethodTrace.exit(16917)
    }

    override fun queryAccount(scope: CoroutineScope, tplinkID: String, callback: ResponseCallback<String>, areaCode: String?) {
        MethodTrace.enter(16900)
        // areaCode and scope are ignored; only the ID and the callback reach checkAccount.
        AccountManager.instance.checkAccount(tplinkID, callback)
        MethodTrace.exit(16900)
    }

    override fun changeBinding(scope: CoroutineScope, tplinkID: String, newBinding: String, verificationCode: String, areaCode: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(16927)
        // Here newBinding comes before verificationCode, the reverse of the order bindAccount
        // forwards them in; areaCode and hwNonce are dropped.
        AccountManager.instance.registerByMobile(tplinkID, newBinding, verificationCode, callback)
        MethodTrace.exit(16927)
    }

    override fun checkValue(value: String, areaCode: String): SanityCheckResult {
        MethodTrace.enter(16937)
        // The result of sanityCheckEmailOrPhone is returned unchanged.
        val result = SanityCheckUtilImpl.sanityCheckEmailOrPhone(value)
        MethodTrace.exit(16937)
        return result
    }
}

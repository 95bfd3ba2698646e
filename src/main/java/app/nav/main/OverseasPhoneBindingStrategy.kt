/*
 * Phone binding strategy with area code support; it forwards every operation, together with its
 * coroutine scope and all other arguments, to AccountManager.instance.
 */
package app.nav.main

import account2.AccountManager
import account2.ResourceIds
import app.async.ResponseCallback
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class OverseasPhoneBindingStrategy : BindingStrategy {
    /**
     * Shares the phone title with PhoneBindingStrategy, while the icon and the description both
     * use overseasPhoneLabel.
     */
    override val titleRes: Int = ResourceIds.phoneTitle
    override val iconRes: Int = ResourceIds.overseasPhoneLabel
    override val hintRes: Int = ResourceIds.overseasPhoneHint
    override val descriptionRes: Int = ResourceIds.overseasPhoneLabel
    override val supportsAreaCode: Boolean = true

    override fun sendVerificationCode(scope: CoroutineScope, tplinkID: String, verificationCode: String, callback: ResponseCallback<String>, lang: String?) {
        MethodTrace.enter(17045)
        // lang may be null and is passed through as given.
        AccountManager.instance.verifyEmailReset(scope, tplinkID, verificationCode, callback, lang)
        MethodTrace.exit(17045)
    }

    override fun bindAccount(scope: CoroutineScope, tplinkID: String, verificationCode: String, newBinding: String, lang: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(17052)
        // hwNonce and lang are forwarded unchanged, in the interface's argument order after
        // newBinding.
        AccountManager.instance.bindVerifyMobile(scope, tplinkID, verificationCode, newBinding, lang, callback, hwNonce)
        MethodTrace.exit(17052)
    }

    override fun queryAccount(scope: CoroutineScope, tplinkID: String, callback: ResponseCallback<String>, areaCode: String?) {
        MethodTrace.enter(17038)
        // A null areaCode is passed on as is; no default is applied here.
        AccountManager.instance.cloudReqGetEmailVC4RealNameVerify(scope, tplinkID, callback, areaCode)
        MethodTrace.exit(17038)
    }

    override fun changeBinding(scope: CoroutineScope, tplinkID: String, newBinding: String, verificationCode: String, areaCode: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(17061)
        // newBinding comes before verificationCode here, which matches this method's own parameter
        // order.
        AccountManager.instance.bindEmailMobile(scope, tplinkID, newBinding, verificationCode, areaCode, callback, hwNonce)
        MethodTrace.exit(17061)
    }

    override fun checkValue(value: String, areaCode: String): SanityCheckResult {
        MethodTrace.enter(17065)
        // areaCode is passed on together with the value; PhoneBindingStrategy uses the same check.
        val result = SanityCheckUtilImpl.sanityCheckPhoneByAreaCode(value, areaCode)
        MethodTrace.exit(17065)
        return result
    }
}

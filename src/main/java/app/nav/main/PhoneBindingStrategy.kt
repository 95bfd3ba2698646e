/*
 * Phone binding strategy with area code support; it forwards each operation, including its
 * coroutine scope, to AccountManager.instance and checks input against the area code.
 */
package app.nav.main

import account2.AccountManager
import account2.ResourceIds
import app.async.ResponseCallback
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class PhoneBindingStrategy : BindingStrategy {
    /**
     * The title matches OverseasPhoneBindingStrategy and the icon is shared with
     * EmailBindingStrategy, while the hint and description are phone-specific.
     */
    override val titleRes: Int = ResourceIds.phoneTitle
    override val iconRes: Int = ResourceIds.bindingIcon
    override val hintRes: Int = ResourceIds.phoneHint
    override val descriptionRes: Int = ResourceIds.phoneDescription
    override val supportsAreaCode: Boolean = true

    override fun sendVerificationCode(scope: CoroutineScope, tplinkID: String, verificationCode: String, callback: ResponseCallback<String>, lang: String?) {
        MethodTrace.enter(16960)
        // Delegates to resetPassword, passing scope, the ID, the code, the callback and lang in
        // that order.
        AccountManager.instance.resetPassword(scope, tplinkID, verificationCode, callback, lang)
        MethodTrace.exit(16960)
    }

    override fun bindAccount(scope: CoroutineScope, tplinkID: String, verificationCode: String, newBinding: String, lang: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(16967)
        // All seven arguments reach registerMobileEmail, with hwNonce last, as in the interface.
        AccountManager.instance.registerMobileEmail(scope, tplinkID, verificationCode, newBinding, lang, callback, hwNonce)
        MethodTrace.exit(16967)
    }

    override fun queryAccount(scope: CoroutineScope, tplinkID: String, callback: ResponseCallback<String>, areaCode: String?) {
        MethodTrace.enter(16950)
        // areaCode is forwarded as given, null included.
        AccountManager.instance.cloudReqGetEmailVC4MobileAdd(scope, tplinkID, callback, areaCode)
        MethodTrace.exit(16950)
    }

    override fun changeBinding(scope: CoroutineScope, tplinkID: String, newBinding: String, verificationCode: String, areaCode: String?, callback: ResponseCallback<String>, hwNonce: String?) {
        MethodTrace.enter(16978)
        // newBinding goes before verificationCode, followed by areaCode, the callback and hwNonce.
        AccountManager.instance.registerByEmail(scope, tplinkID, newBinding, verificationCode, areaCode, callback, hwNonce)
        MethodTrace.exit(16978)
    }

    override fun checkValue(value: String, areaCode: String): SanityCheckResult {
        MethodTrace.enter(16987)
        // This is the same check as OverseasPhoneBindingStrategy; the two strategies differ in
        // their resources and in which AccountManager calls they make.
        val result = SanityCheckUtilImpl.sanityCheckPhoneByAreaCode(value, areaCode)
        MethodTrace.exit(16987)
        return result
    }
}

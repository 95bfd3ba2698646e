/*
 * Defines one way of binding an account: resource ids for the title, icon, hint and description
 * text, whether an area code applies, and the operations, each of which reports through a
 * ResponseCallback<String>.
 */
package app.nav.main

import app.async.ResponseCallback
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import kotlinx.coroutines.CoroutineScope

interface BindingStrategy {
    val titleRes: Int
    val iconRes: Int
    val hintRes: Int
    val descriptionRes: Int
    val supportsAreaCode: Boolean

    fun sendVerificationCode(scope: CoroutineScope, tplinkID: String, verificationCode: String, callback: ResponseCallback<String>, lang: String?)
    fun bindAccount(scope: CoroutineScope, tplinkID: String, verificationCode: String, newBinding: String, lang: String?, callback: ResponseCallback<String>, hwNonce: String?)
    fun queryAccount(scope: CoroutineScope, tplinkID: String, callback: ResponseCallback<String>, areaCode: String?)
    fun changeBinding(scope: CoroutineScope, tplinkID: String, newBinding: String, verificationCode: String, areaCode: String?, callback: ResponseCallback<String>, hwNonce: String?)
    /**
     * Validates user input; areaCode is non-null here, though the other methods accept a null one.
     */
    fun checkValue(value: String, areaCode: String): SanityCheckResult
}

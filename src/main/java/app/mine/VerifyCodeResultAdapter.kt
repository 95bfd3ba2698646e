/*
 * Parses the verification code response body and passes the result code, together with its session
 * ID, to the callback.
 */
package app.mine

import com.jaltatia.gson.TPGson
import com.jaltatia.tpmineimplmodule.bean.GetDeviceSecurityCodeSignVerifyCodeResBean
import tracelog.MethodTrace

class VerifyCodeResultAdapter(private val callback: (Int, String) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(18794)
        val resultBean = TPGson.fromJson(result.second, GetDeviceSecurityCodeSignVerifyCodeResBean::class.java)
        // A null parse result or a missing sessionId falls back to an empty string, so the
        // callback never gets null.
        val sessionId = resultBean?.sessionId ?: ""
        callback.invoke(result.first, sessionId)
        MethodTrace.exit(18794)
    }
}

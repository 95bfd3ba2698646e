/*
 * Parses the security code sign response body and passes the result code, together with the device
 * security code sign, to the callback.
 */
package app.mine

import com.jaltatia.gson.TPGson
import com.jaltatia.tpmineimplmodule.bean.GetDeviceSecurityCodeSignResBean
import tracelog.MethodTrace

class SecurityCodeSignResultAdapter(private val callback: (Int, String) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(18726)
        val resultBean = TPGson.fromJson(result.second, GetDeviceSecurityCodeSignResBean::class.java)
        // A null parse result or a missing field falls back to an empty string, so the callback
        // always gets a non-null string.
        val signCode = resultBean?.deviceSecurityCodeSign ?: ""
        callback.invoke(result.first, signCode)
        MethodTrace.exit(18726)
    }
}

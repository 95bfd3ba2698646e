/*
 * Turns a (code, JSON) result into a callback of (code, role, paired), reading both values from
 * the router's role selection.
 */
package app.deviceadd

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetRouterRoleByQrcode

class RouterRoleResultHandler(private val callback: ((Int, Int, Int) -> Unit)?) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        val role: Int
        val paired: Int
        // Any nonzero code, unparsable JSON or missing field gives 0 for role and paired. For
        // example, (5, anything) invokes callback(5, 0, 0). The code always passes through
        // unchanged.
        if (result.first == 0) {
            val simpleQrCode = TPGson.fromJson(
                result.second,
                GetRouterRoleByQrcode::class.java
            )
            role = simpleQrCode?.responseData?.mapd?.roleSelection?.role ?: 0
            paired = simpleQrCode?.responseData?.mapd?.roleSelection?.paired ?: 0
        } else {
            role = 0
            paired = 0
        }
        callback?.invoke(result.first, role, paired)
    }
}

/*
 * Turns a real-name status response into a callback with the result code, an isAllowed flag and
 * the error message for that code.
 */
package account2

import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.bean.CheckRealNameStatusResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class RealNameStatusHandler(private val callback: (Int, Boolean, String) -> Unit) : (Pair<Int, String>) -> Unit {

    override fun invoke(response: Pair<Int, String>) {
        MethodTrace.enter(7235)
        // Starts as true and stays true for a nonzero code, a body that parses to null, or a
        // missing isAllowed field.
        var isAllowed = true
        if (response.first == 0) {
            val responseBean =
                TPGson.fromJson(
                    response.second,
                    CheckRealNameStatusResponseBean::class.java
                )
            if (responseBean != null && responseBean.isAllowed != null) {
                isAllowed = responseBean.isAllowed ?: true
            }
        }
        // The error message is looked up even when the code is 0, so the callback always gets all
        // three values.
        callback(response.first, isAllowed, TPNetworkContext.getErrorMessage(response.first))
        MethodTrace.exit(7235)
    }
}

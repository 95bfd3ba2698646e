/*
 * Converts a (code, body) reply into a callback that carries a parsed push-mobile bean or an
 * error.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class PushMobileResultHandler(
    private val callback: ResponseCallback<CloudPushMobileBean?>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(67981)
        // A zero code still fails with -1 and the -1 message when the body does not parse, so
        // callers never get code 0 with a null bean.
        if (result.first == 0) {
            val bean = TPGson.fromJson(result.second, CloudPushMobileBean::class.java)
            if (bean != null) {
                callback.callback(0, bean, "")
            } else {
                callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
            }
        } else {
            // Nonzero codes pass through unchanged with a null value and the matching message.
            callback.callback(result.first, null, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(67981)
    }
}

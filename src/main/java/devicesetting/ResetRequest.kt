/*
 * Sends a reset request built from ReqReset and SystemSet to a device channel, then reports the
 * response error code to the callback on the main dispatcher.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqReset
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SystemSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun resetRequest(
    cloudDeviceId: String,
    channel: Int,
    callback: SimpleCallback
){
    MethodTrace.enter(90503)
    val reset = ReqReset(SystemSet("null"))
    // The request finishes on the caller's context before the switch to Main, so onFinish only
    // runs after it returns.
    val response = TPDeviceInfoStorageContext.sendRequest(
        cloudDeviceId,
        -1,
        channel,
        reset,
        false
    )
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90495)
        callback?.onFinish(response.error)
        MethodTrace.exit(90495)
    }
    MethodTrace.exit(90503)

}

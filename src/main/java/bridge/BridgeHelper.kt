/*
 * Handles a bridge call that navigates to device adding by MAC when the top activity is a
 * BridgeWebViewActivity. It reads "mac" and "listType" from the parsed request and reports
 * error_code 0 through completion after navigating, or -601702 when another activity is on top. If
 * either parameter is missing or mistyped, it returns early without calling completion.
 * MethodTrace exit is called on every path.
 */
package bridge

import app.crypto.DeviceAddRouter
import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tpbridge.utils.getTopActivityOrRoot
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_superApp routes to, static for BridgeRouter's reflective calls. */
object BridgeHelper {

@JvmStatic
fun addSuccess(requestParams: String, completion: ((String?) -> Unit)) {
    MethodTrace.enter(50961)
    val topActivity = getTopActivityOrRoot()
    val error = if (topActivity is BridgeWebViewActivity) {
       val params = parseMap(requestParams)
        DeviceAddRouter.navigateByMac(
            topActivity,
            params["mac"] as? String ?: run {
                MethodTrace.exit(50961)
                return
            },
            params["listType"] as? Int ?: run {
                MethodTrace.exit(50961)
                return
            }
        )
        0
    } else -601702
    BridgeNativeSystemMethod.callCompletion(
        completion,
        mapOf("error_code" to error).toJsonString()
    )
    MethodTrace.exit(50961)
}
}

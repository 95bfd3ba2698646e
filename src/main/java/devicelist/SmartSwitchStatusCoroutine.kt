/*
 * Submits method with the smartSwitch argument in passthrough mode through the cloud device
 * request helper, returning its Int/String pair unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun smartSwitchStatusCoroutine(smartSwitch: String, method: String): Pair<Int, String> {
    MethodTrace.enter(15488)
    val pair = TPNetworkContext.submitCloudDeviceRequestWithTpds(
        smartSwitch,
        method,
        "passthrough"
    )
    MethodTrace.exit(15488)
    return pair
}

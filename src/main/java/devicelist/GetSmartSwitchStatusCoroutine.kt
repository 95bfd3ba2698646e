/*
 * Sends one passthrough device request through the cloud for the given device and child id, and
 * returns the raw code and response pair unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class GetSmartSwitchStatusCoroutine(private val deviceId: String, private val childId: String) {

    suspend fun run(): Pair<Int, String> {
        MethodTrace.begin(11693)
        val statusCode = TPNetworkContext.submitCloudDeviceRequestWithTpds(deviceId, childId,
            "passthrough")
        MethodTrace.end(11693)
        return statusCode
    }
}

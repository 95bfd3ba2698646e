/*
 * Sends a cloud device request through TPNetworkContext using the two constructor strings and the
 * literal "passthrough", and returns its code-and-response pair unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class DevGetLightScenesCoroutine(private val first : String, private val second : String) {
    suspend fun run() : Pair<Int, String> {
        MethodTrace.enter(11212)
        var tpdsResult = TPNetworkContext.submitCloudDeviceRequestWithTpds(first, second,
            "passthrough")
        MethodTrace.exit(11212)
        return tpdsResult
    }
}

/*
 * Sends one cloud device request for the given cloud and device IDs, with the fixed "passthrough"
 * argument, and returns the result pair exactly as the call gives it.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair

internal class CenterControlIpcUuidJob(
    private val cloudId: String,
    private val deviceId: String
) {
    suspend fun run(): Pair<Int, String?> {
        MethodTrace.enter(15556)
        val result = TPNetworkContext.submitCloudDeviceRequestWithTpds(
            cloudId,
            deviceId,
            "passthrough"
        )
        MethodTrace.exit(15556)
        return result
    }
}

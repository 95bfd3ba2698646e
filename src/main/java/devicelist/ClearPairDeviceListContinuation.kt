package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

/**
 * Body of the suspend lambda in DeviceListManagerImplement.cloudClearPairDeviceList().
 * Builds the JSON body and submits the cloud request.
 */
internal class ClearPairDeviceListContinuation(
    private val deviceId: String,
    private val timestamp: String
) {
    suspend fun invokeSuspend(): Pair<Int, String> {
        MethodTrace.begin(7430)
        // Values are interpolated without escaping, so a quote in either string breaks the JSON.
        val params = "{\"deviceId\": \"${deviceId}\", \"pairDeviceListTimestamp\": \"${timestamp}\"}"
        // The pair of code and raw body is returned untouched for the caller to parse.
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/", "clearPairDeviceList", params
        )
        MethodTrace.end(7430)
        return result
    }
}

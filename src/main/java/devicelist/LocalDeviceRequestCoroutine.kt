/*
 * Suspending wrapper that submits a request to a local device through TPNetworkContext and returns
 * its (code, body) pair unchanged. A null url is sent as an empty string.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun localDeviceRequestCoroutine(
    srcUrl: String,
    method: String,
    url: String?,
): Pair<Int, String> {
    MethodTrace.enter(17240)
    val resultPair = TPNetworkContext.submitLocalDeviceRequest(srcUrl, method, url ?: "")
    MethodTrace.exit(17240)
    return resultPair
}

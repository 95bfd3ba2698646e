/*
 * Asks the cloud getPairDeviceList endpoint under /biz/v1/ for one device and returns the code and
 * response body pair unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun PairDeviceListCoroutine(deviceId: String): Pair<Int, String> {
    MethodTrace.enter(7488)
    val json = """{"deviceId": "$deviceId"}"""
    val result = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getPairDeviceList", json)
    MethodTrace.exit(7488)
    return result
}
